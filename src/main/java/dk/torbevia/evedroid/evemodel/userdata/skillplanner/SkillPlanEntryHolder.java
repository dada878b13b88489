/*
 * Plain data holder for one skill entry in a skill plan: the skill's id and name, target level,
 * position, entry type, notes and the id of the plan that owns it. SkillPlanRepository fills and
 * reads it through the getters and setters.
 */
package dk.torbevia.evedroid.evemodel.userdata.skillplanner;

public class SkillPlanEntryHolder
{
    private long skillid;
    private String skillname;
    private String notes;
    private int level;
    /**
     * Position within the plan, stored in the ordernum column and used to sort entries when they
     * are read back.
     */
    private int order;
    private SkillPlanEntryType type;
    /**
     * Set from the stored row on reading; on saving, SkillPlanRepository links entries to the
     * saved plan's id instead of using this value.
     */
    private long planid;

    public long getSkillid()
    {
        return skillid;
    }

    public void setSkillid(long skillid)
    {
        this.skillid = skillid;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public String getSkillname()
    {
        return skillname;
    }

    public void setSkillname(String skillname)
    {
        this.skillname = skillname;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public SkillPlanEntryType getType()
    {
        return type;
    }

    public void setType(SkillPlanEntryType type)
    {
        this.type = type;
    }

    public long getPlanid()
    {
        return planid;
    }

    public void setPlanid(long planid)
    {
        this.planid = planid;
    }
}
