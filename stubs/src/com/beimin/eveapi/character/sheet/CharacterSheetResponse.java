// Stand-in for the old-layout eveapi class of this name: the answer of /char/CharacterSheet,
// with its skills and implants. Race, bloodline and ancestry are kept as the page's text.
package com.beimin.eveapi.character.sheet;

import com.beimin.eveapi.response.ApiResponse;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class CharacterSheetResponse extends ApiResponse {
	private long characterID;
	private String name;
	private String race;
	private Date dateOfBirth;
	private String bloodLine;
	private String ancestry;
	private String gender;
	private String corporationName;
	private long corporationID;
	private String allianceName;
	private Long allianceID;
	private String cloneName;
	private long cloneSkillPoints;
	private double balance;
	private int intelligence;
	private int memory;
	private int charisma;
	private int perception;
	private int willpower;
	private final Set<ApiSkill> skills = new LinkedHashSet<ApiSkill>();
	private final Set<ApiImplant> implants = new LinkedHashSet<ApiImplant>();

	public long getCharacterID() {
		return characterID;
	}

	public void setCharacterID(long characterID) {
		this.characterID = characterID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRace() {
		return race;
	}

	public void setRace(String race) {
		this.race = race;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getBloodLine() {
		return bloodLine;
	}

	public void setBloodLine(String bloodLine) {
		this.bloodLine = bloodLine;
	}

	public String getAncestry() {
		return ancestry;
	}

	public void setAncestry(String ancestry) {
		this.ancestry = ancestry;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCorporationName() {
		return corporationName;
	}

	public void setCorporationName(String corporationName) {
		this.corporationName = corporationName;
	}

	public long getCorporationID() {
		return corporationID;
	}

	public void setCorporationID(long corporationID) {
		this.corporationID = corporationID;
	}

	public String getAllianceName() {
		return allianceName;
	}

	public void setAllianceName(String allianceName) {
		this.allianceName = allianceName;
	}

	public Long getAllianceID() {
		return allianceID;
	}

	public void setAllianceID(Long allianceID) {
		this.allianceID = allianceID;
	}

	public String getCloneName() {
		return cloneName;
	}

	public void setCloneName(String cloneName) {
		this.cloneName = cloneName;
	}

	public long getCloneSkillPoints() {
		return cloneSkillPoints;
	}

	public void setCloneSkillPoints(long cloneSkillPoints) {
		this.cloneSkillPoints = cloneSkillPoints;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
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

	public int getCharisma() {
		return charisma;
	}

	public void setCharisma(int charisma) {
		this.charisma = charisma;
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

	public void addSkill(ApiSkill skill) {
		skills.add(skill);
	}

	public Set<ApiSkill> getSkills() {
		return skills;
	}

	public void addImplant(ApiImplant implant) {
		implants.add(implant);
	}

	public Set<ApiImplant> getImplants() {
		return implants;
	}
}
