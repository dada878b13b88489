/*
 * Holds a native connector pointer and whether this object owns it. delete frees an owned object
 * once, then zeroes the pointer, so later calls (including from finalize) do nothing.
 */
package callania;

public class SqlConnector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SqlConnector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SqlConnector obj) {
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
        callaniaJNI.delete_SqlConnector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
