/*
 * Lists a fitting's drone stacks, one row per stack with its count, type name, icon and an active
 * checkbox. reload replaces the contents with the fitting's drones, and getView binds recycled
 * rows through a ViewHolder. Toggling the checkbox writes the stack through the fitting holder's
 * user repository and then asks the holder to update.
 */
package dk.torbevia.evedroid.fitting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import callania.Ship;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;

public class FittingDronesAdapter extends ArrayAdapter<FittingDroneStack> {

    private final Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private FittingHolder mFittingHolder;

    public FittingDronesAdapter(Context context, FittingHolder fittingHolder) {
        super(context, R.layout.fitting_drone_list_item);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFittingHolder = fittingHolder;
        mContext = context;
    }

    /**
     * Clearing first keeps repeated reloads from piling up stacks; a null drone list leaves the
     * adapter empty.
     */
    public void reload(Ship ship, Fitting fitting) {
        clear();
        if (fitting.getDrones() != null) {
            addAll(fitting.getDrones());
        }
    }

    @Override
    public FittingDroneStack getItem(int position) {
        // Returns null for positions at or past the count instead of passing them to the base
        // adapter.
        return position >= getCount() ? null : super.getItem(position);
    }

    public static class ViewHolder {
        public TextView text;
        public ImageView image;
        public CheckBox checkBox;
        public TextView textSmall;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
        // reuses that holder, so findViewById runs only once per row view.
        if (convertView==null) {
            convertView=mInflater.inflate(R.layout.fitting_drone_list_item,null);
            holder=new ViewHolder();

            holder.text=(TextView)convertView.findViewById(R.id.fitting_drone_text);
            holder.image = (ImageView) convertView.findViewById(R.id.fitting_drones_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.fitting_drone_active);
            holder.textSmall = (TextView) convertView.findViewById(R.id.fitting_drone_text_small);

            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }

        final FittingDroneStack stack = getItem(position);
        // The old listener is removed before setChecked because a recycled row still carries the
        // listener for the stack it showed before, which would otherwise receive this row's state.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(stack.isActive());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The equality check skips the repository write and update when the box already
                // matches the stack.
                if (isChecked != stack.isActive()) {
                    stack.setActive(isChecked);
                    mFittingHolder.getUserRepo().drones().updateDrone(stack);
                    mFittingHolder.update();
                }
            }
        });

        // The main text reads like "2x" followed by the type name; the range line is filled but
        // kept hidden, and with no drone type both text views keep their previous contents.
        if (stack.getDrone() != null) {
            String numberOf = "" + stack.getCount() + "x ";
            holder.text.setText(numberOf + stack.getDrone().getTypeName());
            holder.textSmall.setVisibility(View.GONE);
            holder.textSmall.setText("Range: "+Utils.fTo1(mContext, stack.getDrone().getMaxRange() / 1000)+" km + "+Utils.fTo1(mContext, stack.getDrone().getFalloff() / 1000)+" km");
        }
        // The icon is loaded by type id even when the stack has no drone type.
        mImageLoader.displayImage(Urls.getTypeImageUrl(stack.getTypeId()), holder.image);

        return convertView;
    }
}
