/*
 * Plain holder for one booster's type id, slot, name and owning fitting id. Fitting.addBooster
 * drops any booster already in the same slot before adding, and removeBooster matches by identity
 * because equals is not overridden.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting.model;

public class FittingBooster {
	private int mTypeId;
	private int mSlot;
	private String mName;
	private int mFittingId;
	
	public int getTypeId() {
		return mTypeId;
	}
	public void setTypeId(int pTypeId) {
		this.mTypeId = pTypeId;
	}
	public int getSlot() {
		return mSlot;
	}
	public void setSlot(int pSlot) {
		this.mSlot = pSlot;
	}
	public String getName() {
		return mName;
	}
	public void setName(String pName) {
		this.mName = pName;
	}
	public int getFittingId() {
		return mFittingId;
	}
	public void setFittingId(int pFittingId) {
		this.mFittingId = pFittingId;
	}
}
