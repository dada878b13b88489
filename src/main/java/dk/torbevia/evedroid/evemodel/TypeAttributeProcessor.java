/*
 * Rewrites a TypeAttribute in place for display. Process first runs any processors registered
 * under the attribute's name, then every generic processor in a fixed order. Each processor checks
 * the unit id or unit display name and, when it matches, replaces the value with a string,
 * rescales the float, or clears or changes the unit. The lookup processors fetch the referenced
 * group, attribute or type from the repository.
 */
package dk.torbevia.evedroid.evemodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TypeAttributeProcessor {

	private static interface Processor {
		void Do(Repository repo, TypeAttribute typeAttr);
	};
	
	private static Processor toPercent = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			 
			 // Example: unit 108 with value 0.75 gives the string "25".
			 if (ta.getUnitId()==108||ta.getUnitId()==111) { // Reduction 
				ta.setValueString("" + Math.round(100f-(ta.getValueFloat() * 100f)));
			 }
			 if (ta.getUnitId()==127) { // Absolute percent
				 ta.setValueString("" + Math.round(ta.getValueFloat()*100f));
			 }
			
		}
	};
	private static Processor sizeClassUnit = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			 // Sizes 1 to 4 get names; any other value leaves the string unset, but the unit text
			 // is still cleared.
			 if (ta.getUnitDisplayName().equals("1=small 2=medium 3=l")) {
					switch(ta.getValueInteger()){
						case 1: {ta.setValueString("Small"); break;}
						case 2: {ta.setValueString("Medium"); break;}
						case 3: {ta.setValueString("Large"); break;}
						case 4: {ta.setValueString("XLarge"); break;}
					}
					ta.setUnitDisplayName("");
				}			 
		}
	};
	private static Processor booleanUnit = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			 if (ta.getUnitDisplayName().equals("1=True 0=False")) {
					if (ta.getValueInteger()==1) {
						ta.setValueString("True");
					} else {
						ta.setValueString("False");
					}
					ta.setUnitDisplayName("");
				}
		}
	};
	private static Processor groupID = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			 // Replaces the numeric id with the name of the group it refers to and takes that
			 // group's icon.
			 if (ta.getUnitDisplayName().equals("groupID")) {
					// lookup groupID
					Group group = repo.getGroup(ta.getValueInteger());
					ta.setValueString(group.getName());
					ta.setIconId(group.getIconID());
					ta.setUnitDisplayName("");
				}
		}
	};
	private static Processor attributeID = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			 if (ta.getUnitDisplayName().equals("attributeID")) {
					// lookup attributeID
					TypeAttribute attr = repo.getTypeAttribute(ta.getValueInteger());
					ta.setValueString(attr.getName());
					ta.setIconId(attr.getIconId());
					ta.setUnitDisplayName("");
				}
		}
	};
	private static Processor typeID = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			 if (ta.getUnitDisplayName().equals("typeID")) {
				// lookup typeID
				Type type = repo.getType(ta.getValueInteger());
				ta.setValueString(type.getName());
				ta.setUnitDisplayName("");
			}
		}
	};
	private static Processor superscript = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			if (ta.getUnitDisplayName().equals("m3")) {
				ta.setUnitDisplayName("m"+'\u00B3');
			}
		}
	};
	private static Processor millisecond = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			// Example: a value of 5000 with unit "s" becomes 5.
			if (ta.getUnitDisplayName().equals("s")) {
				ta.setValueFloat(ta.getValueFloat() / 1000f);
			}
		}
	};
	private static Processor sex = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			// Values other than 1, 2 and 3 keep both the number and the unit text.
			if (ta.getUnitDisplayName().equals("1=Male 2=Unisex 3=Female")) {
				if (ta.getValueInteger()==1) {
					ta.setValueString("Male");ta.setUnitDisplayName("");
				} else if (ta.getValueInteger()==2) {
					ta.setValueString("Unisex");ta.setUnitDisplayName("");
				} else if (ta.getValueInteger()==3) {
					ta.setValueString("Female");ta.setUnitDisplayName("");
				}
			}
		}
	};
	private static Processor modifierPercent = new Processor() {
		public void Do(Repository repo, TypeAttribute ta) {
			// Example: 1.1 becomes about 10 and 0.9 becomes about -10, which turns a multiplier
			// into a percent change.
			if (ta.getUnitId()==109) {
				ta.setValueFloat((ta.getValueFloat()*100f)-100f);
			}
		}
	};
	
	
	private static final Map<String, Processor[]> processors;
	static {
		Map<String, Processor[]> map = new HashMap<String, Processor[]>();
		processors = Collections.unmodifiableMap(map);
	}

	public static void Process(Repository repo, TypeAttribute ta) {
		if (processors.containsKey(ta.getAttributeName())) {
			for(Processor p: processors.get(ta.getAttributeName())) {
				p.Do(repo,ta);
			}
		}
		// Run Generic processors
		toPercent.Do(repo, ta);
		superscript.Do(repo, ta);
		millisecond.Do(repo, ta);
		booleanUnit.Do(repo, ta);
		sex.Do(repo, ta);
		sizeClassUnit.Do(repo, ta);
		groupID.Do(repo, ta);
		attributeID.Do(repo, ta);
		typeID.Do(repo, ta);
		modifierPercent.Do(repo, ta);
	}
	
}
