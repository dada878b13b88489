/*
 * Lists ten implant slots for a fitting, one row per slot whether filled or not. Rows are found by
 * matching an implant's slot to position plus one in the list taken from the fitting on reload,
 * not in the ArrayAdapter's own storage. Filled slots show the implant name and type image, and
 * empty ones show the formatted slot label and a generic icon.
 */
package dk.torbevia.evedroid.fitting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import callania.Ship;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;

import java.util.List;

public class FittingImplantsAdapter extends ArrayAdapter<FittingImplant> {
	private List<FittingImplant> mImplants;
	private LayoutInflater mInflater;
	private Drawable mImplantIcon;
	private CharSequence mImplantSlotText;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public FittingImplantsAdapter(Context context) {
		super(context, R.layout.entry_item);

		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mImplantIcon = context.getResources().getDrawable(R.drawable.icon_implant_dot);
		mImplantSlotText = context.getResources().getText(R.string.implant_slot_number);
	}

	/**
	 * clear() empties the base storage, which rows do not use. The slot list is swapped only when
	 * the fitting's list is non-null; otherwise the previous list stays.
	 */
	public void reload(Ship ship, Fitting fitting) {
		clear();
		if (fitting.getImplants() != null) {
			mImplants = fitting.getImplants();
		}
	}

	/**
	 * Fixed row count of one per slot, slots 1 to 10.
	 */
	@Override
	public int getCount() {
		return 10;
	}

	/**
	 * Returns null for positions past the last slot and for empty slots; position 0 finds the
	 * implant whose slot is 1.
	 */
	@Override
	public FittingImplant getItem(int position) {
		if (position >= getCount()) {
			return null;
		}

		if (mImplants != null) {
			for (int i = 0 ; i < mImplants.size(); ++i) {
				if (mImplants.get(i).getSlot() == position + 1) {
					return mImplants.get(i);
				}
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		FittingImplantsAdapter.ViewHolder holder;
		if (v == null) {
			v = mInflater.inflate(R.layout.entry_item, null);
			holder = new FittingImplantsAdapter.ViewHolder();
			holder.image = (ImageView)v.findViewById(R.id.item_image);
			holder.text = (TextView)v.findViewById(R.id.item_text_large);
			v.setTag(holder);
		} else {
			holder = (FittingImplantsAdapter.ViewHolder)v.getTag();
		}


		FittingImplant implant = null;
		if (mImplants != null) {
			for (int i = 0 ; i < mImplants.size(); ++i) {
				if (mImplants.get(i).getSlot() == position + 1) {
					implant = mImplants.get(i);
					break;
				}
			}
		}
		if (implant != null) {
			holder.text.setText(implant.getName());
			mImageLoader.displayImage(Urls.getTypeImageUrl(implant.getTypeId()), holder.image);
		} else {
			// For an empty slot, position 4 fills the label with "5".
			holder.text.setText(String.format(mImplantSlotText.toString(), "" + (position + 1)));
			holder.image.setImageDrawable(mImplantIcon);
		}

		return v;
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView text;
	}
}
