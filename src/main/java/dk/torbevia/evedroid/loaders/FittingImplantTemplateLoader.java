/*
 * Fetches the implant templates from the repository's fittings store on a background thread and
 * returns them unchanged, without caching the last result as the other loaders here do.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplantTemplate;

import java.util.List;

public class FittingImplantTemplateLoader extends
		AsyncTaskLoader<List<FittingImplantTemplate>> {
	private UserDataRepository mUserRepo;

	public FittingImplantTemplateLoader(Context context,
			UserDataRepository userrepo) {
		super(context);
		mUserRepo = userrepo;
	}

	@Override
	public List<FittingImplantTemplate> loadInBackground() {
		return mUserRepo.fittings().getImplantTemplates();
	}
}
