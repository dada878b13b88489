/*
 * For each skill level from 1 to 5, loads the types that need the given skill at that level and
 * groups them by category. It returns a map keyed by level in which every level has an entry, an
 * empty list if nothing requires it.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.TypeRequiredFor;
import dk.torbevia.evedroid.typedetails.ItemGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkillRequiredForLoader extends AsyncTaskLoader<HashMap<Integer,List<ItemGroup>>> {

    private Repository mRepository;
    private final long mSkillId;

    public SkillRequiredForLoader(Context context, Repository repository, long skillid) {
        super(context);

        mRepository = repository;
        mSkillId = skillid;
    }

    @Override
    public HashMap<Integer, List<ItemGroup>> loadInBackground() {
        HashMap<Integer, List<ItemGroup>> res = new HashMap<Integer, List<ItemGroup>>();

        for (int i=1; i<=5; i++) {
            List<ItemGroup> skillGroups = new ArrayList<ItemGroup>();
            List<TypeRequiredFor> types = mRepository.getSkillRequiredFor(mSkillId, i);
            ItemGroup currentGroup = null;
            for (TypeRequiredFor type : types) {
                // A new group starts whenever the category id differs from the previous entry's,
                // so grouping depends on the repository returning entries ordered by category; a
                // category split apart yields two groups.
                if (currentGroup == null || currentGroup.getGroupId() != type.getCategoryId()) {
                    currentGroup = new ItemGroup();
                    currentGroup.setGroupId(type.getCategoryId());
                    currentGroup.setGroupName(type.getCategoryName());
                    skillGroups.add(currentGroup);
                }
                currentGroup.addItem(type);
            }
            res.put(i, skillGroups);
        }
        return res;
    }
}
