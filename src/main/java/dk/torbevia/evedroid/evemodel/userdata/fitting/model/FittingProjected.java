/*
 * Holds one projected entry for a fitting: its type id, name, owning fitting id and a flag telling
 * a drone from a module. Fitting.addProjected replaces any entry with the same projectedId, and
 * removeProjected matches by identity.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting.model;

public class FittingProjected {
	/**
	 * Acts as the replacement key; it defaults to 0, so two entries never given an id replace each
	 * other.
	 */
	private int projectedId;
	/**
	 * Fitting this projected linked to.
	 */
	private int mFittingId;
	
	/**
	 * typeid of the projected thing
	 */
	private int mTypeId;
	private String mName;
	/**
	 * false if module, true if drone
	 */
	private boolean isDrone;
	
	public boolean isDrone() {
		return isDrone;
	}
	public void setDrone(boolean pIsDrone) {
		this.isDrone = pIsDrone;
	}
	public int getTypeId() {
		return mTypeId;
	}
	public void setTypeId(int pTypeId) {
		this.mTypeId = pTypeId;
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
	public void setProjectedId(int projectedId) {
		this.projectedId = projectedId;
	}
	public int getProjectedId() {
		return projectedId;
	}
}
