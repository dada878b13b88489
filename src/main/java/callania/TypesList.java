/*
 * Wraps a native list of int values. Every operation passes swigCPtr and this to callaniaJNI.
 * Values are plain ints, so, unlike the Structure list, nothing is wrapped or unwrapped per
 * element. delete frees the native list only if owned, then zeroes swigCPtr, so later calls pass
 * address 0.
 */
package callania;

public class TypesList {
  private long swigCPtr;
  /**
   * The public constructors set this to true; the protected one takes it from the caller.
   */
  protected boolean swigCMemOwn;

  protected TypesList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TypesList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The owner flag is cleared before the native free, and the address is zeroed even when the list
   * was not owned. After that, getCPtr on this wrapper returns 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        callaniaJNI.delete_TypesList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TypesList() {
    this(callaniaJNI.new_TypesList__SWIG_0(), true);
  }

  public TypesList(long n) {
    this(callaniaJNI.new_TypesList__SWIG_1(n), true);
  }

  public long size() {
    return callaniaJNI.TypesList_size(swigCPtr, this);
  }

  public long capacity() {
    return callaniaJNI.TypesList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    callaniaJNI.TypesList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return callaniaJNI.TypesList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    callaniaJNI.TypesList_clear(swigCPtr, this);
  }

  public void add(int x) {
    callaniaJNI.TypesList_add(swigCPtr, this, x);
  }

  public int get(int i) {
    return callaniaJNI.TypesList_get(swigCPtr, this, i);
  }

  public void set(int i, int val) {
    callaniaJNI.TypesList_set(swigCPtr, this, i, val);
  }

}
