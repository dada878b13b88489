/*
 * Wraps a native drone as an Item, with a switch for its active state and range figures read from
 * the native side. Ownership works as in the other Item subclasses: the base always owns the
 * upcast pointer, and this class owns its own pointer only when built with cMemoryOwn true.
 */
package callania;

public class Drone extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Drone(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Drone_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Drone obj) {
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
        callaniaJNI.delete_Drone(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setActive(boolean active) {
    callaniaJNI.Drone_setActive(swigCPtr, this, active);
  }

  public float getMaxRange() {
    return callaniaJNI.Drone_getMaxRange(swigCPtr, this);
  }

  public float getFalloff() {
    return callaniaJNI.Drone_getFalloff(swigCPtr, this);
  }

}
