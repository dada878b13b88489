/*
 * Wraps one native fitting session from the callania library. The constructor opens callania.db in
 * the app's files directory, builds an Engine on it, takes that engine's gang and adds one pilot
 * to it. No ship exists until setShipTypeId asks the pilot for a ship of that type and keeps it,
 * so getShip returns null before then.
 */
package dk.torbevia.evedroid.fitengine;

import android.content.Context;

import callania.Engine;
import callania.Gang;
import callania.Ship;
import callania.SqliteConnector;

public class FitEngine {
    static {
        // Loads the native library once, when this class loads, so it runs before any callania object
        // here is created.
        System.loadLibrary("callania");
    }

    private Ship mShip;
    private Engine mEngine;
    private Gang gang;
    private callania.Character mPilot;

    public FitEngine(Context context) {
        SqliteConnector sql = new SqliteConnector(context.getFilesDir().getPath() + "/callania.db");
        this.mEngine = new Engine(sql);
        this.gang = this.mEngine.getGang();
        this.mPilot = this.gang.addPilot();
    }

    public callania.Character getPilot() {
        return this.mPilot;
    }

    public void setShipTypeId(int typeId) {
        this.mShip = this.mPilot.setShip(typeId);
    }

    public Ship getShip() {
        return this.mShip;
    }

    public Engine getEngine() {
        return this.mEngine;
    }

    public Gang getGang() {
        return this.gang;
    }
}
