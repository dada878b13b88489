/*
 * Wraps a native SQLite connector as a SqlConnector. The parent holds the upcast pointer and
 * always owns it. delete frees this object's own pointer, if owned, and then runs the parent's
 * delete.
 */
package callania;

public class SqliteConnector extends SqlConnector {
  private long swigCPtr;
  private boolean swigCMemOwnDerived;

  protected SqliteConnector(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.SqliteConnector_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SqliteConnector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        callaniaJNI.delete_SqliteConnector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SqliteConnector(String databasePath) {
    // The native object is created from the path, and this wrapper owns it, so delete or finalize
    // frees it.
    this(callaniaJNI.new_SqliteConnector(databasePath), true);
  }

}
