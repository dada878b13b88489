/*
 * Callback through which a component reports the fitting the user picked.
 */
package dk.torbevia.evedroid.fitting;

import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

public interface FittingSelectedListener {

	void fittingSelected(Fitting fitting);
}
