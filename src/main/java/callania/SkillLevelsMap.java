/*
 * Wraps a native map from int keys to int values, held by the address in swigCPtr. Each query or
 * update passes that address and this object to callaniaJNI. swigCMemOwn records whether this
 * wrapper must free the native map. delete frees it only when owned and then zeroes the address,
 * and finalize calls delete as a fallback.
 */
package callania;

public class SkillLevelsMap {
  /**
   * Native address of the map; 0 means none or already released. getCPtr also returns 0 for a null
   * wrapper.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SkillLevelsMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SkillLevelsMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so a call from finalize and an explicit call cannot both reach the native free.
   * The second caller finds swigCPtr already at 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        callaniaJNI.delete_SkillLevelsMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SkillLevelsMap() {
    this(callaniaJNI.new_SkillLevelsMap__SWIG_0(), true);
  }

  /**
   * other is passed along with its address, which keeps the source wrapper reachable during the
   * native copy. The new wrapper owns the copy.
   */
  public SkillLevelsMap(SkillLevelsMap other) {
    this(callaniaJNI.new_SkillLevelsMap__SWIG_1(SkillLevelsMap.getCPtr(other), other), true);
  }

  public long size() {
    return callaniaJNI.SkillLevelsMap_size(swigCPtr, this);
  }

  public boolean empty() {
    return callaniaJNI.SkillLevelsMap_empty(swigCPtr, this);
  }

  public void clear() {
    callaniaJNI.SkillLevelsMap_clear(swigCPtr, this);
  }

  public int get(int key) {
    return callaniaJNI.SkillLevelsMap_get(swigCPtr, this, key);
  }

  public void set(int key, int x) {
    callaniaJNI.SkillLevelsMap_set(swigCPtr, this, key, x);
  }

  public void del(int key) {
    callaniaJNI.SkillLevelsMap_del(swigCPtr, this, key);
  }

  public boolean has_key(int key) {
    return callaniaJNI.SkillLevelsMap_has_key(swigCPtr, this, key);
  }

}
