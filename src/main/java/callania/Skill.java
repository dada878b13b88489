/*
 * Wraps a native Skill handle as an Item. The parent gets the upcast pointer and always owns it.
 * This object's flag decides only whether delete frees the Skill pointer, which happens before the
 * parent's delete.
 */
package callania;

public class Skill extends Item {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected Skill(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Skill_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Skill obj) {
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
        callaniaJNI.delete_Skill(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
