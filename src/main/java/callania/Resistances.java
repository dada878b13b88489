/*
 * Groups three native resistance layers, shield, armor and hull, each returned as a
 * ResistancesLayer. The layer wrappers are built with cMemoryOwn false, so deleting one frees
 * nothing, and a new wrapper is made on each call.
 */
package callania;

public class Resistances {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Resistances(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Resistances obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        callaniaJNI.delete_Resistances(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ResistancesLayer getShield() {
    // The layer wrapper keeps no Java reference to this Resistances object.
    return new ResistancesLayer(callaniaJNI.Resistances_shield_get(swigCPtr, this), false);
  }

  public ResistancesLayer getArmor() {
    return new ResistancesLayer(callaniaJNI.Resistances_armor_get(swigCPtr, this), false);
  }

  public ResistancesLayer getHull() {
    return new ResistancesLayer(callaniaJNI.Resistances_hull_get(swigCPtr, this), false);
  }

}
