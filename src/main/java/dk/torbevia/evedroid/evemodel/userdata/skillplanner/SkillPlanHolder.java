/*
 * Holds a skill plan's id, name, description and entry list as plain fields. The name is set only
 * by the constructor and has no setter.
 */
package dk.torbevia.evedroid.evemodel.userdata.skillplanner;

import java.util.List;

/**
 * One row of SkillPlans with its entries. An id of 0 marks a plan not stored yet.
 */
public class SkillPlanHolder
{
    private long id;
    private String name;
    private String description;
    /**
     * Stays null until setEntries is called. SkillPlanDialogHelper.save checks for null and starts
     * a new list in that case.
     */
    private List<SkillPlanEntryHolder> entries;

    public SkillPlanHolder(String name)
    {
        this.name = name;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public List<SkillPlanEntryHolder> getEntries()
    {
        return entries;
    }

    public void setEntries(List<SkillPlanEntryHolder> entries)
    {
        this.entries = entries;
    }
}
