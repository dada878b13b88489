/*
 * Fitting slot categories; SlotTypeHelper maps each one to a callania slot, and None to SLOT_NONE.
 */
package dk.torbevia.evedroid.evemodel;

public enum SlotType { High, Med, Low, None, Rig, Subsystem };
