/*
 * Loads every synced character from the API keys the repository returns, on a loader background
 * thread. It sorts them so characters with a skill in training come first, each part ordered by
 * name ignoring case. deliverResult stores each result in mItems, and onStartLoading hands that
 * stored list straight back instead of loading again, so a load runs only while nothing is stored.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CharacterLoader extends AsyncTaskLoader<List<CharacterHolder>> {
	/**
	 * Last delivered list; it stays null until the first delivery, and onStartLoading uses that
	 * null to decide whether to start a load.
	 */
	private List<CharacterHolder> mItems;
	private UserDataRepository mApiRepo;

	public CharacterLoader(Context context, UserDataRepository validApiRepo) {
		super(context);
		mApiRepo = validApiRepo;
	}

	@Override
	public List<CharacterHolder> loadInBackground() {

		// The two flags are passed as the repository defines them; the returned list is iterated
		// directly, so it must not be null.
		List<ApiKey> keys = mApiRepo.getApiKeys(false, true);

		List<CharacterHolder> charHolders = new ArrayList<CharacterHolder>();

		for (ApiKey key : keys) {
			List<CharacterHolder> allChars = key.getCharacters();

			for (CharacterHolder testChar : allChars) {
				// Characters that are not synced are left out entirely, whatever their key.
				if (testChar.isSynced()) {
					charHolders.add(testChar);
				}
			}
		}

		// Characters with a skill in training come first, then by name
		Collections.sort(charHolders, new Comparator<CharacterHolder>() {

			// Example: for Ann not training and Bob training, the first test fails and the second
			// fails too, so the result is 1 and Bob sorts first; if both train, the names decide
			// and Ann comes before bob.
			@Override
			public int compare(CharacterHolder lhs, CharacterHolder rhs) {
				// A null holder or a null response counts as not training. When both or neither
				// are training, names decide the order, ignoring case.
				return (lhs.getSkillInTrainingHolder() != null
						&& lhs.getSkillInTrainingHolder().getSkillInTrainingResponse() != null
						&& lhs.getSkillInTrainingHolder().getSkillInTrainingResponse().isSkillInTraining() && (rhs
						.getSkillInTrainingHolder() == null
						|| rhs.getSkillInTrainingHolder().getSkillInTrainingResponse() == null || !rhs
						.getSkillInTrainingHolder().getSkillInTrainingResponse().isSkillInTraining())) ? -1
						: ((lhs.getSkillInTrainingHolder() != null
								&& lhs.getSkillInTrainingHolder().getSkillInTrainingResponse() != null

						&& lhs.getSkillInTrainingHolder().getSkillInTrainingResponse().isSkillInTraining())
								|| rhs.getSkillInTrainingHolder() == null
								|| rhs.getSkillInTrainingHolder().getSkillInTrainingResponse() == null || !rhs
								.getSkillInTrainingHolder().getSkillInTrainingResponse().isSkillInTraining()) ? lhs
								.getCharacter().getName().compareToIgnoreCase(rhs.getCharacter().getName()) : 1;
			}

		});

		return charHolders;
	}

	@Override
	public void deliverResult(List<CharacterHolder> data) {
		mItems = data;
		super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (mItems != null) {
			deliverResult(mItems);
		} else {
			forceLoad();
		}
	}
}
