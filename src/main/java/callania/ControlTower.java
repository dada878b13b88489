/*
 * Wraps a native control tower as an Item and contains only lifecycle code. The constructor gives
 * the base an owning upcast pointer and keeps cMemoryOwn for its own pointer, and delete frees its
 * own pointer first, then the base one.
 */
package callania;

public class ControlTower extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected ControlTower(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.ControlTower_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ControlTower obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        callaniaJNI.delete_ControlTower(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
