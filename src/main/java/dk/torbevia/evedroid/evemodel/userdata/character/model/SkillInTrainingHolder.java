/*
 * Pairs the API response for the skill in training with a separately supplied skill name; both
 * start null and nothing links the name to the response, so the caller sets them together.
 */
package dk.torbevia.evedroid.evemodel.userdata.character.model;

import com.beimin.eveapi.character.skill.intraining.SkillInTrainingResponse;

public class SkillInTrainingHolder {
	private String mSkillName;
	private SkillInTrainingResponse mSkillInTrainingResponse;
	
	public SkillInTrainingHolder()
	{
		
	}
	public String getSkillName() {
		return mSkillName;
	}
	public void setSkillName(String mSkillName) {
		this.mSkillName = mSkillName;
	}
	public SkillInTrainingResponse getSkillInTrainingResponse() {
		return mSkillInTrainingResponse;
	}
	public void setSkillInTrainingResponse(
			SkillInTrainingResponse mSkillInTrainingResponse) {
		this.mSkillInTrainingResponse = mSkillInTrainingResponse;
	}
	
	

}
