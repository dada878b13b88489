/*
 * Indexed view of a native booster list. size reports the count as a long and get takes an int
 * index. get builds a new Booster wrapper on each call, so two calls for the same index give two
 * distinct Java objects.
 */
package callania;

public class BoostersList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected BoostersList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BoostersList obj) {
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
        callaniaJNI.delete_BoostersList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return callaniaJNI.BoostersList_size(swigCPtr, this);
  }

  /**
   * A 0 pointer gives null. Any other result is a fresh owning wrapper.
   */
  public Booster get(int i) {
    long cPtr = callaniaJNI.BoostersList_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new Booster(cPtr, true);
  }

}
