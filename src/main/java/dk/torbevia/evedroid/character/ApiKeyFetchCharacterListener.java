/*
 * Callback that receives the characters fetched for an API key.
 */
package dk.torbevia.evedroid.character;

import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

import java.util.List;

public interface ApiKeyFetchCharacterListener {
	void fetchComplete(List<CharacterHolder> chars);
}
