/*
 * Writes fittings as an XML document with a fittings root and shares it through ACTION_SEND as
 * text/xml. Each Fitting becomes a fitting element holding its name, a description and the ship
 * name. One hardware element follows for each stored module, and its slot label is numbered per
 * slot type by a map that starts empty for every fitting.
 */
package dk.torbevia.evedroid.importexport;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.SlotType;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ExporterEveXml {
    public static void Export(Context c, Repository repo, List<Fitting> fittings) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "fittings");
            for (Fitting f : fittings) {
                // Counts the modules already written for each slot type in this fitting. The value
                // read before the increment becomes the label's index.
                HashMap<SlotType, Integer> mods = new HashMap<SlotType, Integer>();
                serializer.startTag("", "fitting");
                serializer.attribute("", "name", f.getName());

                serializer.startTag("", "description");
                serializer.attribute("", "value", "");
                serializer.endTag("", "description");

                serializer.startTag("", "shipType");
                serializer.attribute("", "value", f.getShipName());
                serializer.endTag("", "shipType");

                // A fit without modules has no list: its element gets no hardware rows.
                for (int idx = 0; f.getModules() != null && idx < f.getModules().size(); idx++) {
                    Type m = repo.getType(f.getModules().get(idx).getTypeId());

                    if (!mods.containsKey(m.getSlottype()))
                        mods.put(m.getSlottype(), 0);

                    serializer.startTag("", "hardware");
                    // Example: two high modules and then one low give hi slot 0, hi slot 1 and low
                    // slot 0, in stored module order.
                    serializer.attribute("", "slot", slotname(m.getSlottype()) + " slot " + String.valueOf(mods.get(m.getSlottype())));
                    serializer.attribute("", "type", m.getName());
                    serializer.endTag("", "hardware");

                    mods.put(m.getSlottype(), mods.get(m.getSlottype()) + 1);
                }

                serializer.endTag("", "fitting");
            }
            serializer.endTag("", "fittings");
            serializer.endDocument();
        }
        catch (Exception e) {
            // Any serializer error is rethrown unchecked, so no share intent is started for a
            // half-written document.
            throw new RuntimeException(e);
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is read only after endDocument, once the document is complete.
        sendIntent.putExtra(Intent.EXTRA_TEXT, writer.toString());
        sendIntent.setType("text/xml");
        c.startActivity(sendIntent);
    }

    private static String slotname(SlotType st) {
        switch (st) {
            case Low: return "low";
            case Med: return "med";
            // High slots are labelled hi here, where the EFT exporter writes high.
            case High: return "hi";
            case Rig: return "rig";
            case Subsystem: return "subsystem";
            default:
                throw new RuntimeException("Unknown slottype when making it to text: " + st);
        }
    }
}
