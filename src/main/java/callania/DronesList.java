/*
 * Indexed view of a native drone list. size reports the count as a long, and get takes an int
 * index and builds a new owning Drone on each call. Two calls for the same index therefore yield
 * distinct Java objects.
 */
package callania;

public class DronesList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DronesList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DronesList obj) {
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
        callaniaJNI.delete_DronesList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return callaniaJNI.DronesList_size(swigCPtr, this);
  }

  /**
   * A 0 pointer gives null. Any other result is a fresh owning wrapper.
   */
  public Drone get(int i) {
    long cPtr = callaniaJNI.DronesList_get(swigCPtr, this, i);
    return (cPtr == 0) ? null : new Drone(cPtr, true);
  }

}
