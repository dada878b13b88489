/*
 * Runs the market order query for one character off the main thread. It returns that character's
 * buy or sell orders from the user data repository, or an empty list when there is no active
 * character. The last result is cached in deliverResult. onStartLoading hands the cache back
 * instead of querying again, so new data needs a new loader.
 */
package dk.torbevia.evedroid.marketorders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.MarketOrderHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.MarketOrderItemHolder;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderLoader extends AsyncTaskLoader<List<MarketOrderItemHolder>> {
	
	private UserDataRepository mUserRepo;
	private final CharacterHolder mActiveCharacter;
	private boolean mIsBuyView;
	private List<MarketOrderItemHolder> mItems;

	/**
	 * The character is fixed for this loader's life, so switching characters requires a new
	 * loader, as restartLoader provides.
	 */
	public MarketOrderLoader(Context context, CharacterHolder activeChar, UserDataRepository userRepo, Boolean isBuyView)
	{
		super(context);

		this.mUserRepo = userRepo;
		this.mActiveCharacter = activeChar;
		this.mIsBuyView = isBuyView;
	}

	@Override
	public List<MarketOrderItemHolder> loadInBackground() {
		List<MarketOrderItemHolder> list;

		// Without an active character, the repository is not queried and an empty list is
		// returned.
		if (this.mActiveCharacter != null && this.mActiveCharacter.getCharacter() != null) {
			MarketOrderHolder marketOrders = this.mUserRepo.marketOrders().getMarketOrders(this.mActiveCharacter.getCharacter().getCharacterID());
			if (this.mIsBuyView) {
				list = marketOrders.getBuyOrders();
			} else {
				list = marketOrders.getSellOrders();
			}
		} else {
			list = new ArrayList<MarketOrderItemHolder>();
		}

		return list;
	}

	/**
	 * Called when there is new data to deliver to the client.  The
	 * super class will take care of delivering it; the implementation
	 * here just adds a little more logic.
	 */
	@Override
	public void deliverResult(List<MarketOrderItemHolder> data) {
		// Cached before delivery so the next onStartLoading can reuse it.
		this.mItems = data;
		super.deliverResult(data);
	}

	/**
	 * Handles a request to start the Loader.
	 */
	@Override
	protected void onStartLoading() {
		// With a cached result, the data is redelivered and no background load runs. Only the
		// first start, with nothing cached, forces a query.
		if (this.mItems != null) {
			deliverResult(mItems);
		}

		if (this.mItems == null) {
			forceLoad();
		}
	}
}
