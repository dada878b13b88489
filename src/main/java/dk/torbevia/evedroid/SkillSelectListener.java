/*
 * Callback through which a skills list hands the type ID of the picked skill to its host.
 */
package dk.torbevia.evedroid;

public interface SkillSelectListener {
	public void skillSelected(int skillTypeId);
}
