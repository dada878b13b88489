/*
 * Static getters that ask the native library for each attribute id every time they are called;
 * nothing is cached on the Java side.
 */
package callania;

/**
 * The engine's attribute ids that the screens read.
 */
public class callania {
  public static int getRIG_SIZE_ATTRIBUTE_ID() {
    return callaniaJNI.RIG_SIZE_ATTRIBUTE_ID_get();
  }

  public static int getUPGRADE_COST_ATTRIBUTE_ID() {
    return callaniaJNI.UPGRADE_COST_ATTRIBUTE_ID_get();
  }

  public static int getPOWER_ATTRIBUTE_ID() {
    return callaniaJNI.POWER_ATTRIBUTE_ID_get();
  }

  public static int getCPU_ATTRIBUTE_ID() {
    return callaniaJNI.CPU_ATTRIBUTE_ID_get();
  }

  public static int getDRONE_CONTROL_DISTANCE_ATTRIBUTE_ID() {
    return callaniaJNI.DRONE_CONTROL_DISTANCE_ATTRIBUTE_ID_get();
  }

  public static int getCAPACITY_ATTRIBUTE_ID() {
    return callaniaJNI.CAPACITY_ATTRIBUTE_ID_get();
  }

}
