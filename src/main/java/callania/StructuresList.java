/*
 * Wraps a native list of Structure objects with int indexes, and exposes size, capacity and
 * reserve for growth control. Elements cross as native addresses. add and set unwrap them with
 * Structure.getCPtr, and get wraps each returned address in a new owning Structure. delete frees
 * the list's native storage only when this wrapper owns it, and finalize calls delete.
 */
package callania;

public class StructuresList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected StructuresList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StructuresList obj) {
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
        callaniaJNI.delete_StructuresList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StructuresList() {
    this(callaniaJNI.new_StructuresList__SWIG_0(), true);
  }

  public StructuresList(long n) {
    this(callaniaJNI.new_StructuresList__SWIG_1(n), true);
  }

  public long size() {
    return callaniaJNI.StructuresList_size(swigCPtr, this);
  }

  public long capacity() {
    return callaniaJNI.StructuresList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    callaniaJNI.StructuresList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return callaniaJNI.StructuresList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    callaniaJNI.StructuresList_clear(swigCPtr, this);
  }

  public void add(Structure x) {
    // Structure.getCPtr returns 0 for a null x, so a null element is sent as address 0.
    callaniaJNI.StructuresList_add(swigCPtr, this, Structure.getCPtr(x), x);
  }

  /**
   * Indexes are int, although size and capacity return long.
   */
  public Structure get(int i) {
    long cPtr = callaniaJNI.StructuresList_get(swigCPtr, this, i);
    // Each non-zero result gets its own Structure built with ownership true. That constructor also
    // hands its Module base an owning upcast address.
    return (cPtr == 0) ? null : new Structure(cPtr, true);
  }

  public void set(int i, Structure val) {
    callaniaJNI.StructuresList_set(swigCPtr, this, i, Structure.getCPtr(val), val);
  }

}
