/*
 * Converts character sheets between the Eve API response type and the CharacterSheets and
 * ApiSkills tables. updateCharacterSheet writes the sheet row built by getContentValues, which
 * uses putBonus to fold the implant list into per-attribute enh columns, and then rewrites the
 * character's skill rows. cursorToCharacterSheet goes the other way for a cursor row the caller
 * has already positioned, turning each filled enh column back into a one-attribute implant. The
 * write side uses column names and the read side uses fixed indexes 0 to 28, so the two must be
 * changed together.
 */
package dk.torbevia.evedroid.evemodel.userdata.character;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.character.sheet.ApiImplant;
import com.beimin.eveapi.character.sheet.ApiSkill;
import com.beimin.eveapi.character.sheet.CharacterSheetResponse;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDBApiSkill;
import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;

import java.util.Date;

/**
 * Database repository that keeps the character sheets from the Eve API with their skills. Implants
 * have no table: per attribute the first implant that raises it is kept in the enh columns.
 */
public class SheetRepository {
    private UserDatabaseHelper userDatabaseHelper;

    public SheetRepository(UserDatabaseHelper userDatabaseHelper) {
        this.userDatabaseHelper = userDatabaseHelper;
    }

    /**
     * Replaces the sheet row and all stored skills of the character.
     */
    public void updateCharacterSheet(CharacterSheetResponse sheet) {
        try {
            SQLiteDatabase db = userDatabaseHelper.getWritableDatabase();
            // The sheet row is written first. The skills are then deleted and inserted anew, which
            // drops any skill that is no longer in the response.
            db.replace("CharacterSheets", null, getContentValues(sheet));
            // The character id is bound as a string. Deleting before the inserts keeps new rows
            // from stacking on the previous update's rows. If the response has no skill list, the
            // character ends up with no skills stored.
            db.delete("ApiSkills", "characterid = ?", new String[]{""+sheet.getCharacterID()});
            if (sheet.getSkills() != null) {
                for (ApiSkill skill : sheet.getSkills()) {
                    // Each skill row carries the character id, which is what the delete above
                    // matches on the next update.
                    db.insert("ApiSkills", null, UserDBApiSkill.getContentValues(sheet.getCharacterID(), skill));
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Column order of the query in UserDataRepository. Skills are not read here; each stored
     * implant bonus comes back as an implant of its own.
     */
    public static CharacterSheetResponse cursorToCharacterSheet(Cursor c) {
        CharacterSheetResponse sheet = new CharacterSheetResponse();
        sheet.setCharacterID(c.getLong(0));
        sheet.setName(c.getString(1));
        sheet.setRace(c.getString(2));
        // getContentValues stores the birth date as epoch milliseconds, and the Date is rebuilt
        // here from that number.
        sheet.setDateOfBirth(new Date(c.getLong(3)));
        sheet.setBloodLine(c.getString(4));
        sheet.setAncestry(c.getString(5));
        sheet.setGender(c.getString(6));
        sheet.setCorporationName(c.getString(7));
        sheet.setCorporationID(c.getLong(8));
        sheet.setAllianceName(c.getString(9));
        // getLong would read a NULL column as 0, so a character without an alliance is checked
        // with isNull and kept at a null alliance id.
        sheet.setAllianceID(c.isNull(10) ? null : c.getLong(10));
        sheet.setBalance(c.getDouble(11));
        sheet.setIntelligence(c.getInt(12));
        sheet.setMemory(c.getInt(13));
        sheet.setCharisma(c.getInt(14));
        sheet.setPerception(c.getInt(15));
        sheet.setWillpower(c.getInt(16));
        // Columns 17 to 26 hold five pairs of bonus and implant name, in the order intelligence,
        // memory, charisma, perception, willpower. For example, for i = 2 the pair is column 21
        // (bonus) and column 22 (name), and it becomes a charisma-only implant.
        for (int i = 0; i < 5; i++) {
            // A NULL bonus means no implant raised that attribute, because putBonus only fills a
            // column for a positive bonus.
            if (!c.isNull(17 + 2 * i)) {
                ApiImplant implant = new ApiImplant();
                implant.setTypeName(c.getString(18 + 2 * i));
                int bonus = c.getInt(17 + 2 * i);
                switch (i) {
                    case 0: implant.setIntelligence(bonus); break;
                    case 1: implant.setMemory(bonus); break;
                    case 2: implant.setCharisma(bonus); break;
                    case 3: implant.setPerception(bonus); break;
                    // i is 4 here, the willpower pair at columns 25 and 26.
                    default: implant.setWillpower(bonus); break;
                }
                sheet.addImplant(implant);
            }
        }
        // The clone name and clone skill points follow the five implant pairs, at indexes 27 and
        // 28.
        sheet.setCloneName(c.getString(27));
        sheet.setCloneSkillPoints(c.getLong(28));
        return sheet;
    }

    public static ContentValues getContentValues(CharacterSheetResponse sheet) {
        ContentValues val = new ContentValues();
        val.put("characterid", sheet.getCharacterID());
        val.put("name", sheet.getName());
        val.put("race", sheet.getRace());
        // The date of birth must be set, because getTime on a null date throws. The resulting
        // exception reaches the catch in updateCharacterSheet.
        val.put("dateofbirth", sheet.getDateOfBirth().getTime());
        val.put("bloodline", sheet.getBloodLine());
        val.put("ancestry", sheet.getAncestry());
        val.put("gender", sheet.getGender());
        val.put("corporation", sheet.getCorporationName());
        val.put("corporationId", sheet.getCorporationID());
        val.put("alliance", sheet.getAllianceName());
        val.put("allianceId", sheet.getAllianceID());
        val.put("balance", sheet.getBalance());
        val.put("attrintelligence", sheet.getIntelligence());
        val.put("attrmemory", sheet.getMemory());
        val.put("attrcharisma", sheet.getCharisma());
        val.put("attrperception", sheet.getPerception());
        val.put("attrwillpower", sheet.getWillpower());
        // Without an implant list, none of the enh columns are put into the values.
        if (sheet.getImplants() != null) {
            for (ApiImplant implant : sheet.getImplants()) {
                // Each implant is offered to all five attributes. putBonus skips a bonus of zero,
                // so an implant that raises only memory fills just enhmemory and enhmemoryname.
                putBonus(val, "enhintelligence", implant.getIntelligence(), implant);
                putBonus(val, "enhmemory", implant.getMemory(), implant);
                putBonus(val, "enhcharisma", implant.getCharisma(), implant);
                putBonus(val, "enhperception", implant.getPerception(), implant);
                putBonus(val, "enhwillpower", implant.getWillpower(), implant);
            }
        }
        val.put("clonename", sheet.getCloneName());
        val.put("clonesp", sheet.getCloneSkillPoints());
        return val;
    }

    /**
     * The first implant that raises an attribute wins, as in SkillUtils.getAttributeValue.
     */
    private static void putBonus(ContentValues val, String column, int bonus, ApiImplant implant) {
        // containsKey keeps the earliest implant. For example, with two implants giving
        // intelligence +3 and then +4, the +3 implant and its name are stored and the +4 one is
        // dropped. The name goes to the column with the "name" suffix, such as
        // enhintelligencename.
        if (bonus > 0 && !val.containsKey(column)) {
            val.put(column, bonus);
            val.put(column + "name", implant.getTypeName());
        }
    }
}
