/*
 * Answers skill questions about a character sheet and estimates training time. Lookups scan the
 * sheet's skill list by type id. SkillTrain reads a skill's rank and its primary and secondary
 * attribute ids from the repository, and resolves those ids to the character's attribute values
 * plus one implant bonus. It then feeds everything into the static formulas: skill points needed
 * for a level come from rank, and skill points per minute are primary plus half of secondary.
 */
package dk.torbevia.evedroid.evemodel;

import com.beimin.eveapi.character.sheet.ApiImplant;
import com.beimin.eveapi.character.sheet.ApiSkill;

import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

import java.util.List;

public class SkillUtils {

	/**
	 * Returns null when no character or sheet is loaded and false when the skill is absent, so
	 * callers must handle three outcomes.
	 */
	public static Boolean getActiveCharacterHasSkillAtLevel(CharacterHolder c, SkillForType s) {

		if (c==null || c.getSheet()==null)
			return null;
		for(ApiSkill sk:c.getSheet().getSkills()) {
			if (sk.getTypeID() == s.getId()) {
				return sk.getLevel()>=s.getRequiredLevel();
			}
		}
		return false;
	}
	public static ApiSkill getActiveCharacterSkill(CharacterHolder c, int typeId) {

		if (c==null || c.getSheet()==null)
			return null;
		for(ApiSkill sk:c.getSheet().getSkills()) {
			if (sk.getTypeID() == typeId) {
				return sk;
			}
		}
		return null;
	}

	public static class SkillTrain {

		private ApiSkill sk;
		private int rank;
		private int primaryAttrValue;
		private int secondaryAttrValue;

		public SkillTrain(CharacterHolder c, int typeId, Repository repo) {
			sk = getActiveCharacterSkill(c, typeId);

			// Attributes missing from the list leave rank and both ids at 0; an id of 0 then
			// resolves to attribute value 0 in getAttributeValue.
			List<TypeAttribute>attributes = repo.getTypeAttributes(typeId, false);
			rank=0;
			int primaryAttrId=0;
			int secondaryAttrId=0;
			for(Item attr : attributes) {
				if (attr instanceof TypeAttribute) {
					if (((TypeAttribute)attr).getAttributeName().equals("skillTimeConstant")) {
						rank = ((TypeAttribute)attr).getValueInteger();
					} else if (((TypeAttribute)attr).getAttributeName().equals("primaryAttribute")) {
						primaryAttrId= ((TypeAttribute)attr).getValueInteger();
					} else if (((TypeAttribute)attr).getAttributeName().equals("secondaryAttribute")) {
						secondaryAttrId= ((TypeAttribute)attr).getValueInteger();
					}
				}
			}

			primaryAttrValue = getAttributeValue(c, primaryAttrId);
			secondaryAttrValue = getAttributeValue(c, secondaryAttrId);

		}

		public int getSpPerHour() {
			return (int)(spPerMinute(primaryAttrValue, secondaryAttrValue)*60);
		}

		/**
		 * An unowned skill counts from 0 skill points; the result is negative if the current
		 * points already pass the target level.
		 */
		public long getTimeToLevel(int level) {
			int currentSp=0;
			if (sk!=null) currentSp = sk.getSkillpoints();
			return timeMillisToSkillLevel(currentSp, primaryAttrValue, secondaryAttrValue, rank, level);
		}
		
		public long getTimeFromLevel(int fromSP, int toLevel) {
			return timeMillisToSkillLevel(fromSP, primaryAttrValue, secondaryAttrValue, rank, toLevel);
		}

		public boolean isSkillOwned() {
			return sk!=null;
		}

		public int getCurrentSkillLevel() {
			return sk==null?0:sk.getLevel();
		}

		public int getCurrentSP() {
			return sk==null?0:sk.getSkillpoints();
		}

		public ApiSkill getSkill() {
			return sk;
		}

		public int getRank() {
			return rank;
		}

	}



	public static long timeMillisToSkillLevel(long currentSp, int primaryAttr, int secondaryAttr, int skillRank, int levelToReach) {

		long spAtLevel = spAtLevel(levelToReach, skillRank);
		float spPerMinute = spPerMinute(primaryAttr,secondaryAttr);

		// Example: rank 1 to level 2 needs 1414 points. With primary 20 and secondary 20 the rate
		// is 30 per minute, so from 0 points this gives about 47.13 minutes, or 2,828,000 ms.
		return Math.round(1000D*60D*((double)spAtLevel-currentSp)/spPerMinute);
	}

	public static float spPerMinute(int primaryAttr, int secondaryAttr) {
		return (primaryAttr+(secondaryAttr/2F));
	}

	public static long spAtLevel(int skillLevel, int skillRank) {
		// Level L needs 250 × rank × 2^(2.5L − 2.5) points: level 1 needs 250 × rank, and level 5
		// needs 256000 × rank.
		return Math.round(Math.pow(2D, skillLevel*2.5D-2.5D)*250D*skillRank);
	}

	/**
	 * Each branch adds only the first implant with a positive bonus for that attribute and ignores
	 * later ones; an unmatched id or a missing sheet yields 0. c itself must not be null, because
	 * it is dereferenced.
	 */
	public static int getAttributeValue(CharacterHolder c, int attrId) {
		int attrValue=0;
		int addTo;
		if (c.getSheet()!=null) {
			if (attrId==164) {
				// Charisma
				addTo=0;
				for(ApiImplant ae : c.getSheet().getImplants()) {
					if (ae.getCharisma()>0) {addTo=ae.getCharisma();break;};
				}
				attrValue=c.getSheet().getCharisma()+addTo;
			} else if (attrId==165) {
				// Intelligence
				addTo=0;
				for(ApiImplant ae : c.getSheet().getImplants()) {
					if (ae.getIntelligence()>0) {addTo=ae.getIntelligence();break;};
				}
				attrValue=c.getSheet().getIntelligence()+addTo;
			} else if (attrId==166) {
				// Memory
				addTo=0;
				for(ApiImplant ae : c.getSheet().getImplants()) {
					if (ae.getMemory()>0) {addTo=ae.getMemory();break;};
				}
				attrValue=c.getSheet().getMemory()+addTo;
			} else if (attrId==167) {
				// Perception
				addTo=0;
				for(ApiImplant ae : c.getSheet().getImplants()) {
					if (ae.getPerception()>0) {addTo=ae.getPerception();break;};
				}
				attrValue=c.getSheet().getPerception()+addTo;
			} else if (attrId==168) {
				// Willpower
				addTo=0;
				for(ApiImplant ae : c.getSheet().getImplants()) {
					if (ae.getWillpower()>0) {addTo=ae.getWillpower();break;};
				}
				attrValue=c.getSheet().getWillpower()+addTo;
			}
		}
		
		
		return attrValue;
	}



}
