/*
 * Entry kinds, stored in SkillPlanEntries by constant name and parsed back with valueOf.
 */
package dk.torbevia.evedroid.evemodel.userdata.skillplanner;

public enum SkillPlanEntryType
{
    Planned,
    Prerequisite
}
