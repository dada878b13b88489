/*
 * Parses EFT-style text into a Fitting and saves it through the user data repository. canImport
 * only checks that the first non-blank line starts with a bracket. doImport reads the ship and fit
 * name from that first line, then walks every line from last to first, taking each as a module
 * with an optional charge, or else as a drone stack. writeFit stores the fitting before its
 * modules and drones so that they can carry its id.
 */
package dk.torbevia.evedroid.importexport;

import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImporterEFT {
    public static boolean canImport(String text) {
        boolean fitheader = false;

        // Carriage returns are dropped so CRLF and LF text split into the same lines.
        for (String line : text.replace("\r", "").split("\n")) {
            if (line.trim().length() > 0) {
                if (line.trim().startsWith("[")) {
                    fitheader = true;
                }
                // Only the first non-blank line decides; later lines are never checked.
                break;
            }
        }
        return fitheader;
    }

    public static int doImport(UserDataRepository userRepo, Repository repo, String text) {
        Fitting fit = new Fitting();

        try {
            for (String line : text.replace("\r", "").split("\n")) {
                if (line.trim().length() == 0)
                    continue;

                line = line.trim();

                // Example: [Hull, Fit] becomes Hull and Fit once the brackets are removed and the
                // line is split on commas. A header without a comma has no d[1], and the exception
                // handler below turns the whole import into -1.
                String[] d = line.replace("[", "").replace("]", "").split(",");

                Type ship = repo.getTypeFromName(d[0].trim(), true);
                fit.setName(d[1].trim());
                fit.setShipTypeId(ship.getId());
                fit.setShipName(d[0].trim());
                fit.setCategory(ship.getGroupName());
                fit.setIconId(ship.getIconId());
                break;
            }

            String[] lines = text.replace("\r", "").split("\n");
            // Lines are read last to first, so modules are added in the reverse of their order in
            // the text.
            for(int idx = lines.length - 1; idx >= 0; idx--) {
                String line = lines[idx].trim();
                if (line.trim().length() <= 0)
                    continue;

                line = line.trim();

                // Skips the header and the bracketed empty-slot lines.
                if (line.startsWith("["))
                    continue;

                FittingModule fitMod = null;

                if (line.contains(",")) {
                    // Text before the first comma names the module and the next part names its
                    // charge. An unknown charge leaves the module without one, and an unknown
                    // module falls through to the drone check.
                    String[] d = line.split(",");
                    Type type = repo.getTypeFromName(d[0].trim(), false);
                    if (type != null) {
                        fitMod = fit.addModule(type.getId());

                        Type chargeType = repo.getTypeFromName(d[1].trim(), false);
                        if (chargeType != null) {
                            fitMod.setChargeTypeId(chargeType.getId());
                        }
                    }
                }
                else {
                    Type moduleType = repo.getTypeFromName(line, false);
                    if (moduleType != null) {
                        fitMod = fit.addModule(moduleType.getId());
                    }
                }

                if (fitMod == null) {
                    // non modules probably drones
                    Pattern p = Pattern.compile("(.*) x(\\d+)");
                    Matcher m = p.matcher(line);
                    if (m.matches()) {
                        Type type = repo.getTypeFromName(m.group(1), false);
                        if (type != null) {
                            if (type.getCategoryID() == Constants.CATEGORY_ID_DRONE) { //drones
                                FittingDroneStack fds = new FittingDroneStack();
                                fds.setTypeId(type.getId());
                                // A count too large for an int makes parseInt throw, which ends
                                // the import with -1.
                                fds.setCount(Integer.parseInt(m.group(2)));
                                fds.setActive(false);
                                fit.addDrone(fds);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure while parsing is logged to Crashlytics and returns -1 before anything is
            // written.
            e.printStackTrace();
            Crashlytics.logException(e);
            return -1;
        }

        return writeFit(userRepo, fit);
    }

    public static int writeFit(UserDataRepository userRepo, Fitting fit) {
        // Runs first, because the loops below stamp each module and drone stack with the
        // getFittingId value read after this call.
        userRepo.fittings().createFitting(fit);
        // Modules and drones may each be null here, as for a bare hull.
        if (fit.getModules() != null)
        for (FittingModule mod : fit.getModules()) {
            mod.setFittingId(fit.getFittingId());
            userRepo.fittings().insertModule(mod);
        }

        if (fit.getDrones() != null) {
            for (FittingDroneStack ds : fit.getDrones()) {
                ds.setFittingId(fit.getFittingId());

                userRepo.drones().insertDrone(ds);
            }
        }

        return fit.getFittingId();
    }
}
