/*
 * Shows implant templates one row each, with the template name and up to ten slot cells of number,
 * icon and implant name. Cell view ids are kept in three parallel arrays indexed by slot minus
 * one, so a row can reach slot n's views in a loop. Each bind hides every cell first and then
 * shows only the slots that the template fills, loading each implant's icon from its type image
 * URL.
 */
package dk.torbevia.evedroid.fitting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplantTemplate;

import java.util.Iterator;
import java.util.List;

public class FittingImplantTemplateAdapter extends ArrayAdapter<FittingImplantTemplate> {
	private final LayoutInflater mInflater;
	private final ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * numids, imgids and nameids each hold 10 ids, with index i for slot i+1; getView and
	 * ViewHolder rely on that length.
	 */
	private int[] numids;
	private int[] imgids;
	private int[] nameids;

	public FittingImplantTemplateAdapter(Context context) {
		super(context, R.layout.fitting_template_item);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		numids = new int[10];
		numids[0] = R.id.implant_template_slot1_num;
		numids[1] = R.id.implant_template_slot2_num;
		numids[2] = R.id.implant_template_slot3_num;
		numids[3] = R.id.implant_template_slot4_num;
		numids[4] = R.id.implant_template_slot5_num;
		numids[5] = R.id.implant_template_slot6_num;
		numids[6] = R.id.implant_template_slot7_num;
		numids[7] = R.id.implant_template_slot8_num;
		numids[8] = R.id.implant_template_slot9_num;
		numids[9] = R.id.implant_template_slot10_num;

		imgids = new int[10];
		imgids[0] = R.id.implant_template_slot1_image;
		imgids[1] = R.id.implant_template_slot2_image;
		imgids[2] = R.id.implant_template_slot3_image;
		imgids[3] = R.id.implant_template_slot4_image;
		imgids[4] = R.id.implant_template_slot5_image;
		imgids[5] = R.id.implant_template_slot6_image;
		imgids[6] = R.id.implant_template_slot7_image;
		imgids[7] = R.id.implant_template_slot8_image;
		imgids[8] = R.id.implant_template_slot9_image;
		imgids[9] = R.id.implant_template_slot10_image;

		nameids = new int[10];
		nameids[0] = R.id.implant_template_slot1;
		nameids[1] = R.id.implant_template_slot2;
		nameids[2] = R.id.implant_template_slot3;
		nameids[3] = R.id.implant_template_slot4;
		nameids[4] = R.id.implant_template_slot5;
		nameids[5] = R.id.implant_template_slot6;
		nameids[6] = R.id.implant_template_slot7;
		nameids[7] = R.id.implant_template_slot8;
		nameids[8] = R.id.implant_template_slot9;
		nameids[9] = R.id.implant_template_slot10;
	}

	/**
	 * Replaces all items; a null list leaves the adapter empty.
	 */
	public void setItems(List<FittingImplantTemplate> templates) {
		clear();
		if (templates != null) {
			this.addAll(templates);

		}
	}

	/**
	 * Uses the template's own id as the row id.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		FittingImplantTemplate item = getItem(position);
		ViewHolder holder;
		// The view lookups run once per inflated row; reused rows take their cells from the tag.
		if (v == null) {
			v = mInflater.inflate(R.layout.fitting_template_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) v.findViewById(R.id.implant_template_name);
			for (int i = 0; i < 10; ++i) {
				holder.num[i] = (TextView) v.findViewById(numids[i]);
				holder.img[i] = (ImageView) v.findViewById(imgids[i]);
				holder.name[i] = (TextView) v.findViewById(nameids[i]);
			}
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// A reused row may still show the previous template's slots, so all 30 cells are hidden
		// before this template's are shown.
		for (int i = 0; i < 10; ++i) {
			holder.num[i].setVisibility(View.GONE);
			holder.img[i].setVisibility(View.GONE);
			holder.name[i].setVisibility(View.GONE);
		}

		holder.text.setText(item.getName());
		// Slot numbers start at 1: an implant in slot 3 uses index 2 of each array, and a slot
		// outside 1 to 10 would fall outside them.
		Iterator<FittingImplant> it = item.getImplants().iterator();
		while (it.hasNext()) {

			FittingImplant fite = it.next();
			
			holder.num[fite.getSlot() - 1].setVisibility(View.VISIBLE);
			holder.img[fite.getSlot() - 1].setVisibility(View.VISIBLE);
			
			mImageLoader.displayImage(Urls.getTypeImageUrl(fite.getTypeId()), holder.img[fite.getSlot() - 1]);
			
			holder.name[fite.getSlot() - 1].setVisibility(View.VISIBLE);
			holder.name[fite.getSlot() - 1].setText(fite.getName());
		}

		return v;
	}

	/**
	 * Cells for one row: text holds the template name, and each array has one entry per slot.
	 */
	public static class ViewHolder {
		public TextView text;
		public TextView[] num = new TextView[10];
		public ImageView[] img = new ImageView[10];
		public TextView[] name = new TextView[10];
	}
}
