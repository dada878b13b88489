/*
 * Builds the skill browser's list of skill groups for a character. Every skill from the repository
 * is placed in a group, and the ones found on the character's sheet get their level, skillpoints,
 * next-level target and time to the next level. The skill queue marks which of those is in
 * training and which are queued. Group totals of skillpoints and known skills add up only skills
 * the character has, while skills the character lacks still appear in their group with their
 * default state.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.format.DateUtils;

import com.beimin.eveapi.character.sheet.ApiSkill;

import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.Skill;
import dk.torbevia.evedroid.evemodel.SkillGroup;
import dk.torbevia.evedroid.evemodel.SkillUtils;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueItemHolder;

import java.util.ArrayList;
import java.util.List;

public class SkillsLoader extends AsyncTaskLoader<List<SkillGroup>> {

    private Repository mRepository;
    private CharacterHolder mCharacter;
    private final UserDataRepository mUserRepo;

    public SkillsLoader(Context context, CharacterHolder characterHolder, Repository repository, UserDataRepository userRepo) {
        super(context);
        mRepository = repository;
        mCharacter = characterHolder;
        mUserRepo = userRepo;
    }

    @Override
    public List<SkillGroup> loadInBackground() {

        List<SkillGroup> skillGroups = new ArrayList<SkillGroup>();
        // Without a character sheet the result is an empty list.
        if (mCharacter != null && mCharacter.getSheet() != null) {
            List<Skill> skills = mRepository.getSkills();
            SkillGroup currentGroup = null;
            SkillQueueHolder holder = mUserRepo.skillQueue().getSkillQueue(mCharacter.getCharacter().getCharacterID());
            for (Skill skill : skills) {
                // A new group starts only when the group id differs from the previous skill's, so
                // the repository's skill order decides the grouping.
                if (currentGroup==null || currentGroup.getGroupid()!=skill.getGroupid()) {
                    currentGroup = new SkillGroup();
                    currentGroup.setGroupid(skill.getGroupid());
                    currentGroup.setName(skill.getGroupName());
                    skillGroups.add(currentGroup);
                }
                // Linear search of the sheet for this skill; the break below stops at the first
                // match.
                for (ApiSkill apiSkill : mCharacter.getSheet().getSkills()) {
                    if (apiSkill.getTypeID() == skill.getTypeid()) {
                        currentGroup.setSp(currentGroup.getSp() + apiSkill.getSkillpoints());
                        currentGroup.setKnownSkills(currentGroup.getKnownSkillsNumber() + 1);
                        skill.setKnowsSkill(true);
                        skill.setCurrentLevel(apiSkill.getLevel());
                        skill.setCurrentsp(apiSkill.getSkillpoints());
                        // Target is the skillpoint total for the next level, capped at 5, so a
                        // level 5 skill gets its own level 5 total.
                        skill.setSpNextLevel((int)SkillUtils.spAtLevel(Math.min(apiSkill.getLevel()+1, 5), skill.getRank()));
                        if (holder != null && holder.getSkillQueueItems() != null) {
                            // The queue entry at index 0 is taken as the skill in training; its
                            // estimated live SP, start SP plus hourly rate times hours since
                            // start, replaces the sheet value set above.
                            if (holder.getSkillQueueItems().size() > 0 && holder.getSkillQueueItems().get(0).getSkillQueueItem().getTypeID() == skill.getTypeid()) {
                                skill.setCurrentlyTraining(true);
                                SkillUtils.SkillTrain st = new SkillUtils.SkillTrain(mCharacter, skill.getTypeid(), mRepository);
                                long trainedMs = System.currentTimeMillis() - holder.getSkillQueueItems().get(0).getSkillQueueItem().getStartTime().getTime();
                                int currentSp = (int)(holder.getSkillQueueItems().get(0).getSkillQueueItem().getStartSP() + st.getSpPerHour()*(trainedMs / (float) DateUtils.HOUR_IN_MILLIS));
                                skill.setCurrentsp(currentSp);
                            }
                            // Any queue entry for this skill, the one in training included, marks
                            // it as queued.
                            for (SkillQueueItemHolder skih : holder.getSkillQueueItems()) {
                                if (skill.getTypeid() == skih.getSkillQueueItem().getTypeID()) {
                                    skill.setOnQueue(true);
                                }
                            }
                        }
                        // Level 5 skills get no time to next level.
                        if (apiSkill.getLevel()<5) {
                            SkillUtils.SkillTrain st = new SkillUtils.SkillTrain(mCharacter, skill.getTypeid(), mRepository);
                            skill.setTimeToNextLevel(Utils.getDurationBreakdown(st.getTimeToLevel(apiSkill.getLevel()+1)));
                        }
                        break;
                    }
                }
                currentGroup.addSkill(skill);
            }
        }

        return skillGroups;
    }
}
