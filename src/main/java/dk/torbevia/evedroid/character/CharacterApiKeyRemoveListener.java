/*
 * Callback for removing an API key, given the key that was removed.
 */
package dk.torbevia.evedroid.character;

import dk.torbevia.evedroid.evemodel.userdata.ApiKey;

public interface CharacterApiKeyRemoveListener {
    void apiKeyRemove(ApiKey apiKey);
}
