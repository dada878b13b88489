package dk.torbevia.evedroid.skillplan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.SkillForType;
import dk.torbevia.evedroid.evemodel.SkillUtils;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.skillplanner.SkillPlanEntryHolder;
import dk.torbevia.evedroid.evemodel.userdata.skillplanner.SkillPlanEntryType;
import dk.torbevia.evedroid.evemodel.userdata.skillplanner.SkillPlanHolder;
import dk.torbevia.evedroid.loaders.SkillForTypeLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "Add to skill plan" of the type details: the user picks a plan of the active character (or
 * names a new one) and, for a skill, the level to train to. The skill, or the skills a type
 * requires, are stored with their missing prerequisites in front.
 */
public class SkillPlanDialogHelper {

	public static void addToPlan(final Activity activity, final UserDataRepository userRepo, final Repository repo, final int typeId) {
		final CharacterHolder character = userRepo.getActiveCharacter();
		if (character == null) {
			Toast.makeText(activity, R.string.skill_plan_no_character, Toast.LENGTH_LONG).show();
			return;
		}
		final long charId = character.getCharacter().getCharacterID();
		final List<SkillPlanHolder> plans = userRepo.skillPlans().getSkillPlans(charId);
		String[] names = new String[plans.size() + 1];
		for (int i = 0; i < plans.size(); i++) {
			names[i] = plans.get(i).getName();
		}
		names[plans.size()] = activity.getString(R.string.skill_plan_new);

		new AlertDialog.Builder(activity)
				.setTitle(R.string.action_add_to_plan)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which < plans.size()) {
							chooseLevel(activity, userRepo, repo, character, plans.get(which), typeId);
						} else {
							Utils.showChangeNameDialog(activity, activity.getString(R.string.skill_plan_new), activity.getString(R.string.name), "", new Utils.ChangeNameAction() {
								@Override
								public void Success(String name) {
									chooseLevel(activity, userRepo, repo, character, new SkillPlanHolder(name), typeId);
								}
							});
						}
					}
				}).show();
	}

	/**
	 * A skill asks for its target level; any other type goes on with the skills it requires.
	 */
	private static void chooseLevel(final Activity activity, final UserDataRepository userRepo, final Repository repo, final CharacterHolder character, final SkillPlanHolder plan, final int typeId) {
		final Type type = repo.getType(typeId);
		if (type.getCategoryID() != Constants.CATEGORY_ID_SKILL) {
			save(activity, userRepo, repo, character, plan, typeId, 0);
			return;
		}
		String[] levels = new String[5];
		for (int i = 0; i < 5; i++) {
			levels[i] = activity.getString(R.string.level_format, Utils.intToSkillLevel(i + 1));
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.skill_plan_level)
				.setItems(levels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						save(activity, userRepo, repo, character, plan, typeId, which + 1);
					}
				}).show();
	}

	/**
	 * level 0 means the type is not a skill: its required skills are the planned ones.
	 */
	private static void save(Activity activity, UserDataRepository userRepo, Repository repo, CharacterHolder character, SkillPlanHolder plan, int typeId, int level) {
		List<SkillForType> planned = new ArrayList<SkillForType>();
		if (level > 0) {
			SkillForType skill = new SkillForType(typeId, repo.getType(typeId).getName());
			skill.setRequiredLevel(level);
			planned.add(skill);
		} else {
			// Rows come in pairs: the skill, then its level.
			List<SkillForType> required = repo.getSkillsForType(typeId);
			for (int i = 0; i + 1 < required.size(); i += 2) {
				required.get(i).setRequiredLevel(required.get(i + 1).getRequiredLevel());
				planned.add(required.get(i));
			}
		}

		List<SkillPlanEntryHolder> entries = plan.getEntries() != null ? plan.getEntries() : new ArrayList<SkillPlanEntryHolder>();
		int added = 0;
		for (SkillForType skill : planned) {
			// Prerequisites come depth first after the skill that needs them; reversed, every
			// skill follows what it needs.
			List<Item> prereqs = SkillForTypeLoader.getRequiredSkills(repo, character, 1, skill.getId(), new ArrayList<Item>());
			Collections.reverse(prereqs);
			for (Item prereq : prereqs) {
				added += addEntry(entries, character, (SkillForType) prereq, ((SkillForType) prereq).getValueInteger(), SkillPlanEntryType.Prerequisite);
			}
			added += addEntry(entries, character, skill, skill.getId(), SkillPlanEntryType.Planned);
		}

		if (added == 0) {
			Toast.makeText(activity, R.string.skill_plan_nothing_to_add, Toast.LENGTH_LONG).show();
			return;
		}
		plan.setEntries(entries);
		userRepo.skillPlans().updateSkillPlan(character.getCharacter().getCharacterID(), plan);
		Toast.makeText(activity, activity.getString(R.string.skill_plan_added, plan.getName()), Toast.LENGTH_LONG).show();
	}

	/**
	 * Adds the skill at its required level unless the character has it there already. A plan
	 * holds a skill once, at the highest level asked for. Returns 1 when the plan changed.
	 */
	private static int addEntry(List<SkillPlanEntryHolder> entries, CharacterHolder character, SkillForType skill, int skillId, SkillPlanEntryType type) {
		SkillForType check = new SkillForType(skillId, skill.getName());
		check.setRequiredLevel(skill.getRequiredLevel());
		if (Boolean.TRUE.equals(SkillUtils.getActiveCharacterHasSkillAtLevel(character, check)))
			return 0;

		int order = 0;
		for (SkillPlanEntryHolder entry : entries) {
			if (entry.getSkillid() == skillId) {
				if (entry.getLevel() >= skill.getRequiredLevel())
					return 0;
				entry.setLevel(skill.getRequiredLevel());
				if (type == SkillPlanEntryType.Planned)
					entry.setType(type);
				return 1;
			}
			order = Math.max(order, entry.getOrder() + 1);
		}
		SkillPlanEntryHolder entry = new SkillPlanEntryHolder();
		entry.setSkillid(skillId);
		entry.setSkillname(skill.getName());
		entry.setLevel(skill.getRequiredLevel());
		entry.setOrder(order);
		entry.setType(type);
		entries.add(entry);
		return 1;
	}
}
