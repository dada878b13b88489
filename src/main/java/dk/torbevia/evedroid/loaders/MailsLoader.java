package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.Html;
import android.text.TextUtils;

import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.mail.MailMessageHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads up to mCount mails for the character and builds a one-line overview text for each.
 */
public class MailsLoader extends AsyncTaskLoader<List<MailMessageHolder>> {

    private CharacterHolder mCharacter;
    private int mCount;

    private UserDataRepository mUserRepo;

    public MailsLoader(Context context, UserDataRepository userrepo, CharacterHolder characterHolder, int count) {
        super(context);
        mUserRepo = userrepo;
        mCharacter = characterHolder;
        mCount = count;
    }

    @Override
    public List<MailMessageHolder> loadInBackground() {
        List<MailMessageHolder> ms;
        // With no character or no character data the result is an empty list, never null.
        if (mCharacter == null || mCharacter.getCharacter() == null) {
            ms = new ArrayList<MailMessageHolder>();
        } else {
            ms = mUserRepo.mails().getMailMessages(mCharacter.getCharacter().getCharacterID(), mCount, false);
            for (MailMessageHolder m : ms) {
                String body = "";
                if (m != null && m.getBody() != null && m.getBody().length() > 0) {
                    // Line breaks and the literal escape texts "\r\n", "\r" and "\n" become spaces
                    // so the body stays on one line; "\r\n" is replaced first so a pair gives one
                    // space, not two.
                    // The decoded text is escaped, as it is parsed as HTML once more below.
                    body = " - " 
                        + TextUtils.htmlEncode(Html.fromHtml(m.getBody().replace("<br>", " ")
                            .replace("<br/>", " ")
                            .replace("<br />", " ")
                            .replace("\\r\\n", " ")
                            .replace("\\r", " ")
                            .replace("\\n", " "))
                        .toString());
                }
                // The title is bold, followed by " - " and the body as plain text.
                m.setTextForOverview(Html.fromHtml("<b>"+m.getMessage().getTitle()+"</b>" + body));
            }
        }
        return ms;
    }
}
