/*
 * Turns a broadcast into a callback. On any received intent it reads the current active character
 * from the repository and passes it to the listener. The intent's action and extras are never
 * inspected.
 */
package dk.torbevia.evedroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

public class BroadcastActiveCharacterChangedReceiver extends BroadcastReceiver {

	private ActiveCharacterChangedListener mListener;
	private UserDataRepository mApiKeyRepo;
	
	public BroadcastActiveCharacterChangedReceiver(ActiveCharacterChangedListener listener, UserDataRepository apiKeyRepository) {
		mListener = listener;
		mApiKeyRepo = apiKeyRepository;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null listener nothing happens, and the repository is not read.
		if (mListener != null) {
			mListener.activeCharacterChanged(mApiKeyRepo.getActiveCharacter());
		}
	}
	
	public static interface ActiveCharacterChangedListener {
		public void activeCharacterChanged(CharacterHolder newCharacter);
	}

}
