package dk.torbevia.evedroid.evemodel;

/**
 * A type of category 7 (module). Cpu, power and calibration are filled in by
 * Repository.AddModuleDetails and stay 0 when the type has no such attribute.
 */
public class TypeModule extends Type {

	private float cpu;
	private float power;
	private float calibration;

	public TypeModule(int typeID, String typeName) {
		super(typeID, typeName);
	}

	@Override
	public ItemType getType() {
		return ItemType.Module;
	}

	public float getCpu() {
		return cpu;
	}

	public void setCpu(float cpu) {
		this.cpu = cpu;
	}

	public float getPower() {
		return power;
	}

	public void setPower(float power) {
		this.power = power;
	}

	public float getCalibration() {
		return calibration;
	}

	public void setCalibration(float calibration) {
		this.calibration = calibration;
	}

}
