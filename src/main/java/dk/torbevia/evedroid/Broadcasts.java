package dk.torbevia.evedroid;

/**
 * Broadcast names shared by sending and receiving code, where the values must match exactly.
 */
public class Broadcasts {

    /**
     * When the active character changes
     */
    public static final String ACTIVE_CHARACTER_CHANGED="activeCharacterChanged";
}
