/*
 * A damage vector built from four float components, owned by the Java wrapper when it is made
 * through the public constructor. Unlike the Item subclasses, it shares the base's swigCMemOwn
 * flag, so one flag governs both the pattern pointer and the upcast DamageVector pointer.
 */
package callania;

public class DamagePattern extends DamageVector {
  private long swigCPtr;

  protected DamagePattern(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.DamagePattern_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DamagePattern obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The base shares the ownership flag, so the pattern is freed once, here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        callaniaJNI.delete_DamagePattern(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DamagePattern(float em, float thermal, float kinetic, float explosive) {
    this(callaniaJNI.new_DamagePattern__SWIG_2(em, thermal, kinetic, explosive), true);
  }

}
