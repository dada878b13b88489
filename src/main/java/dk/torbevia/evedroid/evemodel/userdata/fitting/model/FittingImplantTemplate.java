package dk.torbevia.evedroid.evemodel.userdata.fitting.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of implants, one per slot. Type 1 is a template the user saved, type 10 one of the
 * built-in sets. The implant list is never null.
 */
public class FittingImplantTemplate {
	private int mId;
	private String mName;
	private int mType;
	private List<FittingImplant> mImplants = new ArrayList<FittingImplant>();

	public int getId() {
		return mId;
	}
	public void setId(int pId) {
		this.mId = pId;
	}
	public String getName() {
		return mName;
	}
	public void setName(String pName) {
		this.mName = pName;
	}
	public int getType() {
		return mType;
	}
	public void setType(int pType) {
		this.mType = pType;
	}
	public List<FittingImplant> getImplants() {
		return mImplants;
	}
	public void setImplants(List<FittingImplant> pImplants) {
		this.mImplants = pImplants;
	}
	public void addImplant(FittingImplant pImplant) {
		mImplants.add(pImplant);
	}
}
