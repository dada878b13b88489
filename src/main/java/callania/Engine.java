/*
 * Builds a native engine over a SqlConnector, owns the result, and hands out the gang the engine
 * holds. getGang builds a new owning Gang wrapper on each call, or returns null if the native side
 * returns 0.
 */
package callania;

public class Engine {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Engine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Engine obj) {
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
        callaniaJNI.delete_Engine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Engine(SqlConnector connector) {
    this(callaniaJNI.new_Engine(SqlConnector.getCPtr(connector), connector), true);
  }

  public Gang getGang() {
    long cPtr = callaniaJNI.Engine_getGang(swigCPtr, this);
    return (cPtr == 0) ? null : new Gang(cPtr, true);
  }

}
