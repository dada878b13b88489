/*
 * Pairs one API skill queue entry with a skill name supplied by the caller, so the name can sit
 * beside the raw entry; both fields stay null until set.
 */
package dk.torbevia.evedroid.evemodel.userdata.character.model;

import com.beimin.eveapi.character.skill.queue.ApiSkillQueueItem;

public class SkillQueueItemHolder {
	private ApiSkillQueueItem mSkillQueueItem;
	private String mSkillName;
	
	public SkillQueueItemHolder()
	{
		
	}
	public String getSkillName() {
		return mSkillName;
	}
	public void setSkillName(String mSkillName) {
		this.mSkillName = mSkillName;
	}
	public ApiSkillQueueItem getSkillQueueItem() {
		return mSkillQueueItem;
	}
	public void setSkillQueueItem(ApiSkillQueueItem mSkillQueueItem) {
		this.mSkillQueueItem = mSkillQueueItem;
	}
	
	

}
