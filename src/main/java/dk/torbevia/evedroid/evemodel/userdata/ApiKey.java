/*
 * Holds one API key and the characters stored under it.
 */
package dk.torbevia.evedroid.evemodel.userdata;

import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * An API key (key id and verification code) with the characters stored under it.
 */
public class ApiKey {
	private int mKeyId;
	private String mVerificationCode;
	/**
	 * Starts empty. getCharacters returns this list itself, not a copy, so any change made through
	 * the returned list changes this key.
	 */
	private List<CharacterHolder> mCharacters = new ArrayList<CharacterHolder>();

	public ApiKey(int keyId, String verificationCode) {
		mKeyId = keyId;
		mVerificationCode = verificationCode;
	}

	public int getKeyId() {
		return mKeyId;
	}

	public String getVerificationCode() {
		return mVerificationCode;
	}

	public void addCharacter(CharacterHolder holder) {
		mCharacters.add(holder);
	}

	public List<CharacterHolder> getCharacters() {
		return mCharacters;
	}
}
