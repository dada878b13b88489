/*
 * Builds the active character's skill queue display. The queue is sorted by position, and each
 * entry becomes a SkillQueueItem with its training time. These times are summed into the queue's
 * total duration and its completion moment, and those two summary lines are placed in front of the
 * queue header. The result is cached, so a restarted loader redelivers it.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.format.DateUtils;

import dk.torbevia.evedroid.ItemHeader;
import dk.torbevia.evedroid.ItemNameValue;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.SkillQueueItem;
import dk.torbevia.evedroid.evemodel.SkillUtils;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueItemHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SkillQueueLoader extends AsyncTaskLoader<List<Item>> {

    private UserDataRepository mUserRepo;
    private CharacterHolder mActiveCharacter;

    private Repository mRepo;
    private List<Item> mItems;
    
    public SkillQueueLoader(Context context, CharacterHolder activeCharacter, Repository repo, UserDataRepository userRepo) {
        super(context);
        mRepo = repo;
        mUserRepo = userRepo;
        mActiveCharacter = activeCharacter;
    }

    @Override
    public List<Item> loadInBackground() {
        List<Item> result = new ArrayList<Item>();
        if (mActiveCharacter != null && mActiveCharacter.getCharacter() != null) {
            SkillQueueHolder holder = mUserRepo.skillQueue().getSkillQueue(mActiveCharacter.getCharacter().getCharacterID());
            // A missing queue list leaves the result empty; an empty queue still gives the header
            // and both summary lines, with a total of zero, so completion shows the current time.
            if (holder.getSkillQueueItems() != null) {
                // Sort skill queue into line
                Collections.sort(holder.getSkillQueueItems(), new Comparator<SkillQueueItemHolder>() {
                    @Override
                    public int compare(SkillQueueItemHolder lhs, SkillQueueItemHolder rhs) {
                        return lhs.getSkillQueueItem().getQueuePosition()-rhs.getSkillQueueItem().getQueuePosition();
                    }
                });
                result.add(new ItemHeader(getContext().getString(R.string.queue)));
                long timeUntilEnd = 0;
                int count = 0;
                for (SkillQueueItemHolder itemHolder : holder.getSkillQueueItems()) {
                    SkillUtils.SkillTrain skillTrain = new SkillUtils.SkillTrain(mActiveCharacter, itemHolder.getSkillQueueItem().getTypeID(), mRepo);
                    
                    SkillQueueItem item = new SkillQueueItem(itemHolder.getSkillQueueItem().getTypeID(), 
                            itemHolder.getSkillName(), 
                            itemHolder.getSkillQueueItem().getLevel(), 
                            itemHolder.getSkillQueueItem().getQueuePosition(), 
                            skillTrain.getCurrentSkillLevel(), 
                            itemHolder.getSkillQueueItem().getEndTime(),
                            itemHolder.getSkillQueueItem().getStartTime(),
                            skillTrain.getRank(),
                            skillTrain.getTimeFromLevel(skillTrain.getSkill()==null?0:skillTrain.getSkill().getSkillpoints(), itemHolder.getSkillQueueItem().getLevel()),
                            itemHolder.getSkillQueueItem().getStartSP());
                    // Only the first entry is in training, so only its remaining time counts:
                    // current SP is estimated from its start SP plus the hourly rate times the
                    // hours since its start. Example: start SP 1000 at 1800 SP per hour, started
                    // 30 minutes ago, gives 1000 + 1800 × 0.5 = 1900, then the time from 1900 SP
                    // to the target level is added.
                    if (count == 0) {
                        long trainedMs = System.currentTimeMillis() - itemHolder.getSkillQueueItem().getStartTime().getTime();
                        int currentSp = (int)(itemHolder.getSkillQueueItem().getStartSP() + skillTrain.getSpPerHour()*(trainedMs / (float) DateUtils.HOUR_IN_MILLIS));
                        timeUntilEnd += skillTrain.getTimeFromLevel(currentSp, itemHolder.getSkillQueueItem().getLevel()); 
                    } else {
                        // Later entries have not started, so their whole training time is added.
                        timeUntilEnd += item.getTrainingtime();
                    }
                    result.add(item);
                    count++;
                }
                
                // Completion is now plus the summed remaining time; indices 0 and 1 put both
                // summary lines above the queue header.
                long timeFromNow = timeUntilEnd + System.currentTimeMillis();
                result.add(0, new ItemNameValue(getContext().getString(R.string.queue_complete_at), Utils.dateToString(new Date(timeFromNow))));
                result.add(1, new ItemNameValue(getContext().getString(R.string.total_queue_time), Utils.getDurationBreakdown(timeUntilEnd, true)));
            }
        }
        return result;
    }

    @Override
    public void deliverResult(List<Item> data) {
        // Caches the list so onStartLoading can deliver it again without a new background load.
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
