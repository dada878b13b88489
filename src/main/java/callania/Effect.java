/*
 * Holds a native effect handle and has only lifecycle members. delete frees the handle once if
 * owned and zeroes the pointer, and finalize calls delete for wrappers that were never deleted by
 * hand.
 */
package callania;

public class Effect {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Effect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Effect obj) {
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
        callaniaJNI.delete_Effect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
