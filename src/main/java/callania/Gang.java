/*
 * Wraps a native gang as an Item. addPilot asks the native side for a new pilot and returns it in
 * a new owning Character wrapper, or returns null for a 0 pointer. delete frees this class's own
 * pointer when owned, then the base pointer.
 */
package callania;

public class Gang extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Gang(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Gang_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Gang obj) {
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
        callaniaJNI.delete_Gang(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Character addPilot() {
    long cPtr = callaniaJNI.Gang_addPilot(swigCPtr, this);
    return (cPtr == 0) ? null : new Character(cPtr, true);
  }

}
