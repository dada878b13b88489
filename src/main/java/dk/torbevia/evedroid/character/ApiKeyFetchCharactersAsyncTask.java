/*
 * Loads every character for one or more API keys on a background thread and hands the combined
 * list to a listener. For each key, doInBackground asks EveApiRepo for the key's characters, then
 * fetches each character's sheet and skill in training and stores them on the CharacterHolder.
 * onPostExecute delivers the list to the listener on the UI thread, but only if the task was not
 * cancelled.
 */
package dk.torbevia.evedroid.character;

import android.os.AsyncTask;

import com.beimin.eveapi.character.sheet.CharacterSheetResponse;
import com.beimin.eveapi.character.skill.intraining.SkillInTrainingResponse;

import dk.torbevia.evedroid.evemodel.eveapi.EveApiRepo;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillInTrainingHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ApiKeyFetchCharactersAsyncTask extends
        AsyncTask<ApiKey, Void, List<CharacterHolder>> {

    /**
     * Receives the result in onPostExecute, and is set once in the constructor.
     */
    private ApiKeyFetchCharacterListener mListener;

    public ApiKeyFetchCharactersAsyncTask(ApiKeyFetchCharacterListener listener) {
        mListener = listener;
    }

    @Override
    protected List<CharacterHolder> doInBackground(ApiKey... keys) {

        EveApiRepo repo = new EveApiRepo();

        List<CharacterHolder> allResults = new ArrayList<CharacterHolder>();
        for(ApiKey k : keys) {
            Collection<CharacterHolder> thisResult = repo.getAllCharacters(k);
            // A null collection for any key ends the loop and makes the whole result null, even
            // when earlier keys already added characters, so the listener must handle null.
            if(thisResult == null) {
                allResults = null;
                break;
            }

            for(CharacterHolder c : thisResult) {
                CharacterSheetResponse sheet = repo.getCharacterSheet(k, c.getCharacter().getCharacterID());
                c.setSheet(sheet);

                SkillInTrainingResponse inTraining = repo.getCharacterSkillInTraining(k, c.getCharacter().getCharacterID());
                // The in-training response is wrapped in a fresh holder for each character,
                // whatever the repository returned.
                SkillInTrainingHolder sh = new SkillInTrainingHolder();
                sh.setSkillInTrainingResponse(inTraining);
                c.setSkillInTrainingHolder(sh);
                allResults.add(c);
            }
        }

        return allResults;
    }

    @Override
    protected void onPostExecute(List<CharacterHolder> result) {

        // A cancelled task never calls the listener, so a screen that has gone away gets no
        // result.
        if(!isCancelled()) {
            mListener.fetchComplete(result);
        }
    }
}
