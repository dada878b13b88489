/*
 * Builds a sectioned list of the saved fittings: it sorts them by category and then by name, and
 * inserts an ItemHeader before the first fitting of each category so that each category gets one
 * header. A null or empty repository result gives an empty list. The last delivered list is cached
 * in mItems and redelivered by onStartLoading.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.ItemHeader;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FittingsLoader extends AsyncTaskLoader<List<Item>> {
	private List<Item> mItems;
	private UserDataRepository mUserRepo;

	public FittingsLoader(Context context, UserDataRepository userRepo) {
		super(context);
		mUserRepo = userRepo;
	}

	@Override
	public List<Item> loadInBackground() {
		List<Fitting> fittings = mUserRepo.fittings().getFittings();
		List<Item> result = new ArrayList<Item>();

		if (fittings != null && fittings.size() > 0) {
			// Sort by category, then by name
			Collections.sort(fittings, new Comparator<Fitting>() {

				@Override
				public int compare(Fitting lhs, Fitting rhs) {
					// Null fittings sort last, and fittings without a category sort after those
					// with one; two of a kind compare equal and keep their order. Otherwise the
					// order is by category, then by name, both case-sensitive.
					return (lhs != null) ? ((rhs == null) ? -1 : (lhs
							.getCategory() != null) ? ((rhs.getCategory() == null) ? -1
							: (lhs.getCategory().equals(rhs.getCategory())) ? lhs
									.getName().compareTo(rhs.getName()) : lhs
									.getCategory().compareTo(rhs.getCategory()))
							: (rhs.getCategory() == null) ? 0 : 1) : (rhs == null) ? 0 : 1;
				}
			});

			// Starting value that no real category is expected to equal, so the first fitting with
			// a category gets a header. Example: categories A, A, B, null give header A, two
			// fittings, header B, the B fitting, then the uncategorized fitting, which gets no
			// header of its own.
			String lastSeenCategory = "notarealcategory";
			for (Fitting fitting : fittings) {
				if (fitting != null && fitting.getCategory() != null
						&& !fitting.getCategory().equals(lastSeenCategory)) {
					result.add(new ItemHeader(fitting.getCategory()));
					lastSeenCategory = fitting.getCategory();
				}

				result.add(fitting);
			}
		}

		return result;
	}

	@Override
	public void deliverResult(List<Item> data) {
		mItems = data;
		super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (mItems != null) {
			deliverResult(mItems);
		} else {
			forceLoad();
		}
	}
}
