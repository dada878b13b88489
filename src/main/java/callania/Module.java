/*
 * Wraps a native fitted module as an Item and adds a Java-only link to the FittingModule it was
 * made from. State, slot, range, charge size and charge handling all go through callaniaJNI, and
 * the nested enums translate between Java constants and native ints. The link lives on one wrapper
 * only: ModulesList.get and Ship.addModule build a new Module on each call, so a wrapper fetched
 * again starts with no link.
 */
package callania;

import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;

/**
 * Serializable so that a selection of modules can travel in an Intent. The native pointer travels
 * as a number and readResolve wraps it again in the same process; the stored-module link does not
 * travel.
 */
public class Module extends Item implements java.io.Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * This field is not transient, so the native pointer is written to the stream as a number; the
   * ownership flag is transient and reads back as false.
   */
  private long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  /**
   * The stored module this engine module was made from. Java side only.
   */
  private transient FittingModule fittingModule;

  protected Module(long cPtr, boolean cMemoryOwn) {
    super(callaniaJNI.Module_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Module obj) {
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
        callaniaJNI.delete_Module(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * A module read back from a stream wraps the same native module; its base wrapper holds a
   * reference of its own.
   */
  protected Object readResolve() {
    // A deserialized object has swigCMemOwnDerived false and no FittingModule. The replacement
    // also gets false for its own pointer, so its delete skips delete_Module and frees only the
    // base upcast handle.
    return (swigCPtr == 0) ? this : new Module(swigCPtr, false);
  }

  public FittingModule getFittingModule() {
    return fittingModule;
  }

  public void setFittingModule(FittingModule fittingModule) {
    this.fittingModule = fittingModule;
  }

  public State getState() {
    // swigToEnum throws IllegalArgumentException if the native state int matches no State
    // constant.
    return State.swigToEnum(callaniaJNI.Module_getState(swigCPtr, this));
  }

  public void setState(State state) {
    // A null state throws NullPointerException on swigValue before any native call is made.
    callaniaJNI.Module_setState(swigCPtr, this, state.swigValue());
  }

  public boolean canHaveState(State state) {
    return callaniaJNI.Module_canHaveState(swigCPtr, this, state.swigValue());
  }

  public Slot getSlot() {
    return Slot.swigToEnum(callaniaJNI.Module_getSlot(swigCPtr, this));
  }

  public float getMaxRange() {
    return callaniaJNI.Module_getMaxRange(swigCPtr, this);
  }

  public float getFalloff() {
    return callaniaJNI.Module_getFalloff(swigCPtr, this);
  }

  public int getChargeSize() {
    return callaniaJNI.Module_getChargeSize(swigCPtr, this);
  }

  public TypesList getChargeGroups() {
    long cPtr = callaniaJNI.Module_getChargeGroups(swigCPtr, this);
    return (cPtr == 0) ? null : new TypesList(cPtr, true);
  }

  /**
   * Null when the module does not take this charge.
   */
  public Charge setCharge(int typeID) {
    // Each call makes a new owning Charge wrapper; getCharge behaves the same way and returns null
    // for a 0 pointer.
    long cPtr = callaniaJNI.Module_setCharge(swigCPtr, this, typeID);
    return (cPtr == 0) ? null : new Charge(cPtr, true);
  }

  public Charge getCharge() {
    long cPtr = callaniaJNI.Module_getCharge(swigCPtr, this);
    return (cPtr == 0) ? null : new Charge(cPtr, true);
  }

  public void clearCharge() {
    callaniaJNI.Module_clearCharge(swigCPtr, this);
  }

  /**
   * The values mirror native ints. STATE_UNKNOWN takes its value from callaniaJNI and each later
   * constant takes one more than the previous one, so with a native value k, STATE_OFFLINE is k+1
   * and STATE_OVERLOADED is k+4.
   */
  public enum State {
    STATE_UNKNOWN(callaniaJNI.Module_STATE_UNKNOWN_get()),
    STATE_OFFLINE,
    STATE_ONLINE,
    STATE_ACTIVE,
    STATE_OVERLOADED;

    public final int swigValue() {
      return swigValue;
    }

    public static State swigToEnum(int swigValue) {
      // Linear search over the constants; the first constant whose value equals the argument is
      // returned.
      for (State swigEnum : State.class.getEnumConstants())
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + State.class + " with value " + swigValue);
    }

    /**
     * Numbered from SwigNext.next, which the previous constant's constructor set.
     */
    private State() {
      this.swigValue = SwigNext.next++;
    }

    private State(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue + 1;
    }

    private final int swigValue;

    /**
     * The counter lives in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

  /**
   * SLOT_UNKNOWN and SLOT_NONE both take their values from callaniaJNI. SLOT_NONE's constructor
   * resets the counter, so with a native SLOT_NONE value n, SLOT_HI is n+1 and SLOT_MODE is n+6,
   * whatever SLOT_UNKNOWN holds.
   */
  public enum Slot {
    SLOT_UNKNOWN(callaniaJNI.Module_SLOT_UNKNOWN_get()),
    SLOT_NONE(callaniaJNI.Module_SLOT_NONE_get()),
    SLOT_HI,
    SLOT_MED,
    SLOT_LOW,
    SLOT_RIG,
    SLOT_SUBSYSTEM,
    SLOT_MODE;

    public final int swigValue() {
      return swigValue;
    }

    public static Slot swigToEnum(int swigValue) {
      for (Slot swigEnum : Slot.class.getEnumConstants())
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + Slot.class + " with value " + swigValue);
    }

    private Slot() {
      this.swigValue = SwigNext.next++;
    }

    private Slot(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue + 1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

  /**
   * HARDPOINT_LAUNCHER and HARDPOINT_TURRET are one and two above the native HARDPOINT_NONE value;
   * Ship takes these constants for its hardpoint queries.
   */
  public enum Hardpoint {
    HARDPOINT_NONE(callaniaJNI.Module_HARDPOINT_NONE_get()),
    HARDPOINT_LAUNCHER,
    HARDPOINT_TURRET;

    public final int swigValue() {
      return swigValue;
    }

    public static Hardpoint swigToEnum(int swigValue) {
      for (Hardpoint swigEnum : Hardpoint.class.getEnumConstants())
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + Hardpoint.class + " with value " + swigValue);
    }

    private Hardpoint() {
      this.swigValue = SwigNext.next++;
    }

    private Hardpoint(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue + 1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
