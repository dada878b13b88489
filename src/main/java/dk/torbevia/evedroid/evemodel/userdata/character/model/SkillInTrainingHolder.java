package dk.torbevia.evedroid.evemodel.userdata.character.model;

import com.beimin.eveapi.character.skill.intraining.SkillInTrainingResponse;

/**
 * Pairs a skill-in-training response with a skill name kept beside it. Both are null until set.
 */
public class SkillInTrainingHolder {
	private String mSkillName;
	private SkillInTrainingResponse mSkillInTrainingRepsonse;
	
	public SkillInTrainingHolder()
	{
		
	}
	public String getSkillName() {
		return mSkillName;
	}
	public void setSkillName(String mSkillName) {
		this.mSkillName = mSkillName;
	}
	/**
	 * The getter and setter keep the "Repsonse" spelling, and callers must use that name.
	 */
	public SkillInTrainingResponse getSkillInTrainingRepsonse() {
		return mSkillInTrainingRepsonse;
	}
	public void setSkillInTrainingRepsonse(
			SkillInTrainingResponse mSkillInTrainingRepsonse) {
		this.mSkillInTrainingRepsonse = mSkillInTrainingRepsonse;
	}
	
	

}
