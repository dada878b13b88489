/*
 * Holds one group's skills in two lists, all added skills and the known subset, so a caller can
 * pick either view. The known count and skill points are set from outside and are not derived from
 * the lists.
 */
package dk.torbevia.evedroid.evemodel;

import java.util.ArrayList;
import java.util.List;

public class SkillGroup {

	private String mName;
	private int mGroupid;
	private List<Skill>mItems=new ArrayList<Skill>();
	private List<Skill>mKnownItems=new ArrayList<Skill>();
	private int knownSkills;
	private int sp;
	
	public SkillGroup() {
		
	}
	
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public List<Skill> getItems(boolean getAll) {
		return getAll?mItems:mKnownItems;
	}
	
	/**
	 * Known status is read once here, so the known list reflects each skill as it was when added.
	 */
	public void addSkill(Skill sk) {
		this.mItems.add(sk);
		if (sk.isKnowsSkill())
			this.mKnownItems.add(sk);
	}
	
	public int getGroupid() {
		return mGroupid;
	}
	public void setGroupid(int groupid) {
		this.mGroupid = groupid;
	}
	public int getKnownSkillsNumber() {
		return knownSkills;
	}
	public void setKnownSkills(int knownSkills) {
		this.knownSkills = knownSkills;
	}

	public int getSp() {
		return sp;
	}

	public void setSp(int sp) {
		this.sp = sp;
	}

}
