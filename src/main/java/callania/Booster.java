/*
 * Wraps a native booster as an Item and holds two native pointers. The base Item wrapper always
 * owns the upcast pointer, while this class owns its own pointer only when built with cMemoryOwn
 * true. delete releases this class's pointer first, then the base one.
 */
package callania;

public class Booster extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Booster(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Booster_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Booster obj) {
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
        callaniaJNI.delete_Booster(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getSlot() {
    return callaniaJNI.Booster_getSlot(swigCPtr, this);
  }

}
