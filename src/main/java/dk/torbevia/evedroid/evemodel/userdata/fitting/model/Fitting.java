package dk.torbevia.evedroid.evemodel.userdata.fitting.model;

import callania.Drone;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Urls;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list stays null until its first add or its setter, so getters can return null. Getters
 * return the held list itself, not a copy.
 */
public class Fitting implements Item {
	/**
	 * ID that was assigned to this fit
	 */
	private int mFittingId;
	private int mShipTypeId;
	private String mName;
	private int mIconId;
	private List<FittingModule> mModules;
	private FitDamagePattern mDamagePattern;
	private List<FittingDroneStack> mDrones;
	private List<FittingImplant> mImplants;
	private List<FittingBooster> mBoosters;
	private List<FittingProjected> mProjected;
	
	/**
	 * Category name
	 */
	private String mCategory;
	private String mShipName;
	
	/**
	 * Leaves the ship type id and the fitting id at 0.
	 */
	public Fitting() {
		
	}
	
	public Fitting(int pTypeId) {
		setShipTypeId(pTypeId);
	}
	
	/**
	 * Add a module of the given type and return it.
	 */
	public FittingModule addModule(int pModTypeId) {
		FittingModule uimod = new FittingModule(pModTypeId);
		addModule(uimod);
		return uimod;
	}
	
	/**
	 * The fitting id is copied into the module when it is added. Calling setFittingId later does
	 * not update modules already added, and the same holds for drone stacks.
	 */
	public void addModule(FittingModule pModule) {
		if (mModules == null)
			mModules = new ArrayList<FittingModule>();
		// add pointer back to fitting
		pModule.setFittingId(mFittingId);
		mModules.add(pModule);
	}
	
	public FittingModule findUiModule(callania.Module pMod) {
		return pMod.getFittingModule();
	}
	
	/**
	 * Actually remove the UI module.
	 * Returns the module id if found, if not found returns -1.
	 */
	public int removeModule(callania.Module pMod) {
		int removepos = -1;
		int moduleId = -1;
		if (mModules != null) {
			for (int s = 0; s < mModules.size(); s++) {
				FittingModule mod = mModules.get(s);
				// Matches by identity with the module linked to pMod, not by type id. A module
				// with the same type but a different instance is not removed.
				if (mod == pMod.getFittingModule()) {
					removepos = s;
					moduleId = pMod.getFittingModule().getModuleId();
					break;
				}
			}
			if (removepos > -1) {
				mModules.remove(removepos);
			}
		}
		// Returns -1 when nothing matched or no module was ever added.
		return moduleId;
	}
	
	/** Add a charge */
	public void addCharge(callania.Module pMod, int pChargeTypeId) {
		// Does nothing while no module has been added, even though the charge is written through
		// pMod rather than through the list.
		if (mModules != null) {
			pMod.getFittingModule().setChargeTypeId(pChargeTypeId);
		}
	}
	
	/** Remove a charge */
	public void removeCharge(callania.Module pMod) {
		if (mModules != null) {
			// -1 marks the module as having no charge. A null pMod is ignored.
			if (pMod != null)
				pMod.getFittingModule().setChargeTypeId(-1);
		}
	}
	
	public void addDrone(FittingDroneStack pDrone) {
		if (mDrones == null) {
			mDrones = new ArrayList<FittingDroneStack>();
		}
		pDrone.setFittingId(mFittingId);
		mDrones.add(pDrone);
	}
	
	/**
	 * Add drone to this ship. In the case of drones, there is a list of drones where the same TypeId can appear more than once.
	 * However when seen from the user's perspective they are all the same.
	 * 
	 * To make this model look in the user's eye, we keep a list of DroneStacks, where one stack contains 0 to many drones.
	 * The drones in a stack will all have the same TypeId.
	 */
	public FittingDroneStack addDrone(int pTypeId, Drone pDrone, int pMaxStack) {
		if (mDrones == null) {
			mDrones = new ArrayList<FittingDroneStack>();
		}
		
		// search for an inactive stack with the same typeid that is not yet full
		FittingDroneStack stack = null;
		for (FittingDroneStack ds : mDrones) {
			// Only inactive stacks below pMaxStack take the drone. With pMaxStack 5, a sixth drone
			// of one type starts a new stack. An active stack of that type never grows here.
			if (ds.getTypeId() == pTypeId && !ds.isActive() && ds.getCount() < pMaxStack) {
				stack = ds;
				break;
			}
		}
		
		// if no stack found, create it
		if (stack != null) {
			stack.pushDrone(pDrone);
			// The count is kept apart from the drone stack, so both must be changed together.
			stack.increaseCount();
		} else {
			// A new stack starts inactive with a count of 1.
			stack = new FittingDroneStack(pTypeId, false, pDrone);
			addDrone(stack);
		}
		
		return stack;
	}
	
	/**
	 * Removes the stack and all its drones.
	 */
	public void removeDroneStack(FittingDroneStack pStack) {
		if (mDrones != null)
			mDrones.remove(pStack);
	}
	
	/**
	 * Only the first implant in the same slot is replaced, and the new one goes to the end of the
	 * list.
	 */
	public void addImplant(FittingImplant pImplant) {
		if (mImplants == null) {
			mImplants = new ArrayList<FittingImplant>();
		}
		// make sure you can only have 1 implant in each slot
		for (int i = 0; i < mImplants.size(); i++) {
			FittingImplant fi = mImplants.get(i);
			if (fi.getSlot() == pImplant.getSlot()) {
				mImplants.remove(i);
				break;
			}
		}
		// add the implant
		mImplants.add(pImplant);
	}
	
	public void removeImplant(FittingImplant pImplant) {
		if (mImplants != null) {
			// FittingImplant does not override equals, so only the same instance is removed.
			mImplants.remove(pImplant);
		}
	}
	
	public void addBooster(FittingBooster pBooster) {
		if (mBoosters == null) {
			mBoosters = new ArrayList<FittingBooster>();
		}
		// make sure you can only have 1 booster in each slot
		for (int i = 0; i < mBoosters.size(); i++) {
			FittingBooster fi = mBoosters.get(i);
			if (fi.getSlot() == pBooster.getSlot()) {
				mBoosters.remove(i);
				break;
			}
		}
		// add the booster
		mBoosters.add(pBooster);
	}
	
	public void removeBooster(FittingBooster pBooster) {
		if (mBoosters != null) {
			mBoosters.remove(pBooster);
		}
	}
	
	/**
	 * Replacement is keyed by projected id, so two entries with the same type id can both stay.
	 * Entries whose ids were never set all share 0 and replace each other.
	 */
	public void addProjected(FittingProjected pProjected) {
		if (mProjected == null) {
			mProjected = new ArrayList<FittingProjected>();
		}
		// replace any projected with the same projected id
		for (int i = 0; i < mProjected.size(); i++) {
			FittingProjected fi = mProjected.get(i);
			if (fi.getProjectedId() == pProjected.getProjectedId()) {
				mProjected.remove(i);
				break;
			}
		}
		// add the projected
		mProjected.add(pProjected);
	}
	
	public void removeProjected(FittingProjected pProjected) {
		if (mProjected != null) {
			mProjected.remove(pProjected);
		}
	}
	
	public List<FittingModule> getModules() {
		return mModules;
	}
	
	public void setModules(List<FittingModule> modules) {
		this.mModules = modules;
	}
	
	public int getShipTypeId() {
		return mShipTypeId;
	}
	
	public void setShipTypeId(int pShipTypeId) {
		this.mShipTypeId = pShipTypeId;
	}
	
	@Override
	public String getName() {
		return mName;
	}
	
	public void setName(String name) {
		this.mName = name;
	}
	
	public String getCategory() {
		return mCategory;
	}
	
	public void setCategory(String mCategory) {
		this.mCategory = mCategory;
	}
	
	@Override
	public int getIconId() {
		return mIconId;
	}
	
	public void setIconId(int iconID) {
		this.mIconId = iconID;
	}

	@Override
	public ItemType getType() {
		return ItemType.Fitting;
	}

	@Override
	public String getImageUrl() {
		// The image comes from the ship type, not from the fitting.
		return Urls.getTypeImageUrl(mShipTypeId);
	}

	@Override
	public boolean hasTypes() {
		return false;
	}
	
	public String getShipName() {
		return mShipName;
	}
	
	public void setShipName(String mShipName) {
		this.mShipName = mShipName;
	}

	/**
	 * Returns the ship type id, not the fitting id.
	 */
	@Override
	public int getId() {
		return mShipTypeId;
	}

	public int getFittingId() {
		return mFittingId;
	}

	public void setFittingId(int pFittingId) {
		this.mFittingId = pFittingId;
	}

	public FitDamagePattern getDamagePattern() {
		return mDamagePattern;
	}

	public void setDamagePattern(FitDamagePattern pDamagePattern) {
		this.mDamagePattern = pDamagePattern;
	}

	public List<FittingDroneStack> getDrones() {
		return mDrones;
	}

	public void setDrones(List<FittingDroneStack> pDrones) {
		this.mDrones = pDrones;
	}

	public List<FittingImplant> getImplants() {
		return mImplants;
	}

	public void setImplants(List<FittingImplant> pImplants) {
		this.mImplants = pImplants;
	}

	public List<FittingBooster> getBoosters() {
		return mBoosters;
	}

	public void setBoosters(List<FittingBooster> pBoosters) {
		this.mBoosters = pBoosters;
	}
}
