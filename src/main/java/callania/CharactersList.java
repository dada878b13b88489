/*
 * Holds a native characters list and exposes only its release. delete frees the list once when
 * owned, then sets the pointer to 0 so that a second delete or the finalizer does nothing.
 */
package callania;

public class CharactersList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CharactersList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CharactersList obj) {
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
        callaniaJNI.delete_CharactersList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
