/*
 * Builds the display list of skill requirements for one type or, when given several type ids, for
 * all of them together, plus the training time the active character needs for missing
 * prerequisites. loadInBackground walks the repository's skill/level pairs for each type and
 * expands each skill's own prerequisites depth first through the static getRequiredSkills. It sums
 * the training time of every listed skill the character lacks, counting each skill once. For a
 * single type it then inserts a details block for the character at the top; for several types it
 * inserts one combined prerequisite time instead. The delivered list is cached for onStartLoading.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.SparseArray;

import dk.torbevia.evedroid.ItemHeader;
import dk.torbevia.evedroid.ItemText;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.SkillForType;
import dk.torbevia.evedroid.evemodel.SkillUtils;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

import java.util.ArrayList;
import java.util.List;

public class SkillForTypeLoader extends AsyncTaskLoader<List<Item>> {

    /**
     * Last delivered list; onStartLoading redelivers it rather than loading again.
     */
    private List<Item> mItems;
    private List<Integer> mTypeIds;
    private CharacterHolder mActiveCharacter;

    /**
     * Set only by the list constructor; when true each type gets a header with its own name
     * instead of headers per skill category.
     */
    private boolean mLoadedWithMore;
    
    private Repository mRepo;
    
    public SkillForTypeLoader(Context context, int typeId, Repository repo, CharacterHolder activeCharacter) {
        super(context);
        mRepo = repo;
        mTypeIds = new ArrayList<Integer>();
        mTypeIds.add(typeId);
        mActiveCharacter = activeCharacter;
    }

    public SkillForTypeLoader(Context context, List<Integer> typeIds, Repository repo, CharacterHolder activeCharacter) {
        super(context);
        mRepo = repo;
        mTypeIds = typeIds;
        mActiveCharacter = activeCharacter;
        mLoadedWithMore = true;
    }

    @Override
    public List<Item> loadInBackground() {
        List<Item> newItems;
        // Without a character the loader delivers null rather than an empty list, so callers get a
        // null result here.
        if (mActiveCharacter == null) {
            newItems = null;
        } else {
            newItems = new ArrayList<Item>();
            List<SkillForType> items;
            String lastSeenCategory;
            long timeForPreReqs = 0;
        
            // Maps skill id to the time already added to timeForPreReqs. A prerequisite reached
            // through several paths is then counted once, with the highest level asked for.
            SparseArray<Long> alreadyCountedSkillsForPreReq = new SparseArray<Long>();
        
            for (Integer typeId : mTypeIds) {
                assert newItems != null;
                Type type = mRepo.getType(typeId);
                if (type != null) {
                    items = mRepo.getSkillsForType(typeId);
                          
                    if (mLoadedWithMore) {
                        newItems.add(new ItemHeader(type.getName()));
                    }
            
                    // Reset per type so the first category of each type gets its header even if
                    // the previous type ended with the same category.
                    lastSeenCategory = "";
                    // entries come in pairs: the skill, then its required level
                    for (int i=0; i<items.size(); i+=2) {
                        assert newItems != null;
                        // Category headers are added only when the category name changes, so the
                        // repository's order decides the grouping; an empty name changes the
                        // tracked category but adds no header.
                        if (!mLoadedWithMore) {
                            if (items.get(i).getType() == ItemType.Skill) {
                                String catName = items.get(i).getCategoryName();
                                if (catName != null && !catName.equals(lastSeenCategory)) {
                                    lastSeenCategory = catName;
                                    if (!catName.equals("")) {
                                        newItems.add(new ItemHeader(catName));
                                    }
                                }
                            }
                        }
                        // With an odd entry count the last skill has no level partner and is
                        // dropped, though in single-type mode its category header may already have
                        // been added.
                        if (items.size() <= i+1) break;  // out of bounds check
                        
                        // Copies the level from the partner entry onto the skill entry, since only
                        // the skill entry is kept in the list.
                        items.get(i).setRequiredLevel(items.get(i+1).getRequiredLevel());
                        
                        if (mActiveCharacter != null) {
                            items.get(i).setHasSkill(SkillUtils.getActiveCharacterHasSkillAtLevel(mActiveCharacter, items.get(i)));
                        }
                        
                        newItems.add(items.get(i));
                        
                        // The entry's integer value is passed as the skill type id whose
                        // prerequisites are appended, starting at indent 1, straight onto
                        // newItems. The returned list is newItems itself, so the loop below walks
                        // every entry added so far, the direct requirement included, and not just
                        // the new prerequisites.
                        List<Item> requiredSkills = getRequiredSkills(mRepo, mActiveCharacter, 1, items.get(i).getValueInteger(), newItems);
                        
                        if (mActiveCharacter != null && requiredSkills != null) {
                            for (Item preReqSkill : requiredSkills) {
                                if (preReqSkill != null && preReqSkill instanceof SkillForType) {
                                    if (preReqSkill.getType() == ItemType.Skill) {
                                        try {
                                            // Only entries the character is known to lack add
                                            // time; entries whose hasSkill is true or null add
                                            // nothing.
                                            if (Boolean.FALSE.equals(((SkillForType)preReqSkill).getHasSkill())) {
                                                // Remove this skill's earlier contribution before
                                                // adding the longer of it and the new one.
                                                long countedBefore = alreadyCountedSkillsForPreReq.get(preReqSkill.getId(), 0L);
                                                if (alreadyCountedSkillsForPreReq.get(preReqSkill.getId(), -1L) != -1) {
                                                    long timeToLevel = alreadyCountedSkillsForPreReq.get(preReqSkill.getId());
                                                    timeForPreReqs -= timeToLevel;
                                                    alreadyCountedSkillsForPreReq.remove(preReqSkill.getId());
                                                }
                                                
                                                SkillUtils.SkillTrain skillTrain = new SkillUtils.SkillTrain(mActiveCharacter, preReqSkill.getId(), mRepo);
                                                // Example: a skill first counted at 3000 for level 2
                                                // and later met needing level 4 at 8000 has 3000
                                                // subtracted, then max(3000, 8000) = 8000 added, so
                                                // the total holds only the larger time. Meeting the
                                                // same entry again re-adds the same value and leaves
                                                // the total unchanged.
                                                long timeToLevel = Math.max(countedBefore, skillTrain.getTimeToLevel(((SkillForType)preReqSkill).getRequiredLevel()));
                                                timeForPreReqs += timeToLevel;
                                                alreadyCountedSkillsForPreReq.put(preReqSkill.getId(), timeToLevel);
                                            }
                                        } catch (NullPointerException e) {
                                            // Rethrown with the type id in the message, so a
                                            // failure can be tied to the type being processed.
                                            throw new RuntimeException("typeid: "+typeId, e);
                                        }
                                    }
                                }
                            }
                        }
                        // Same object as before, since getRequiredSkills returns the list it was
                        // given.
                        newItems = requiredSkills;
                    }
            
                    boolean showDetailsForActiveChar;
                    
                    // Details appear only for exactly one type id, and only when there is missing
                    // prerequisite time or the type is itself a skill.
                    if (mActiveCharacter != null && (timeForPreReqs > 0 || (type.getCategoryID()==Constants.CATEGORY_ID_SKILL)) && mTypeIds.size()==1) {
                        showDetailsForActiveChar = true;
                    } else {
                        showDetailsForActiveChar = false;
                    }
                    
                    if (showDetailsForActiveChar) {
                        assert newItems != null;
                        // The header goes at index 0, so the detail lines below are inserted from
                        // index 1 in order, ahead of the skill list.
                        newItems.add(0, new ItemHeader(getContext().getString(R.string.details_for) + " " + mActiveCharacter.getCharacter().getName()));
                    }
                    
                    int insertDetailsAt = 1;
                    
                    if (showDetailsForActiveChar) {
                        SkillUtils.SkillTrain skillTrain = new SkillUtils.SkillTrain(mActiveCharacter, typeId, mRepo);
                        if (type.getCategoryID()==Constants.CATEGORY_ID_SKILL) {
                            String spPerHour = skillTrain.getSpPerHour() + " " + getContext().getString(R.string.sp_per_hour);
                            // For a skill type, one line tells whether the character owns it and,
                            // if so, at which level, with the training rate shown in both cases.
                            if (!skillTrain.isSkillOwned()) {
                                newItems.add(insertDetailsAt++, new ItemText(getContext().getString(R.string.skill_not_owned)+" ("+spPerHour+")"));
                            } else {
                                String currentSkillStatus = getContext().getString(R.string.skill_trained_to)+" "+Utils.intToSkillLevel(skillTrain.getCurrentSkillLevel())+" ("+spPerHour+")";
                                newItems.add(insertDetailsAt++, new ItemText(currentSkillStatus));
                            }
                        }
                        
                        if (timeForPreReqs>0) {
                            newItems.add(insertDetailsAt++, new ItemText(getContext().getString(R.string.prereqs_time)+": <b>"+Utils.getDurationBreakdown(timeForPreReqs)+"</b>"));
                        }
                        
                        if (type.getCategoryID()==Constants.CATEGORY_ID_SKILL) {
                            String timeTo = getContext().getString(R.string.skill_time_to);
                            // One line per level above the current one, up to 5; for example,
                            // current level 3 gives lines for levels 4 and 5, and level 5 gives
                            // none.
                            for (int i=skillTrain.getCurrentSkillLevel()+1;i<=5;i++) {
                                long timeToLevel = skillTrain.getTimeToLevel(i);
                                newItems.add(insertDetailsAt++, 
                                        new ItemText(timeTo +" "+ Utils.intToSkillLevel(i) + ":"
                                                + ((i==3||i==4)?"":" ") // align different length levels
                                                +"\t<b>"+ Utils.getDurationBreakdown(timeToLevel)+"</b>"));
                            }
                        }
                    }
                }
            }
            // timeForPreReqs and the counted-skills map are shared across all types, so this
            // single top line is the combined time, with each missing skill counted once.
            if (mTypeIds.size()>1) {
                assert newItems != null;
                newItems.add(0, new ItemText(getContext().getString(R.string.prereqs_time)+": <b>"+Utils.getDurationBreakdown(timeForPreReqs)+"</b>"));
            }
        }
        return newItems;
    }

    /**
     * Appends each prerequisite of skillTypeId depth first, each followed by its own prerequisites
     * one indent deeper, and returns addToThis itself. Entries come as skill/level pairs, as in
     * loadInBackground. Recursion stops once level passes 10, which limits the tree to ten indent
     * levels.
     */
    public static List<Item> getRequiredSkills(Repository mRepo, CharacterHolder mActiveCharacter, int level, int skillTypeId, List<Item> addToThis) {
        List<SkillForType> items = mRepo.getSkillsForType(skillTypeId);
        if (level <= 10) {
            for (int i=0; i<items.size(); i+=2) {
                if (items.size() <= i+1) break;  // out of bounds check
                items.get(i).setRequiredLevel(items.get(i+1).getRequiredLevel());
                items.get(i).setIndentLevel(level);
                if (mActiveCharacter != null) {
                    items.get(i).setHasSkill(SkillUtils.getActiveCharacterHasSkillAtLevel(mActiveCharacter, items.get(i)));
                }
                addToThis.add(items.get(i));
                // The recursive call returns the same list, so the reassignment keeps appending to
                // one list.
                addToThis = getRequiredSkills(mRepo, mActiveCharacter, level+1, items.get(i).getValueInteger(), addToThis);
            }
        }
        return addToThis;
    }
    
    /**
     * Caches the list so onStartLoading can deliver it again without a new background load.
     */
    @Override
    public void deliverResult(List<Item> data) {
        mItems = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // Redelivers the cached list if there is one; otherwise starts the first load.
        if (mItems != null) {
            deliverResult(mItems);
        } else {
            forceLoad();
        }
    }
}
