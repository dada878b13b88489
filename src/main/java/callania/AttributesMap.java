/*
 * Holds a native map handle and offers only its release. delete frees the map through callaniaJNI
 * once, and only when the wrapper owns it, then zeroes the pointer so that later calls, including
 * the one from finalize, do nothing.
 */
package callania;

public class AttributesMap {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected AttributesMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AttributesMap obj) {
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
        callaniaJNI.delete_AttributesMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
