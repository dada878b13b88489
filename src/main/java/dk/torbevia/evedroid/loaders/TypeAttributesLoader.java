/*
 * Builds, on a background thread, the rows for one type's attributes. Overrides from a map of
 * attribute id to value are first written into the repository's attributes and processed again. Up
 * to four basic rows taken from the type itself come first, under one header. The attributes
 * follow, with a header each time the category name changes. The last delivered list is kept in
 * mItems, so a restarted loader hands it back instead of loading again.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.ItemHeader;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.TypeAttribute;
import dk.torbevia.evedroid.evemodel.TypeAttributeProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypeAttributesLoader extends AsyncTaskLoader<List<Item>> {
	private Repository mRepo;
	private List<Item> mItems;
	private int mTypeId;
	/**
	 * Maps attribute id to value; when not null, matching attributes take these values before the
	 * list is built.
	 */
	private final HashMap<Integer, Float> mAppliedValues;
	
	public TypeAttributesLoader(Context context, int typeId, HashMap<Integer, Float> appliedValues, Repository repo) {
		super(context);
		mRepo = repo;
		mTypeId = typeId;
		mAppliedValues = appliedValues;
	}

	@Override
	public List<Item> loadInBackground() {
		Context ctx = getContext();
		Type type = mRepo.getType(mTypeId);
		List<TypeAttribute> items = mRepo.getTypeAttributes(mTypeId, true);
		
		if (mAppliedValues != null) {
			for (TypeAttribute ta : items) {
				if ( mAppliedValues.containsKey(ta.getId())) {
					ta.setValueFloat(mAppliedValues.get(ta.getId()));
					// The processor runs after the value is set, so it works from the overridden
					// value, not the stored one.
					TypeAttributeProcessor.Process(mRepo, ta);
				}
			}
		}
		
		List<Item> newItems = new ArrayList<Item>();
		
		// Rounding decides every basic row: a volume of 0.4 rounds to 0, so it gets no row, and
		// the header is left out too if the other three values also round to 0.
		if (Math.round(type.getCapacity()) > 0 || Math.round(type.getVolume()) > 0 || Math.round(type.getMass()) > 0 || Math.round(type.getBasePrice()) > 0) {
			newItems.add(new ItemHeader(ctx.getString(R.string.basic_attributes_header)));
		}
		
		if ( Math.round(type.getCapacity()) > 0 ) {
			TypeAttribute tCapa = new TypeAttribute(-4, ctx.getString(R.string.type_capacity));
			// The cast to double makes Math.round return a long here, while mass and base price
			// are rounded as floats to an int.
			tCapa.setValueString(Utils.valueToString(ctx, Math.round((double) type.getCapacity())) + " m³");
			tCapa.setIconId(71);
			newItems.add(tCapa);
		}
		
		if ( Math.round(type.getVolume()) > 0 ) {
			TypeAttribute tVol = new TypeAttribute(-3, ctx.getString(R.string.type_volume));
			tVol.setValueString(Utils.valueToString(ctx, Math.round((double) type.getVolume())) + " m³");
			tVol.setIconId(67);
			newItems.add(tVol);
		}
		
		if ( Math.round(type.getMass()) > 0 ) {
			TypeAttribute tMass = new TypeAttribute(-2, ctx.getString(R.string.type_mass));
			tMass.setValueString(Utils.valueToString(ctx, Math.round(type.getMass())) + " kg");
			tMass.setIconId(76);
			newItems.add(tMass);
		}
		
		if ( Math.round(type.getBasePrice()) > 0 ) {
			TypeAttribute tBase = new TypeAttribute(-1, ctx.getString(R.string.type_baseprice));
			tBase.setValueString(Utils.valueToIsk(ctx, Math.round(type.getBasePrice())));
			tBase.setIconId(2512);
			newItems.add(tBase);
		}

		// Starting from the empty string means a first category with an empty name gets no header.
		// A name that comes back after another category gets a second header, since only the
		// previous name is compared.
		String lastSeenCategory = "";
		for (int i = 0; i < items.size(); i++) {
			boolean skipAdd = false;
			
			// Items that are not of type TypeAttributes are always kept; only attribute items can
			// be dropped or start a new header.
			if (items.get(i).getType() == ItemType.TypeAttributes) {
				boolean skip = false;
				
				int categoryId = items.get(i).getCategoryId();
				String displayName = items.get(i).getName();
				
				// Attributes in category 8, and those with a null or empty name, are left out and
				// never change lastSeenCategory.
				if ( categoryId == 8) {
					skip = true;
				} else {
					if ( displayName == null || displayName.equals("")) {
						skip = true;
					} else {
						String category= items.get(i).getCategoryName();
						if ( category != null && category.equals(lastSeenCategory) == false ) {
							lastSeenCategory = category;
							if ( category.equals("") == false )
								newItems.add(new ItemHeader(category));
						}						
					}
				}
				
				if ( skip ) 
					skipAdd = true;
			} 
			
			if (skipAdd == false)
				newItems.add(items.get(i));
		}
		
		return newItems;
	}
	
    /**
     * Called when there is new data to deliver to the client. The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override 
    public void deliverResult(List<Item> data) {
        mItems = data;
        super.deliverResult(data);
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override 
    protected void onStartLoading() {
        if (mItems != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mItems);
        } else {
            // Otherwise start a load.
            forceLoad();
        }
    }
}
