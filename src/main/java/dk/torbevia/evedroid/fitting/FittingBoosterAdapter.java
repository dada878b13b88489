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
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingBooster;

import java.util.List;

/**
 * Shows one row per booster slot, with slots numbered from 1: row position p shows the booster
 * whose slot is p + 1, or a placeholder when that slot is empty.
 */
public class FittingBoosterAdapter extends ArrayAdapter<FittingBooster> {

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    private List<FittingBooster> mBoosters;
    private Drawable mBoosterIcon;
    private CharSequence mBoosterSlotText;

    public FittingBoosterAdapter(Context context) {
        super(context, R.layout.entry_item);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBoosterIcon = context.getResources().getDrawable(R.drawable.icon_implant_dot);
        mBoosterSlotText = context.getResources().getText(R.string.booster_slot_number);
    }

    /**
     * clear() empties the ArrayAdapter's own list, but rows are read from mBoosters. If the
     * fitting has no booster list, the previous mBoosters is kept.
     */
    public void reload(Ship ship, Fitting fit) {
        clear();

        if (fit.getBoosters() != null) {
            mBoosters = fit.getBoosters();
        }
    }

    /**
     * Always three rows, however many boosters are fitted, so the slot rows never change count or
     * position.
     */
    public int getCount () {
        return 3;
    }

    /**
     * Returns null for a position past the last slot and for an empty slot. When two boosters
     * share a slot, the first one in the list wins.
     */
    public FittingBooster getItem(int position) {
        if (position >= getCount()) return null;
        if (mBoosters!=null) {
            for (int m=0;m<mBoosters.size();m++) {
                if (mBoosters.get(m).getSlot() == (position+1)) {
                    return mBoosters.get(m);
                }
            }
        }
        return null;
    }

    /**
     * Make a view to hold each row.
     *
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.entry_item, null);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.text = (TextView) convertView.findViewById(R.id.item_text_large);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the child views.
            holder = (ViewHolder) convertView.getTag();
        }

        // Same slot lookup as getItem: row 0 shows slot 1, row 2 shows slot 3.
        FittingBooster item = null;
        if (mBoosters !=null) {
            for (int mi = 0;mi < mBoosters.size();mi++) {
                if (mBoosters.get(mi).getSlot() == (position+1)) {
                    item = mBoosters.get(mi);
                    break;
                }
            }
        }

        // Bind the data efficiently with the holder.
        if (item != null) {
            holder.text.setText(item.getName());
            mImageLoader.displayImage(Urls.getTypeImageUrl(item.getTypeId()), holder.image);
        } else {
            // Placeholder for an empty slot, formatted with the 1-based slot number, e.g. position
            // 1 gives "2".
            holder.text.setText(String.format(mBoosterSlotText.toString(), ""+(position+1)));
            holder.image.setImageDrawable(mBoosterIcon);
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView text;
    }
}
