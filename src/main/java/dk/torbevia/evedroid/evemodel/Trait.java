/*
 * Holds one trait's text, unit, bonus amount and type, all fixed at construction; a null type is
 * what marks the trait as a role bonus rather than one tied to a type.
 */
package dk.torbevia.evedroid.evemodel;

public class Trait  {

	private String traitText;
	private String traitUnit;
	private double traitBonus;
	private String traitType;
	public Trait(String traitText, String traitUnit, double traitBonus, String traitType) {
		this.traitText = traitText;
		this.traitUnit = traitUnit;
		this.traitBonus = traitBonus;
		this.traitType = traitType;
	}
	
	public boolean isRoleBonus() { return traitType == null; }
	public String getTraitType() { return traitType; }
	public String getTraitText() { return traitText; }
	public String getTraitUnit() { return traitUnit; }
	public double getTraitBonus() { return traitBonus; }

}
