/*
 * Wraps a native attribute handle. The pointer and ownership flag set by the constructor decide
 * whether delete, called directly or from finalize, frees the handle. getValue reads the value
 * through callaniaJNI.
 */
package callania;

public class Attribute {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Attribute(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Attribute obj) {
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
        callaniaJNI.delete_Attribute(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getValue() {
    return callaniaJNI.Attribute_getValue(swigCPtr, this);
  }

}
