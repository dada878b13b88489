/*
 * Adapter that turns CharacterHolder items into rows of the character list. setItems replaces the
 * contents. getView fills each row with the character's portrait, name, balance, corporation,
 * unread mail count and the skill in training. The skill queue, read from the UserDataRepository
 * for each row, turns the training time red when the whole queue ends within a day. Every field
 * that can change is set on every call, so recycled rows never show values left over from another
 * character.
 */
package dk.torbevia.evedroid.character;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueItemHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CharacterAdapter extends ArrayAdapter<CharacterHolder> {

    /**
     * Supplies each character's skill queue by character ID while rows are drawn.
     */
    private UserDataRepository mRepo;
    private ImageLoader mImageLoader;
    private LayoutInflater mInflater;
    private final Context mContext;

    public CharacterAdapter(Context context, UserDataRepository repo) {
        super(context, R.layout.character_item);

        mRepo = repo;
        mImageLoader = ImageLoader.getInstance();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }


    /**
     * Passing null leaves the adapter empty instead of failing.
     */
    public void setItems(List<CharacterHolder> chars) {
        clear();
        if(chars != null) {
            addAll(chars);
        }
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {

        public ImageView image;
        public TextView text;
        public TextView textBalance;
        public TextView textCorp;
        public TextView textTrainingTitle;
        public TextView textTrainingTime;
        public ImageView mailIconRead;
        public ImageView mailIconUnread;
        public TextView mailCount;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Rows are only inflated when there is no view to recycle. Otherwise the cached holder
            // is taken from the tag.
            convertView = mInflater.inflate(R.layout.character_item, null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.char_name);
            holder.textBalance = (TextView) convertView.findViewById(R.id.char_balance);
            holder.image = (ImageView) convertView.findViewById(R.id.char_image);
            holder.textCorp = (TextView) convertView.findViewById(R.id.char_corp);
            holder.textTrainingTitle = (TextView) convertView.findViewById(R.id.char_skill_in_training_title);
            holder.textTrainingTime = (TextView) convertView.findViewById(R.id.char_skill_in_training_time);
            holder.mailIconUnread = (ImageView) convertView.findViewById(R.id.char_mail_unread);
            holder.mailIconRead = (ImageView) convertView.findViewById(R.id.char_mail_read);
            holder.mailCount = (TextView) convertView.findViewById(R.id.char_mail_unread_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CharacterHolder c = getItem(position);

        SkillQueueHolder skillQueueHolder = mRepo.skillQueue().getSkillQueue(c.getCharacter().getCharacterID());

        holder.text.setText(c.getCharacter().getName());

        mImageLoader.displayImage(Urls.getCharacterImageUrl(c.getCharacter().getCharacterID()), holder.image);

        // Without a character sheet, balance and corporation are blanked so a recycled row does
        // not keep the previous values.
        if (c.getSheet() != null) {
            holder.textBalance.setText(Utils.valueToIsk(mContext, c.getSheet().getBalance()));
        } else {
            holder.textBalance.setText("");
        }

        if (c.getSheet() != null) {
            holder.textCorp.setText(c.getSheet().getCorporationName());
        } else {
            holder.textCorp.setText("");
        }

        if(c.getMails() != null) {
            // For example, 3 unread mails show the unread icon and the count "3". Zero unread, or
            // no mail data at all, hides the icons and the count.
            if(c.getUnreadMails() > 0) {
                holder.mailIconUnread.setVisibility(View.VISIBLE);
                holder.mailIconRead.setVisibility(View.GONE);
                holder.mailCount.setVisibility(View.VISIBLE);
                holder.mailCount.setText("" + c.getUnreadMails());
            } else {
                holder.mailIconUnread.setVisibility(View.GONE);
                holder.mailIconRead.setVisibility(View.GONE);
                holder.mailCount.setVisibility(View.GONE);
            }
        } else {
            holder.mailIconUnread.setVisibility(View.GONE);
            holder.mailIconRead.setVisibility(View.GONE);
            holder.mailCount.setVisibility(View.GONE);
        }

        // The colour is reset on every call because a recycled row may still be red from another
        // character.
        holder.textTrainingTime.setTextColor(getContext().getResources().getColor(R.color.text_color_main));
        // The skill title and time are shown only when the holder, its response and the response's
        // in-training flag are all present and set.
        if(c.getSkillInTrainingHolder() != null
                && c.getSkillInTrainingHolder().getSkillInTrainingResponse() != null
                && c.getSkillInTrainingHolder().getSkillInTrainingResponse().isSkillInTraining()) {
            holder.textTrainingTitle.setTypeface(null, Typeface.BOLD);
            // The title is the skill name followed by the level from intToSkillLevel. The time
            // text counts down to the training end time.
            holder.textTrainingTitle.setText(c.getSkillInTrainingHolder().getSkillName() + " " + Utils.intToSkillLevel(
                    c.getSkillInTrainingHolder().getSkillInTrainingResponse().getTrainingToLevel()
            ));
            holder.textTrainingTime.setText(Utils.untilStringFromDate(c.getSkillInTrainingHolder().getSkillInTrainingResponse().getTrainingEndTime()));
            holder.textTrainingTime.setVisibility(View.VISIBLE);


            if(skillQueueHolder != null && skillQueueHolder.getSkillQueueItems() != null
                    && skillQueueHolder.getSkillQueueItems().size() > 0){

                // Collections.sort reorders the list that getSkillQueueItems returns, in place and
                // by ascending queue position, so the last element is the one that finishes last.
                Collections.sort(skillQueueHolder.getSkillQueueItems(), new Comparator<SkillQueueItemHolder>() {
                    @Override
                    public int compare(SkillQueueItemHolder lhs, SkillQueueItemHolder rhs) {
                        return lhs.getSkillQueueItem().getQueuePosition() - rhs.getSkillQueueItem().getQueuePosition();
                    }
                });

                // Highlight the training time when the whole queue ends within a day
                Date end = skillQueueHolder.getSkillQueueItems().get(skillQueueHolder.getSkillQueueItems().size() - 1).getSkillQueueItem().getEndTime();
                // Example: a queue ending in 20 hours gives 72,000,000 ms, which is less than
                // 86,400,000, so the time turns red. An end time already in the past gives a
                // negative value and is red too.
                if(end.getTime() - System.currentTimeMillis() < DateUtils.DAY_IN_MILLIS) {
                    holder.textTrainingTime.setTextColor(Constants.COLOR_RED);
                }
            }

        } else {
            // Plain text with the "no skill in training" string, and the time line is hidden.
            holder.textTrainingTitle.setTypeface(null, Typeface.NORMAL);
            holder.textTrainingTitle.setText(R.string.no_skill_in_training);
            holder.textTrainingTime.setVisibility(View.GONE);
        }

        return convertView;
    }
}
