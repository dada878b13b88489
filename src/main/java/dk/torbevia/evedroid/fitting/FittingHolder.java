/*
 * Gives fragments the host's shared fitting, ship, pilot and user repository, and lets them ask it
 * to reset the ship or update.
 */
package dk.torbevia.evedroid.fitting;

import callania.Ship;

import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

public interface FittingHolder {

	public Fitting getFitting();

	public Ship getShip();

	public callania.Character getPilot();

	public UserDataRepository getUserRepo();

	public void resetShip();

	public void update();

}
