/*
 * Turns saved fittings into EFT-style text and hands it to the platform share sheet as one
 * plain-text ACTION_SEND. For each fitting a FitEngine is set to the hull so the ship's slot
 * counts can be read. Modules are looked up in the Repository and written in groups by slot type,
 * in the fixed order low, med, high, rig, subsystem, and each group is padded with empty-slot
 * lines. Drone stacks follow the module groups, and every line ends in CRLF.
 */
package dk.torbevia.evedroid.importexport;

import android.content.Context;
import android.content.Intent;

import callania.Ship;

import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.SlotType;
import dk.torbevia.evedroid.evemodel.SlotTypeHelper;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;
import dk.torbevia.evedroid.fitengine.FitEngine;

import java.util.List;

public class ExporterEFT {
    public static void Export(Context c, Repository repo, List<Fitting> fittings) {
        // One engine serves every fitting. setShipTypeId is called before getShip on each pass,
        // and the ship it returns is used only for slot counts.
        FitEngine fitEngine = new FitEngine(c);
        StringBuilder sb = new StringBuilder();
        for (Fitting f : fittings) {
            fitEngine.setShipTypeId(f.getShipTypeId());

            Ship s = fitEngine.getShip();

            // Header line: ship name Hull and fit name Fit give [Hull, Fit].
            sb.append(bracket(f.getShipName() + ", " + f.getName()));
            sb.append("\r\n");

            for (SlotType st : new SlotType[]{SlotType.Low, SlotType.Med, SlotType.High, SlotType.Rig, SlotType.Subsystem}) {
                // The slot count comes from the engine's ship, not from the fitting, so slots with
                // no module still appear in the output.
                int slotcount = s.getNumberOfSlots(SlotTypeHelper.fromSlotType(st));
                int added = 0;

                // Modules keep their stored order; scanning stops once the number written equals
                // the ship's slot count for this type. A fit without modules has no list.
                for (int idx = 0; f.getModules() != null && idx < f.getModules().size(); idx++) {
                    Type m = repo.getType(f.getModules().get(idx).getTypeId());
                    if (m.getSlottype() == st) {
                        added++;
                        // A charge id of zero or below means no charge, so only the module name is
                        // written.
                        if (f.getModules().get(idx).getChargeTypeId() > 0) {
                            Type ch = repo.getType(f.getModules().get(idx).getChargeTypeId());

                            sb.append(m.getName()).append(", ").append(ch.getName());
                        }
                        else {
                            sb.append(m.getName());
                        }
                        sb.append("\r\n");

                        if (added == slotcount)
                            break;
                    }
                }

                // Example: 4 low slots and 2 low modules give two module lines and then two [empty
                // low slot] lines. When added has reached or passed slotcount, this loop writes
                // nothing.
                for (int idx = 0; idx < slotcount - added; idx++) {
                    sb.append(bracket("empty " + slotname(st) + " slot"));
                    sb.append("\r\n");
                }

                // A blank line closes each slot group.
                sb.append("\r\n");
            }

            sb.append("\r\n");
            sb.append("\r\n");
            // A null or empty drone list writes nothing. Each stack is written as "Name xN", the
            // name taken from the static data: a fit read from the database holds no engine drones.
            if (f.getDrones() != null && f.getDrones().size() > 0) {
                for (FittingDroneStack fds : f.getDrones()) {
                    sb.append(repo.getType(fds.getTypeId()).getName() + " x" + fds.getCount());
                    sb.append("\r\n");
                }
            }
        }

        // All fittings share one text, so it is sent once, after the loop.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        sendIntent.setType("text/plain");
        c.startActivity(sendIntent);
    }

    private static String slotname(SlotType st) {
        switch (st) {
            case Low: return "low";
            case Med: return "med";
            case High: return "high";
            case Rig: return "rig";
            case Subsystem: return "subsystem";
            default:
                // This branch is reached only by a SlotType constant outside the five listed. The
                // five types Export passes all have a case.
                throw new RuntimeException("Unknown slottype when making it to text: " + st);
        }
    }

    private static String bracket(String inp) {
        return "[" + inp + "]";
    }
}
