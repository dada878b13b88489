/*
 * Binds market orders to list rows, using a buy-order or sell-order row layout chosen once by the
 * flag passed to the constructor. Buy rows also show minimum volume and a range label. Both kinds
 * show state, remaining/entered volume, ISK price, time left, item name and an image loaded
 * asynchronously by ImageLoader. Recycled rows keep their child views in a ViewHolder stored as
 * the view tag.
 */
package dk.torbevia.evedroid.marketorders;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.userdata.character.model.MarketOrderItemHolder;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class MarketOrderAdapter extends ArrayAdapter<MarketOrderItemHolder> {

	private Activity mActivity;
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
	private Boolean mIsBuyView;
	private final long mNow;

	/**
	 * The context is cast to Activity, so callers must pass an Activity, or the cast throws.
	 */
	public MarketOrderAdapter(Context activity, Boolean isBuyView) {
		super(activity, R.layout.market_order_buy_item);

		this.mActivity = (Activity) activity;
		this.mImageLoader = ImageLoader.getInstance();
        this.mInflater=(LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		this.mIsBuyView = isBuyView;
		// Time left is issued time plus duration days minus this instant, taken once when the
		// adapter is built rather than per row. A day is DAY_IN_MILLIS = 86,400,000 ms. The long
		// math keeps, for example, 90 days (7,776,000,000 ms) from overflowing int.
		this.mNow = new GregorianCalendar(TimeZone.getTimeZone("CET")).getTimeInMillis();
	}

	/**
	 * Replaces all rows. A null list just empties the adapter.
	 */
	public void setItems(List<MarketOrderItemHolder> groups) {
		this.clear();
		if(groups != null)
			this.addAll(groups);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
        MarketOrderItemHolder item = getItem(position);

		// Inflation and view lookups happen once per new row. Buy layouts also fill order_min_vol
		// and order_range, while sell rows leave those holder fields null.
		if(convertView==null)
		{
			holder = new ViewHolder();
			if (this.mIsBuyView) {
				convertView = this.mInflater.inflate(R.layout.market_order_buy_item, null);
				holder.order_min_vol = (TextView) convertView.findViewById(R.id.order_min_vol);
				holder.order_range = (TextView) convertView.findViewById(R.id.order_range);
			} else {
				convertView = this.mInflater.inflate(R.layout.market_order_sell_item, null);
			}
			holder.order_state = (TextView) convertView.findViewById(R.id.order_state);
			holder.order_volume = (TextView)convertView.findViewById(R.id.order_volume);
			holder.order_item_name = (TextView) convertView.findViewById(R.id.order_item_name);
			holder.order_time_left = (TextView) convertView.findViewById(R.id.order_time_left);
			holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			holder.image=(ImageView)convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }

		// Only buy rows touch min volume and range, since those holder fields are null for sell
		// rows.
		if (this.mIsBuyView) {
			holder.order_min_vol.setText(String.format(mActivity.getText(R.string.min_vol).toString(),item.getOrder().getMinVolume()));

			String range;
			// Range codes map as follows: negative gives Station, 0 gives System, 32767 gives
			// Region, 1 gives "1 jump", and any other value n gives "n jumps", for example 5 gives
			// "5 jumps".
			if (item.getOrder().getRange() < 0) {
				range = "Station"; // todo resource
			} else if (item.getOrder().getRange() == 0) {
				range = "System";
			} else if (item.getOrder().getRange() == 32767) {
				range = "Region";
			} else {
				if (item.getOrder().getRange() == 1) {
					range = "1 jump";
				} else {
					range = item.getOrder().getRange() + " jumps";
				}
			}
			holder.order_range.setText(String.format(mActivity.getText(R.string.range).toString(),range));
		}
		
		// Codes 0 to 5 map to labels. Any other code leaves the state text empty.
		String state = "";
		if (item.getOrder().getOrderState() == 0) {
			state = "Active";
		} else if (item.getOrder().getOrderState() == 1) {
			state = "Closed";
		} else if (item.getOrder().getOrderState() == 2) {
			state = "Fulfilled";
		} else if (item.getOrder().getOrderState() == 3) {
			state = "Cancelled";
		} else if (item.getOrder().getOrderState() == 4) {
			state = "Pending";
		} else if (item.getOrder().getOrderState() == 5) {
			state = "Deleted";
		}

		holder.order_state.setText(state);
		// Displayed as remaining over entered, for example "40/100".
		holder.order_volume.setText(item.getOrder().getVolRemaining() + "/" + item.getOrder().getVolEntered());
		holder.order_price.setText(Utils.valueToIsk(mActivity, item.getOrder().getPrice()));
		// place issued + duration in time-units
		holder.order_time_left.setText(Utils.getDurationBreakdown((item.getOrder().getIssued().getTime() + item.getOrder().getDuration() * DateUtils.DAY_IN_MILLIS) - this.mNow));
		holder.order_item_name.setText(item.getName());
        mImageLoader.displayImage(item.getImageUrl(), holder.image);

		return convertView;
	}

	/**
	 * A single view type is correct because the layout is fixed per adapter, so any recycled row
	 * already has the right layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * order_min_vol and order_range are only assigned for buy rows.
	 */
	public static class ViewHolder {
		public ImageView image;
		public TextView order_item_name;
		public TextView order_state;
		public TextView order_volume;
		public TextView order_price;
		public TextView order_time_left;
		public TextView order_min_vol;
		public TextView order_range;
	}
}
