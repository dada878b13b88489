/*
 * Java view of a native Structure that also acts as a Module. The constructor gives the base class
 * an upcast address and keeps the derived address in swigCPtr. Getters forward swigCPtr through
 * callaniaJNI. Object results are wrapped with the ownership flag false.
 */
package callania;

public class Structure extends Module {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Structure(long cPtr, boolean cMemoryOwn) {
    // The base always receives ownership true for the upcast address. The caller's cMemoryOwn
    // governs only the derived address, through swigCMemOwnDerived.
    super(callaniaJNI.Structure_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Structure obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Releases the derived address first, then calls super.delete so the base releases its own. A
   * repeat call finds swigCPtr at 0 and only reaches the base.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        callaniaJNI.delete_Structure(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Resistances getResistances() {
    return new Resistances(callaniaJNI.Structure_getResistances(swigCPtr, this), false);
  }

  public Tank getTank() {
    return new Tank(callaniaJNI.Structure_getTank(swigCPtr, this), false);
  }

  public Tank getEffectiveTank() {
    return new Tank(callaniaJNI.Structure_getEffectiveTank(swigCPtr, this), false);
  }

  public HitPoints getHitPoints() {
    return new HitPoints(callaniaJNI.Structure_getHitPoints(swigCPtr, this), false);
  }

  public HitPoints getEffectiveHitPoints() {
    return new HitPoints(callaniaJNI.Structure_getEffectiveHitPoints(swigCPtr, this), false);
  }

  public float getShieldRecharge() {
    return callaniaJNI.Structure_getShieldRecharge(swigCPtr, this);
  }

}
