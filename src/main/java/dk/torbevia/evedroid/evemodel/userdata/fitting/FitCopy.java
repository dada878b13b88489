/*
 * Duplicates a stored fitting with its modules, drones, implants and boosters, and returns the id
 * of the copy.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting;

import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingBooster;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;

public class FitCopy {

    public static int Copy(UserDataRepository repo, int fitid)
        {

            // The loaded object is reused as the copy rather than cloned. Every child and the
            // return value read fit.getFittingId() after createFitting, so that id must by then be
            // the new fitting's.
            Fitting fit = repo.fittings().getFitting(fitid);
            repo.fittings().createFitting(fit);


            // Any child list may be null, which skips that kind of child; an empty list writes
            // nothing.
            if (fit.getModules() != null)
                for (FittingModule mod : fit.getModules())
                {
                    mod.setFittingId(fit.getFittingId());
                    repo.fittings().insertModule(mod);
                }

            if (fit.getDrones() != null)
                for (FittingDroneStack mod : fit.getDrones())
                {
                    mod.setFittingId(fit.getFittingId());
                    // insertDrone writes a new row and replaces each stack's drone id with the new
                    // row id.
                    repo.drones().insertDrone(mod);
                }

            if (fit.getImplants() != null)
                for (FittingImplant mod : fit.getImplants())
                {
                    mod.setFittingId(fit.getFittingId());
                    // Implants and boosters go through update; for boosters this replaces the row
                    // built from the new fitting id, typeId, slot and name.
                    repo.implants().update(mod);
                }

            if (fit.getBoosters() != null)
                for (FittingBooster mod : fit.getBoosters())
                {
                    mod.setFittingId(fit.getFittingId());
                    repo.boosters().update(mod);
                }

            return fit.getFittingId();

        }

}
