/*
 * Indexed view of a native module list, as returned by Ship.getModules. size gives a long count
 * and get builds an owning Module on each call. Any FittingModule set on one wrapper is therefore
 * absent from a wrapper fetched again for the same index.
 */
package callania;

public class ModulesList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ModulesList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ModulesList obj) {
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
        callaniaJNI.delete_ModulesList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return callaniaJNI.ModulesList_size(swigCPtr, this);
  }

  /**
   * A 0 pointer gives null. Any other result is a fresh owning wrapper.
   */
  public Module get(int i) {
    long cPtr = callaniaJNI.ModulesList_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new Module(cPtr, true);
  }

}
