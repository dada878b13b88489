/*
 * Wraps a native damage vector whose total comes from callaniaJNI. Wrappers made with cMemoryOwn
 * false, as the Ship getters make them, free nothing on delete, while owning wrappers free the
 * vector exactly once.
 */
package callania;

public class DamageVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DamageVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DamageVector obj) {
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
        callaniaJNI.delete_DamageVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float total() {
    return callaniaJNI.DamageVector_total(swigCPtr, this);
  }

}
