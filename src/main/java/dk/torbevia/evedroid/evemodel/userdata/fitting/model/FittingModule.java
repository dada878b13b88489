package dk.torbevia.evedroid.evemodel.userdata.fitting.model;

import java.io.Serializable;

public class FittingModule implements Serializable {

    /**
     * The typeId of this module
     */
    private int typeId;

    /**
     * The ID assigned to this module when it was stored as part of a fitting
     */
    private int id;

    /**
     * ID of the fitting that this module is part of
     */
    private int fittingId;

    /**
     * The sequence id of the module in the fit
     */
    private int orderId;

    /**
     * Typeid of the loaded charge
     */
    private int chargeTypeId;

    /**
     * the linked engine module
     */
    private transient callania.Module modulePointer;

    /**
     * Holds the modules state, for example active, online, overheated.
     */
    private int stateInt;

    /**
     * Package-private, so outside code gets typed modules through Fitting.addModule(int).
     */
    FittingModule(int pModuleTypeId) {
        this.typeId = pModuleTypeId;
    }

    public FittingModule() {
    }

    public int getModuleId() {
        return id;
    }

    public void setModuleId(int mId) {
        this.id = mId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int mModuleTypeId) {
        this.typeId = mModuleTypeId;
    }

    public int getChargeTypeId() {
        return chargeTypeId;
    }

    /**
     * -1 means no charge, which is what Fitting.removeCharge writes. A new module starts at 0.
     */
    public void setChargeTypeId(int mChargeTypeId) {
        this.chargeTypeId = mChargeTypeId;
    }

    /**
     * The pointer is transient, so it is null after deserialization until set again.
     * Fitting.removeModule compares against this link.
     */
    public callania.Module getModulePointer() {
        return modulePointer;
    }

    public void setModulePointer(callania.Module mModulePointer) {
        this.modulePointer = mModulePointer;
    }

    public int getState() {
        return stateInt;
    }

    public void setState(int state) {
        this.stateInt = state;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getFittingId() {
        return fittingId;
    }

    public void setFittingId(int fittingId) {
        this.fittingId = fittingId;
    }

    public enum ModuleState {
        Active, Online, Overheated
    }

    /**
     * These are the values kept in stateInt. They start at 1, so they do not match the enum
     * ordinals (0 to 2), and the default 0 matches no state.
     */
    public static class ModuleStateInt {
        public static int Active = 1;
        public static int Online = 2;
        public static int Overheated = 3;
    }
}
