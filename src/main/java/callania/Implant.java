/*
 * Wraps a native implant as an Item and reports its slot as an int from the native side. Like the
 * other Item subclasses, it holds two pointers: its own, owned as the constructor says, and an
 * owning upcast pointer in the base.
 */
package callania;

public class Implant extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Implant(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Implant_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Implant obj) {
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
        callaniaJNI.delete_Implant(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getSlot() {
    return callaniaJNI.Implant_getSlot(swigCPtr, this);
  }

}
