/*
 * Reads the passive shield and the shield, armor and hull repair figures of a native tank object,
 * one float per getter. Each getter passes the stored pointer and the wrapper itself to the native
 * side. delete zeroes that pointer, so the getters must be called before delete.
 */
package callania;

public class Tank {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Tank(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Tank obj) {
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
        callaniaJNI.delete_Tank(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getPassiveShield() {
    return callaniaJNI.Tank_passiveShield_get(swigCPtr, this);
  }

  public float getShieldRepair() {
    return callaniaJNI.Tank_shieldRepair_get(swigCPtr, this);
  }

  public float getArmorRepair() {
    return callaniaJNI.Tank_armorRepair_get(swigCPtr, this);
  }

  public float getHullRepair() {
    return callaniaJNI.Tank_hullRepair_get(swigCPtr, this);
  }

}
