/*
 * Indexed view of a native implant list, as returned by Character.getImplants. size gives the
 * count as a long and get takes an int index. The index is passed to the native side as is, with
 * no bounds check in Java.
 */
package callania;

public class ImplantsList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ImplantsList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ImplantsList obj) {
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
        callaniaJNI.delete_ImplantsList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return callaniaJNI.ImplantsList_size(swigCPtr, this);
  }

  /**
   * A 0 pointer gives null. Any other result is a fresh owning wrapper.
   */
  public Implant get(int i) {
    long cPtr = callaniaJNI.ImplantsList_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new Implant(cPtr, true);
  }

}
