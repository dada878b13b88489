/*
 * Wraps a native charge as an Item and has no members of its own. delete releases this class's
 * pointer when it owns it, then always calls Item.delete for the upcast pointer, which the
 * constructor marks as owned.
 */
package callania;

public class Charge extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Charge(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Charge_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Charge obj) {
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
        callaniaJNI.delete_Charge(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
