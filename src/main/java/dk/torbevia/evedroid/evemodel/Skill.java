/*
 * Plain holder for one skill's data: its ids and group, the character's level and skill points,
 * rank, training and queue flags, and a list of dependencies. It has no logic of its own; each
 * getter returns whatever its setter last stored, and fields never set keep Java defaults (0,
 * false or null). Repository.getSkills builds its list of these from database rows through
 * DBSkills.cursorToSkill.
 */
package dk.torbevia.evedroid.evemodel;

import java.util.List;

public class Skill
{

	private int groupid;
	private String name;
	private int typeid;
	private String groupname;
    private int currentLevel;
	private int currentsp;
	private int rank;
	private int spNextLevel;
	/**
	 * Never initialized here, so getDependencies returns null until setDependencies is called; the
	 * setter keeps the caller's list reference rather than a copy.
	 */
	private List<Item> dependencies;
	/**
	 * These four flags default to false until a caller sets them.
	 */
	private boolean canTrain;
	private boolean isCurrentlyTraining;
	private boolean isOnQueue;
	private boolean knowsSkill;
	/**
	 * Stored as ready-made text; nothing in this class derives it from currentsp, spNextLevel or
	 * rank.
	 */
	private String timeToNextLevel;
	
	public String getTimeToNextLevel() {
		return timeToNextLevel;
	}
	public void setTimeToNextLevel(String timeToNextLevel) {
		this.timeToNextLevel = timeToNextLevel;
	}
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isKnowsSkill() {
		return knowsSkill;
	}
	public void setKnowsSkill(boolean knowsSkill) {
		this.knowsSkill = knowsSkill;
	}
	public int getCurrentLevel() {
		return currentLevel;
	}
	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	public String getGroupName() {
		return groupname;
	}
	public void setGroupName(String groupname) {
		this.groupname = groupname;
	}
	public int getCurrentsp() {
		return currentsp;
	}
	public void setCurrentsp(int currentsp) {
		this.currentsp = currentsp;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getSpNextLevel() {
		return spNextLevel;
	}
	public void setSpNextLevel(int spNextLevel) {
		this.spNextLevel = spNextLevel;
	}
	public List<Item> getDependencies() {
		return dependencies;
	}
	public void setDependencies(List<Item> dependencies) {
		this.dependencies = dependencies;
	}
	public boolean isCanTrain() {
		return canTrain;
	}
	public void setCanTrain(boolean canTrain) {
		this.canTrain = canTrain;
	}
	public boolean isOnQueue() {
		return isOnQueue;
	}
	public void setOnQueue(boolean isOnQueue) {
		this.isOnQueue = isOnQueue;
	}
	public boolean isCurrentlyTraining() {
		return isCurrentlyTraining;
	}
	public void setCurrentlyTraining(boolean isCurrentlyTraining) {
		this.isCurrentlyTraining = isCurrentlyTraining;
	}

}
