/*
 * Wraps a native map from int keys to Skill values, using an address in swigCPtr plus an ownership
 * flag. delete releases the native map only when this wrapper owns it. Skill values cross the
 * boundary as native addresses. They are wrapped on the way out and unwrapped through
 * Skill.getCPtr on the way in.
 */
package callania;

public class SkillsMap {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SkillsMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SkillsMap obj) {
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
        callaniaJNI.delete_SkillsMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SkillsMap() {
    this(callaniaJNI.new_SkillsMap__SWIG_0(), true);
  }

  public SkillsMap(SkillsMap other) {
    this(callaniaJNI.new_SkillsMap__SWIG_1(SkillsMap.getCPtr(other), other), true);
  }

  public long size() {
    return callaniaJNI.SkillsMap_size(swigCPtr, this);
  }

  public boolean empty() {
    return callaniaJNI.SkillsMap_empty(swigCPtr, this);
  }

  public void clear() {
    callaniaJNI.SkillsMap_clear(swigCPtr, this);
  }

  public Skill get(int key) {
    long cPtr = callaniaJNI.SkillsMap_get(swigCPtr, this, key);
    // A zero address becomes null. Any other address gets a new Skill wrapper built with ownership
    // set, so two gets of one key return distinct wrapper objects.
    return (cPtr == 0) ? null : new Skill(cPtr, true);
  }

  public void set(int key, Skill x) {
    // x is passed next to its address so it stays reachable while the native call runs.
    callaniaJNI.SkillsMap_set(swigCPtr, this, key, Skill.getCPtr(x), x);
  }

  public void del(int key) {
    callaniaJNI.SkillsMap_del(swigCPtr, this, key);
  }

  public boolean has_key(int key) {
    return callaniaJNI.SkillsMap_has_key(swigCPtr, this, key);
  }

}
