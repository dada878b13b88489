/*
 * Wraps one skill-queue entry as an Item for list display: the id is the skill type id, and there
 * is no icon or image. Target level, queue slot, times, rank and starting skill points come from
 * the constructor, while level, queue position and current level stay settable.
 */
package dk.torbevia.evedroid.evemodel;

import java.util.Date;

public class SkillQueueItem implements Item {

	private int typeid;
	private String name;
	private int level;
	private int queueposition;
	private int currentLevel;
	private Date endtime;
	private Date starttime;
	private int rank;
	private long trainingtime;
	/**
	 * Skill points at the start of this training step; final, unlike the settable level fields.
	 */
	private final int startSp;
	
	public SkillQueueItem(int typeid, String name, int level, int queueposition, int currentlevel, Date endtime, Date starttime, int rank, long trainingtime, int startSP) {
		this.typeid = typeid;
		this.name = name;
		this.level = level;
		this.queueposition = queueposition;
		this.currentLevel = currentlevel;
		this.endtime = endtime;
		this.starttime = starttime;
		this.rank = rank;
		this.trainingtime = trainingtime;
		this.startSp = startSP;
	}

	@Override
	public ItemType getType() {
		return ItemType.SkillQueueItem;
	}

	@Override
	public int getId() {
		return typeid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasTypes() {
		return false;
	}

	@Override
	public int getIconId() {
		return 0;
	}

	@Override
	public String getImageUrl() {
		return null;
	}
	
	/**
	 * Position 0 counts as the entry now training; a later setQueueposition call moves an item
	 * into or out of that state.
	 */
	public boolean isInProgress() {
		return queueposition==0;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getQueueposition() {
		return queueposition;
	}

	public void setQueueposition(int queueposition) {
		this.queueposition = queueposition;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public Date getEndtime() {
		return endtime;
	}

	public int getRank() {
		return rank;
	}

	public long getTrainingtime() {
		return trainingtime;
	}

	public Date getStarttime() {
		return starttime;
	}

	public int getStartSp() {
		return startSp;
	}

}
