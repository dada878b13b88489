package dk.torbevia.evedroid.evemodel;

import callania.Module.Slot;

public class SlotTypeHelper {

	/**
	 * Maps each SlotType to its callania slot; None takes the default branch. A null argument throws
	 * NullPointerException at the switch.
	 */
	public static Slot fromSlotType(SlotType slottype) {
		Slot slot;
		
		switch(slottype) {
			case Low: {
				slot=Slot.SLOT_LOW;
				break;
			}
			case Med: {
				slot=Slot.SLOT_MED;
				break;
			}
			case High: {
				slot=Slot.SLOT_HI;
				break;
			}
			case Rig: {
				slot=Slot.SLOT_RIG;
				break;
			}
			case Subsystem: {
				slot=Slot.SLOT_SUBSYSTEM;
				break;
			}
			default : {
				slot=Slot.SLOT_NONE;
				break;
			}
		}
		
		return slot;
	}

}
