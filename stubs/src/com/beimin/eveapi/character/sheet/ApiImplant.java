// Stand-in for the old-layout eveapi class of this name: one implant row of the character
// sheet (rowset "implants": typeID, typeName). The sheet names no bonuses; the app fills the
// five attribute bonuses in from the static game data.
package com.beimin.eveapi.character.sheet;

public class ApiImplant {
	private int typeID;
	private String typeName;
	private int charisma;
	private int intelligence;
	private int memory;
	private int perception;
	private int willpower;

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getCharisma() {
		return charisma;
	}

	public void setCharisma(int charisma) {
		this.charisma = charisma;
	}

	public int getIntelligence() {
		return intelligence;
	}

	public void setIntelligence(int intelligence) {
		this.intelligence = intelligence;
	}

	public int getMemory() {
		return memory;
	}

	public void setMemory(int memory) {
		this.memory = memory;
	}

	public int getPerception() {
		return perception;
	}

	public void setPerception(int perception) {
		this.perception = perception;
	}

	public int getWillpower() {
		return willpower;
	}

	public void setWillpower(int willpower) {
		this.willpower = willpower;
	}
}
