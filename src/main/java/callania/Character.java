/*
 * Wraps a native pilot as an Item and handles its ship, implants, boosters and skill levels, all
 * through callaniaJNI with this object's own pointer. Each method that returns an object builds a
 * new owning wrapper, or returns null when the native side gives 0. The remove methods pass the
 * derived pointer of the given wrapper, or 0 for null.
 */
package callania;

public class Character extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Character(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Character_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Character obj) {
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
        callaniaJNI.delete_Character(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Returns a new owning Ship wrapper on each call; its delete releases both the Ship handle and
   * the base Item handle it holds.
   */
  public Ship setShip(int typeID) {
    long cPtr = callaniaJNI.Character_setShip(swigCPtr, this, typeID);
    return (cPtr == 0) ? null : new Ship(cPtr, true);
  }

  public void setAllSkillsLevel(int level) {
    callaniaJNI.Character_setAllSkillsLevel(swigCPtr, this, level);
  }

  public void setSkillLevels(SkillLevelsMap levels) {
    // SkillLevelsMap.getCPtr sends a null map as pointer 0, and the map object itself is passed so
    // it stays reachable for the length of the call.
    callaniaJNI.Character_setSkillLevels(swigCPtr, this, SkillLevelsMap.getCPtr(levels), levels);
  }

  public Implant addImplant(int typeID) {
    long cPtr = callaniaJNI.Character_addImplant(swigCPtr, this, typeID);
    return (cPtr == 0) ? null : new Implant(cPtr, true);
  }

  public Implant getImplant(int slot) {
    long cPtr = callaniaJNI.Character_getImplant(swigCPtr, this, slot);
    return (cPtr == 0) ? null : new Implant(cPtr, true);
  }

  public void removeImplant(Implant implant) {
    // Implant.getCPtr gives the Implant's own pointer rather than the base Item pointer, and gives
    // 0 for null.
    callaniaJNI.Character_removeImplant(swigCPtr, this, Implant.getCPtr(implant), implant);
  }

  public ImplantsList getImplants() {
    long cPtr = callaniaJNI.Character_getImplants(swigCPtr, this);
    return (cPtr == 0) ? null : new ImplantsList(cPtr, true);
  }

  public Booster addBooster(int typeID) {
    long cPtr = callaniaJNI.Character_addBooster(swigCPtr, this, typeID);
    return (cPtr == 0) ? null : new Booster(cPtr, true);
  }

  public Booster getBooster(int slot) {
    long cPtr = callaniaJNI.Character_getBooster(swigCPtr, this, slot);
    return (cPtr == 0) ? null : new Booster(cPtr, true);
  }

  public void removeBooster(Booster booster) {
    callaniaJNI.Character_removeBooster(swigCPtr, this, Booster.getCPtr(booster), booster);
  }

  public BoostersList getBoosters() {
    long cPtr = callaniaJNI.Character_getBoosters(swigCPtr, this);
    return (cPtr == 0) ? null : new BoostersList(cPtr, true);
  }

}
