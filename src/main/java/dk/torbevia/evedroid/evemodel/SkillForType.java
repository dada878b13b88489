/*
 * Describes one skill that a type requires, reusing TypeAttribute's id and name and adding a
 * required level, an indent level and a has-skill flag. Repository.getSkillsForType builds these
 * from database rows.
 */
package dk.torbevia.evedroid.evemodel;

/**
 * Extension of TypeAttribute class
 * A skill required by a type, with the required level
 *
 */
public class SkillForType extends TypeAttribute
{
	private int requiredLevel;
	private int indentLevel;
	/**
	 * Boxed Boolean, so it stays null until setHasSkill is called; callers that unbox it must
	 * allow for that.
	 */
	private Boolean mHasSkill;
	
	public SkillForType(int typeID, String name)
	{
		super(typeID, name);
	}

	public int getRequiredLevel() {
		return requiredLevel;
	}

	public void setRequiredLevel(int requiredLevel) {
		this.requiredLevel = requiredLevel;
	}

	@Override
	public ItemType getType() {
		return ItemType.Skill;
	}

	@Override
	public String getImageUrl() {
		// Always null, so skill entries carry no image URL.
		return null;
	}

	public int getIndentLevel() {
		return indentLevel;
	}

	public void setIndentLevel(int indentLevel) {
		this.indentLevel = indentLevel;
	}

	public Boolean getHasSkill() {
		return mHasSkill;
	}

	public void setHasSkill(Boolean hasSkill) {
		this.mHasSkill = hasSkill;
	}
}
