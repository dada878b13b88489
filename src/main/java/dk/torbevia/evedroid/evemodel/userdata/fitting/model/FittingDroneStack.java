/*
 * Groups drones of one type id behind a single entry, keeping a Stack of Drone objects beside a
 * separate count, an active flag and stored ids. Fitting.addDrone either pushes a drone and calls
 * increaseCount on an inactive stack below the maximum, or builds a new stack. Count is never
 * taken from the Stack's size, so callers must change both together.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting.model;

import callania.Drone;

import java.util.Stack;

/**
 * A drone stack holds order-id and counts, thus giving a list of drones in the UI. In the model
 * the different drones in each stack is represented as well.
 * 
 */
public class FittingDroneStack {

    private int droneId;
    private int fittingId;
    private int orderId;

    private int typeId;
    private boolean isActive;
    private Stack<Drone> drones;
    /**
     * Set to 1 by the three-argument constructor; popDrone, clearDrones and decreaseCount each
     * leave the other side unchanged.
     */
    private int count;

    public FittingDroneStack() {

    }

    public FittingDroneStack(int typeId, boolean isActive, Drone drone) {
        this.typeId = typeId;
        this.isActive = isActive;
        drones = new Stack<Drone>();
        drones.push(drone);
        count = 1;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Passes the flag on to every held drone so the stack and its drones agree; after the
     * no-argument constructor there are none until pushDrone creates the Stack.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
        if (drones != null) {
            for (Drone d : drones) {
                d.setActive(isActive);
            }
        }
    }

    public void clearDrones() {
        if (drones != null) {
            drones.clear();
        }
    }

    public void pushDrone(Drone drone) {
        if (drones == null) {
            drones = new Stack<Drone>();
        }
        drones.push(drone);
    }

    /**
     * Stack.pop and peek throw EmptyStackException once no drones remain, for example after
     * clearDrones.
     */
    public Drone popDrone() {
        return drones.pop();
    }

    public Drone getDrone() {
        return drones.peek();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void increaseCount() {
        this.count += 1;
    }

    public void decreaseCount() {
        this.count -= 1;
    }

    public int getDroneId() {
        return droneId;
    }

    public void setDroneId(int droneId) {
        this.droneId = droneId;
    }

    public int getFittingId() {
        return fittingId;
    }

    public void setFittingId(int fittingId) {
        this.fittingId = fittingId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
