/*
 * Wraps a native ship as an Item and is the main surface for fitting it. Modules and drones are
 * added by type ID and come back as new owning wrappers, or null for a 0 pointer, and are removed
 * again by passing the wrapper. The remaining methods are read-outs from the native side: fitting
 * resources as used and total pairs, capacitor, targeting and movement figures, and hit points,
 * resistances, tank and damage as non-owning wrappers. Nothing is cached in Java; each getter
 * calls callaniaJNI again.
 */
package callania;

public class Ship extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Ship(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Ship_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Ship obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        callaniaJNI.delete_Ship(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Module addModule(int typeID) {
    long cPtr = callaniaJNI.Ship_addModule(swigCPtr, this, typeID);
    // A new wrapper is built on each call, so the Module returned here is not the same Java object
    // that getModules later returns; set a FittingModule link on the wrapper the caller keeps.
    return (cPtr == 0) ? null : new Module(cPtr, true);
  }

  public void removeModule(Module module) {
    // Module.getCPtr gives the module's own pointer and 0 for null. The wrapper is not deleted
    // here, so it still holds its pointer afterwards.
    callaniaJNI.Ship_removeModule(swigCPtr, this, Module.getCPtr(module), module);
  }

  public void removeProjectedModule(Module module) {
    callaniaJNI.Ship_removeProjectedModule(swigCPtr, this, Module.getCPtr(module), module);
  }

  public void removeProjectedDrone(Drone drone) {
    callaniaJNI.Ship_removeProjectedDrone(swigCPtr, this, Drone.getCPtr(drone), drone);
  }

  public Drone addDrone(int typeID) {
    long cPtr = callaniaJNI.Ship_addDrone(swigCPtr, this, typeID);
    return (cPtr == 0) ? null : new Drone(cPtr, true);
  }

  public void removeDrone(Drone drone) {
    // As with removeModule, the Drone wrapper keeps its pointer after the call.
    callaniaJNI.Ship_removeDrone(swigCPtr, this, Drone.getCPtr(drone), drone);
  }

  public ModulesList getModules() {
    long cPtr = callaniaJNI.Ship_getModules(swigCPtr, this);
    return (cPtr == 0) ? null : new ModulesList(cPtr, true);
  }

  public DronesList getDrones() {
    long cPtr = callaniaJNI.Ship_getDrones(swigCPtr, this);
    return (cPtr == 0) ? null : new DronesList(cPtr, true);
  }

  /**
   * The ship keeps its own copy of the pattern.
   */
  public void setDamagePattern(DamagePattern damagePattern) {
    // A null pattern is sent as pointer 0, and DamagePattern.getCPtr gives the pattern's own
    // pointer, not the pointer of its DamageVector base.
    callaniaJNI.Ship_setDamagePattern(swigCPtr, this, DamagePattern.getCPtr(damagePattern), damagePattern);
  }

  public int getNumberOfSlots(Module.Slot slot) {
    // The enum's native int is sent; a null slot throws NullPointerException before the native
    // call.
    return callaniaJNI.Ship_getNumberOfSlots(swigCPtr, this, slot.swigValue());
  }

  public int getUsedHardpoints(Module.Hardpoint hardpoint) {
    // Used and free hardpoints are separate native queries; Java does not derive one from the
    // other.
    return callaniaJNI.Ship_getUsedHardpoints(swigCPtr, this, hardpoint.swigValue());
  }

  public int getFreeHardpoints(Module.Hardpoint hardpoint) {
    return callaniaJNI.Ship_getFreeHardpoints(swigCPtr, this, hardpoint.swigValue());
  }

  public int getActiveDrones() {
    return callaniaJNI.Ship_getActiveDrones(swigCPtr, this);
  }

  public int getMaxActiveDrones() {
    return callaniaJNI.Ship_getMaxActiveDrones(swigCPtr, this);
  }

  public int getMaxTargets() {
    return callaniaJNI.Ship_getMaxTargets(swigCPtr, this);
  }

  public float getCalibrationUsed() {
    // Each used getter pairs with the total getter that follows it. Both return native floats read
    // fresh, so a caller working out what is left, for example 350 total minus 300 used giving 50,
    // must read both after the last fitting change.
    return callaniaJNI.Ship_getCalibrationUsed(swigCPtr, this);
  }

  public float getTotalCalibration() {
    return callaniaJNI.Ship_getTotalCalibration(swigCPtr, this);
  }

  public float getCpuUsed() {
    return callaniaJNI.Ship_getCpuUsed(swigCPtr, this);
  }

  public float getTotalCpu() {
    return callaniaJNI.Ship_getTotalCpu(swigCPtr, this);
  }

  public float getPowerGridUsed() {
    return callaniaJNI.Ship_getPowerGridUsed(swigCPtr, this);
  }

  public float getTotalPowerGrid() {
    return callaniaJNI.Ship_getTotalPowerGrid(swigCPtr, this);
  }

  public float getDroneBayUsed() {
    return callaniaJNI.Ship_getDroneBayUsed(swigCPtr, this);
  }

  public float getTotalDroneBay() {
    return callaniaJNI.Ship_getTotalDroneBay(swigCPtr, this);
  }

  public float getDroneBandwidthUsed() {
    return callaniaJNI.Ship_getDroneBandwidthUsed(swigCPtr, this);
  }

  public float getTotalDroneBandwidth() {
    return callaniaJNI.Ship_getTotalDroneBandwidth(swigCPtr, this);
  }

  public float getCapCapacity() {
    return callaniaJNI.Ship_getCapCapacity(swigCPtr, this);
  }

  public float getCapStableLevel() {
    return callaniaJNI.Ship_getCapStableLevel(swigCPtr, this);
  }

  public float getCapLastsTime() {
    return callaniaJNI.Ship_getCapLastsTime(swigCPtr, this);
  }

  public float getCapRecharge() {
    return callaniaJNI.Ship_getCapRecharge(swigCPtr, this);
  }

  public float getCapUsed() {
    return callaniaJNI.Ship_getCapUsed(swigCPtr, this);
  }

  public float getMaxTargetRange() {
    return callaniaJNI.Ship_getMaxTargetRange(swigCPtr, this);
  }

  public float getScanResolution() {
    return callaniaJNI.Ship_getScanResolution(swigCPtr, this);
  }

  public float getScanStrength() {
    return callaniaJNI.Ship_getScanStrength(swigCPtr, this);
  }

  public float getVelocity() {
    return callaniaJNI.Ship_getVelocity(swigCPtr, this);
  }

  public float getAlignTime() {
    return callaniaJNI.Ship_getAlignTime(swigCPtr, this);
  }

  public float getSignatureRadius() {
    return callaniaJNI.Ship_getSignatureRadius(swigCPtr, this);
  }

  public float getWarpSpeed() {
    return callaniaJNI.Ship_getWarpSpeed(swigCPtr, this);
  }

  /**
   * These getters return non-owning wrappers of values the ship keeps; deleting them frees nothing.
   */
  public HitPoints getHitPoints() {
    // The HitPoints wrapper holds no reference to this Ship, so keeping it does not keep the Ship
    // reachable.
    return new HitPoints(callaniaJNI.Ship_getHitPoints(swigCPtr, this), false);
  }

  public HitPoints getEffectiveHitPoints() {
    return new HitPoints(callaniaJNI.Ship_getEffectiveHitPoints(swigCPtr, this), false);
  }

  public Resistances getResistances() {
    // Each call builds a new Resistances wrapper, and its layer getters in turn build non-owning
    // wrappers.
    return new Resistances(callaniaJNI.Ship_getResistances(swigCPtr, this), false);
  }

  public Tank getEffectiveTank() {
    return new Tank(callaniaJNI.Ship_getEffectiveTank(swigCPtr, this), false);
  }

  public DamageVector getWeaponDps() {
    // These are returned as plain non-owning DamageVector wrappers, so total is the only read-out
    // they offer.
    return new DamageVector(callaniaJNI.Ship_getWeaponDps(swigCPtr, this), false);
  }

  public DamageVector getWeaponVolley() {
    return new DamageVector(callaniaJNI.Ship_getWeaponVolley(swigCPtr, this), false);
  }

  public DamageVector getDroneDps() {
    return new DamageVector(callaniaJNI.Ship_getDroneDps(swigCPtr, this), false);
  }

}
