/*
 * Read-only view of three native floats: shield, armor and hull. Each value is fetched through
 * callaniaJNI on every call rather than cached. Ship hands these out with cMemoryOwn false, so
 * delete then only zeroes the pointer and frees nothing.
 */
package callania;

public class HitPoints {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected HitPoints(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(HitPoints obj) {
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
        callaniaJNI.delete_HitPoints(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getShield() {
    return callaniaJNI.HitPoints_shield_get(swigCPtr, this);
  }

  public float getArmor() {
    return callaniaJNI.HitPoints_armor_get(swigCPtr, this);
  }

  public float getHull() {
    return callaniaJNI.HitPoints_hull_get(swigCPtr, this);
  }

}
