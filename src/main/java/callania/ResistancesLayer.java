/*
 * Read-only view of one native resistance layer with four float values by damage type: em,
 * thermal, kinetic and explosive. Each value is fetched from the native side on every call.
 * Resistances creates these without ownership, so their delete and finalize only zero the pointer.
 */
package callania;

public class ResistancesLayer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ResistancesLayer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResistancesLayer obj) {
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
        callaniaJNI.delete_ResistancesLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getEm() {
    return callaniaJNI.ResistancesLayer_em_get(swigCPtr, this);
  }

  public float getThermal() {
    return callaniaJNI.ResistancesLayer_thermal_get(swigCPtr, this);
  }

  public float getKinetic() {
    return callaniaJNI.ResistancesLayer_kinetic_get(swigCPtr, this);
  }

  public float getExplosive() {
    return callaniaJNI.ResistancesLayer_explosive_get(swigCPtr, this);
  }

}
