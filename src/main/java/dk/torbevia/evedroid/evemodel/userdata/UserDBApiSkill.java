/*
 * Maps rows of the ApiSkills table to and from ApiSkill objects. Both SELECT constants list
 * characterid, typeid, level and skillpoints in that order. cursorToCharacterSkill reads indexes 1
 * to 3 by that order and skips characterid, which the object does not hold, and getContentValues
 * takes the character id separately for inserts.
 */
package dk.torbevia.evedroid.evemodel.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.beimin.eveapi.character.sheet.ApiSkill;

public class UserDBApiSkill
{
    public static final String SELECT_FOR_CHAR_ID = "SELECT characterid, typeid, level, skillpoints FROM ApiSkills WHERE characterid = ?";
    public static final String SELECT_ALL = "SELECT characterid, typeid, level, skillpoints FROM ApiSkills";

    public static ApiSkill cursorToCharacterSkill(Cursor c)
    {
        final ApiSkill skill = new ApiSkill();
        skill.setTypeID(c.getInt(1));
        skill.setLevel(c.getInt(2));
        skill.setSkillpoints(c.getInt(3));
        return skill;
    }

    public static ContentValues getContentValues(long characterId, ApiSkill skill)
    {
        ContentValues val = new ContentValues();
        val.put("characterid", characterId);
        val.put("typeid", skill.getTypeID());
        val.put("level", skill.getLevel());
        val.put("skillpoints", skill.getSkillpoints());
        return val;
    }
}
