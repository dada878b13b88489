package callania;

public class Item {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Item(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Item obj) {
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
        callaniaJNI.delete_Item(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Only for subclasses that are restored from a stream; the pointer stays 0.
   */
  protected Item() {
  }

  public int getTypeID() {
    return callaniaJNI.Item_getTypeID(swigCPtr, this);
  }

  public String getTypeName() {
    return callaniaJNI.Item_getTypeName(swigCPtr, this);
  }

  public int getGroupID() {
    return callaniaJNI.Item_getGroupID(swigCPtr, this);
  }

  /**
   * Never null: an attribute the type lacks comes back with its default value.
   */
  public Attribute getAttribute(int attributeID) {
    return new Attribute(callaniaJNI.Item_getAttribute(swigCPtr, this, attributeID), true);
  }

  public boolean hasAttribute(int attributeID) {
    return callaniaJNI.Item_hasAttribute(swigCPtr, this, attributeID);
  }

}
