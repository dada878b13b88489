/*
 * Turns a ship and its saved fitting into rows for an Android list: a capitalised header for each
 * slot group the ship has, then one row per slot, showing either the fitted module or a
 * placeholder for an empty slot. reload() reads the slot counts from the ship and builds the flat
 * mModules list, which getCount, getItem, getItemViewType and getView then all index by position.
 * getView recycles two row layouts, one for headers and one for slots, resets every optional
 * widget, and then fills in the module's CPU/power or upgrade cost, charge, range and state.
 * Tapping the state button moves the module to its next state, stores it through the fitting
 * holder and asks the holder to recompute.
 */
package dk.torbevia.evedroid.fitting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import callania.Charge;
import callania.Ship;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FittingModulesAdapter extends BaseAdapter {

    /**
     * Mixed row list in display order: String headers, callania.Module entries for fitted slots
     * and EmptySlot placeholders. It stays null until reload() runs.
     */
    private ArrayList<Object> mModules;

    private ImageLoader mImageLoader;

    /**
     * Number of rows the list reports, worked out in reload() from the slot counts. It matches the
     * size of mModules because populateModules adds exactly one header plus one entry per slot for
     * each group that has slots.
     */
    private int mTotalCountItems;

    private FittingHolder mFittingHolder;

    /**
     * Slot counts per group, read from the ship in reload(); a count of zero means the group gets
     * neither a header nor any rows.
     */
    public int mModeSlots;

    public int mHighSlots;

    public int mMedSlots;

    public int mLowSlots;

    private Ship mShip;

    public int mRigSlots;
    public int mSubsystemSlots;
    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * State icons are loaded once and shared by every module row; getView picks one of them from
     * the module's engine state.
     */
    private Drawable mStateActive;
    private Drawable mStateInActive;
    private Drawable mStateOverheated;

    /**
     * Singular labels are used on empty-slot rows, and the upper-cased plural labels (fields
     * below) are used as group headers.
     */
    private final String mTextModeSlot;
    private String mTextHighSlot;
    private String mTextMedSlot;
    private String mTextLowSlot;
    private String mTextRigSlot;
    private String mTextSubsystemSlot;
    private final String mTextModeSlots;
    private String mTextHighSlots;
    private String mTextMedSlots;
    private String mTextLowSlots;
    private String mTextRigSlots;
    private String mTextSubsystemSlots;

    /**
     * Red text shown under a module that accepts charges but has none loaded.
     */
    private String mStringNoCharge;

    /**
     * Rig size label for the current ship, put before the rig-slot label on empty rig rows.
     */
    private String mRigSize;

    private final Drawable mPowerImage;
    private final Drawable mRigImage;

    /**
     * Loads all labels and drawables once, so getView does no resource lookups apart from the text
     * colour. The header texts are upper-cased with the default locale captured at construction.
     * getView later casts this context to Activity to reach the application, so it must be an
     * Activity context.
     */
    public FittingModulesAdapter(Context context, FittingHolder fittingHolder) {
        Locale locale = Locale.getDefault();
        mFittingHolder = fittingHolder;

        mTextModeSlot = context.getString(R.string.mode);
        mTextHighSlot = context.getString(R.string.high_slot);
        mTextMedSlot = context.getString(R.string.med_slot);
        mTextLowSlot = context.getString(R.string.low_slot);
        mTextRigSlot = context.getString(R.string.rig_slot);
        mTextSubsystemSlot = context.getString(R.string.subsystem_slot);
        mTextModeSlots = context.getString(R.string.mode_select).toUpperCase();
        mTextHighSlots = context.getString(R.string.high_slots).toUpperCase(locale);
        mTextMedSlots = context.getString(R.string.med_slots).toUpperCase(locale);
        mTextLowSlots = context.getString(R.string.low_slots).toUpperCase(locale);
        mTextRigSlots = context.getString(R.string.rig_slots).toUpperCase(locale);
        mTextSubsystemSlots = context.getString(R.string.subsystem_slots).toUpperCase(locale);

        mImageLoader = ImageLoader.getInstance();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mStateActive = context.getResources().getDrawable(R.drawable.icon_active);
        mStateInActive = context.getResources().getDrawable(R.drawable.icon_inactive);
        mStateOverheated = context.getResources().getDrawable(R.drawable.icon_overheated);

        mStringNoCharge = context.getString(R.string.no_charge);

        mPowerImage = context.getResources().getDrawable(R.drawable.icon_power);
        mRigImage = context.getResources().getDrawable(R.drawable.icon_rig);

        mContext = context;

    }

    /**
     * Must run before the list shows any rows: until then getCount returns 0 and mModules is null.
     * Calling it again with another ship rebuilds the counts and the whole row list from the
     * holder's current fitting.
     */
    public void reload(Ship ship) {
        mShip = ship;
        mModeSlots = mShip.getNumberOfSlots(callania.Module.Slot.SLOT_MODE);
        mHighSlots = mShip.getNumberOfSlots(callania.Module.Slot.SLOT_HI);
        mMedSlots = mShip.getNumberOfSlots(callania.Module.Slot.SLOT_MED);
        mLowSlots = mShip.getNumberOfSlots(callania.Module.Slot.SLOT_LOW);
        mRigSlots = mShip.getNumberOfSlots(callania.Module.Slot.SLOT_RIG);
        mSubsystemSlots = mShip.getNumberOfSlots(callania.Module.Slot.SLOT_SUBSYSTEM);

        // Each non-empty slot group contributes a header row plus one row per slot
        mTotalCountItems = (mModeSlots > 0 ? mModeSlots + 1 : 0) + (mHighSlots > 0 ? mHighSlots + 1 : 0) + (mMedSlots > 0 ? mMedSlots + 1 : 0) + (mLowSlots > 0 ? mLowSlots + 1 : 0)
                + (mRigSlots > 0 ? mRigSlots + 1 : 0) + (mSubsystemSlots > 0 ? mSubsystemSlots + 1 : 0);

        // The ship's rig size attribute value is converted to a label once per reload, not once
        // per row.
        mRigSize = Utils.rigSizeToString(mShip.getAttribute(callania.callania.getRIG_SIZE_ATTRIBUTE_ID()).getValue());

        // A new list replaces the old one, so rows built for an earlier ship are never reused.
        mModules = new ArrayList<Object>();

        populateModules();
    }

    /**
     * Groups the fitting's modules by slot and lays out the groups in this order: mode, high, med,
     * low, rig, subsystem. Within a group, modules keep the order in which the fitting lists them.
     * Each of the first N slots of a group takes the next module, and the remaining slots become
     * EmptySlot entries. For example, 8 high slots with 5 high modules give a header, 5 module
     * rows and 3 empty rows, which is 9 entries in total. Modules beyond a group's slot count get
     * no row.
     */
    private void populateModules() {
        mModules.clear();

        List<callania.Module> modeMods = new ArrayList<callania.Module>();
        List<callania.Module> highMods = new ArrayList<callania.Module>();
        List<callania.Module> medMods = new ArrayList<callania.Module>();
        List<callania.Module> lowMods = new ArrayList<callania.Module>();
        List<callania.Module> rigMods = new ArrayList<callania.Module>();
        List<callania.Module> subsystemMods = new ArrayList<callania.Module>();

        // Each saved FittingModule is turned into its engine module through getModulePointer(). A
        // null or empty module list leaves every slot empty.
        List<FittingModule> fittingModules = mFittingHolder.getFitting().getModules();
        List<callania.Module> modules = new ArrayList<callania.Module>();
        if (fittingModules != null && fittingModules.size() > 0) {
            for (FittingModule fm : fittingModules) {
                modules.add(fm.getModulePointer());
            }
        }

        // Modules whose slot matches none of the six groups are dropped and never shown.
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getSlot() == callania.Module.Slot.SLOT_HI) {
                highMods.add(modules.get(i));
            } else if (modules.get(i).getSlot() == callania.Module.Slot.SLOT_MED) {
                medMods.add(modules.get(i));
            } else if (modules.get(i).getSlot() == callania.Module.Slot.SLOT_LOW) {
                lowMods.add(modules.get(i));
            } else if (modules.get(i).getSlot() == callania.Module.Slot.SLOT_RIG) {
                rigMods.add(modules.get(i));
            } else if (modules.get(i).getSlot() == callania.Module.Slot.SLOT_SUBSYSTEM) {
                subsystemMods.add(modules.get(i));
            } else if (modules.get(i).getSlot() == callania.Module.Slot.SLOT_MODE) {
                modeMods.add(modules.get(i));
            }
        }
        if (mModeSlots > 0) {
            mModules.add(mTextModeSlots);
            for (int i = 0; i < mModeSlots; i++) {
                if (i < modeMods.size()) {
                    mModules.add(modeMods.get(i));
                } else {
                    mModules.add(new EmptySlot(callania.Module.Slot.SLOT_MODE));
                }
            }
        }
        if (mHighSlots > 0) {
            mModules.add(mTextHighSlots);
            for (int i = 0; i < mHighSlots; i++) {
                if (i < highMods.size()) {
                    mModules.add(highMods.get(i));
                } else {
                    mModules.add(new EmptySlot(callania.Module.Slot.SLOT_HI));
                }
            }
        }
        if (mMedSlots > 0) {
            mModules.add(mTextMedSlots);
            for (int i = 0; i < mMedSlots; i++) {
                if (i < medMods.size()) {
                    mModules.add(medMods.get(i));
                } else {
                    mModules.add(new EmptySlot(callania.Module.Slot.SLOT_MED));
                }
            }
        }
        if (mLowSlots > 0) {
            mModules.add(mTextLowSlots);
            for (int i = 0; i < mLowSlots; i++) {
                if (i < lowMods.size()) {
                    mModules.add(lowMods.get(i));
                } else {
                    mModules.add(new EmptySlot(callania.Module.Slot.SLOT_LOW));
                }
            }
        }
        if (mRigSlots > 0) {
            mModules.add(mTextRigSlots);
            for (int i = 0; i < mRigSlots; i++) {
                if (i < rigMods.size()) {
                    mModules.add(rigMods.get(i));
                } else {
                    mModules.add(new EmptySlot(callania.Module.Slot.SLOT_RIG));
                }
            }
        }
        if (mSubsystemSlots > 0) {
            mModules.add(mTextSubsystemSlots);
            for (int i = 0; i < mSubsystemSlots; i++) {
                if (i < subsystemMods.size()) {
                    mModules.add(subsystemMods.get(i));
                } else {
                    mModules.add(new EmptySlot(callania.Module.Slot.SLOT_SUBSYSTEM));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mTotalCountItems;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the built list yield null rather than an exception.
        // getItemViewType then counts such a position as a slot row.
        return (position < mModules.size()) ? mModules.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable identity, so the position itself serves as the id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, header and slot row. These let the list hand getView only a recycled
        // view of the same kind, which the holder lookup below relies on.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 means a String header (entry_header layout) and 1 means anything else
        // (fitting_module_list_item layout).
        return (getItem(position) instanceof String) ? 0 : 1;
    }

    /**
     * Caches the widget lookups for one row. In a header holder only text is set and every other
     * field stays null, which is why getView null-checks the optional widgets.
     */
    public static class ViewHolder {
        public TextView text;
        public ImageView image;
        public ImageView imageCharge;
        public ImageView cpuImage;
        public ImageView powerImage;
        public TextView textSmall;
        public ImageButton stateImage;

        public TextView textPower;
        public TextView textCPU;

        public View statContainer;

        public TextView textRangeText;
        public View textRangeImage;

    }

    /**
     * Placeholder row for a slot that has no module. It only knows its slot group, and that picks
     * both its icon and its label.
     */
    public static class EmptySlot {
        public callania.Module.Slot slot;

        public EmptySlot(callania.Module.Slot slot) {
            this.slot = slot;
        }

        /**
         * Maps the slot group to its placeholder icon. Any slot outside the six groups returns 0.
         */
        public int getImageResource() {
            return (this.slot == callania.Module.Slot.SLOT_MODE) ? R.drawable.icon_mode_slot : (this.slot == callania.Module.Slot.SLOT_HI) ? R.drawable.icon_high_slot
                    : (this.slot == callania.Module.Slot.SLOT_MED) ? R.drawable.icon_med_slot : (this.slot == callania.Module.Slot.SLOT_LOW) ? R.drawable.icon_low_slot
                            : (this.slot == callania.Module.Slot.SLOT_RIG) ? R.drawable.icon_rig_slot : (this.slot == callania.Module.Slot.SLOT_SUBSYSTEM) ? R.drawable.icon_subsystem_slot : 0;
        }
    }

    /**
     * Binds one row. It creates or recycles the view, hides every optional widget, and then shows
     * only what this item needs.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        Object item = getItem(position);

        // The layout is chosen from the item type only when a new view is inflated. Recycled views
        // come back with the holder stored in their tag.
        if (v == null) {
            if (item instanceof String) {
                v = mInflater.inflate(R.layout.entry_header, null);
                holder = new ViewHolder();
                holder.text = (TextView) v.findViewById(R.id.header_text);
            } else {
                v = mInflater.inflate(R.layout.fitting_module_list_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) v.findViewById(R.id.fitting_modules_text);
                holder.image = (ImageView) v.findViewById(R.id.fitting_modules_image);
                holder.imageCharge = (ImageView) v.findViewById(R.id.fitting_modules_image_charge);
                holder.textSmall = (TextView) v.findViewById(R.id.fitting_modules_text_small);
                holder.stateImage = (ImageButton) v.findViewById(R.id.fitting_modules_state_image);
                holder.statContainer = v.findViewById(R.id.fitting_modules_stat_container);
                holder.textRangeText = (TextView) v.findViewById(R.id.fitting_modules_text_range);
                holder.textRangeImage = v.findViewById(R.id.fitting_modules_text_range_image);

                holder.textPower = (TextView) v.findViewById(R.id.fitting_modules_text_power);

                holder.textCPU = (TextView) v.findViewById(R.id.fitting_modules_text_cpu);
                holder.cpuImage = (ImageView) v.findViewById(R.id.fitting_modules_cpu_image);
                holder.powerImage = (ImageView) v.findViewById(R.id.fitting_modules_power_image);

            }

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Recycled rows may still show widgets from the item they showed before, so every optional
        // widget is hidden here and each branch below turns back on only the widgets it uses. The
        // state icon is also cleared, because states with no icon leave it unset.
        if (holder.textRangeText != null) {
            holder.textRangeText.setVisibility(View.GONE);
        }
        if (holder.textRangeImage != null) {
            holder.textRangeImage.setVisibility(View.GONE);
        }
        if (holder.statContainer != null) {
            holder.statContainer.setVisibility(View.GONE);
        }
        if (holder.stateImage != null) {
            holder.stateImage.setImageDrawable(null);
            holder.stateImage.setVisibility(View.GONE);
        }
        if (holder.textSmall != null) {
            holder.textSmall.setVisibility(View.GONE);
        }
        if (holder.imageCharge != null) {
            holder.imageCharge.setVisibility(View.GONE);
        }

        // Empty slots show the group icon and the singular group label. Rig slots get the ship's
        // rig size in front, for example the rig size label followed by a space and the rig slot
        // text.
        if (item instanceof EmptySlot) {
            holder.image.setImageResource(((EmptySlot) item).getImageResource());

            if (((EmptySlot) item).slot == callania.Module.Slot.SLOT_HI) {
                holder.text.setText(mTextHighSlot);
            } else if (((EmptySlot) item).slot == callania.Module.Slot.SLOT_MED) {
                holder.text.setText(mTextMedSlot);
            } else if (((EmptySlot) item).slot == callania.Module.Slot.SLOT_LOW) {
                holder.text.setText(mTextLowSlot);
            } else if (((EmptySlot) item).slot == callania.Module.Slot.SLOT_RIG) {
                holder.text.setText(mRigSize + " " + mTextRigSlot);
            } else if (((EmptySlot) item).slot == callania.Module.Slot.SLOT_SUBSYSTEM) {
                holder.text.setText(mTextSubsystemSlot);
            } else if (((EmptySlot) item).slot == callania.Module.Slot.SLOT_MODE) {
                holder.text.setText(mTextModeSlot);
            }

        } else if (item instanceof String) {
            holder.text.setText((String) item);

        } else {

            // Any item that is neither a placeholder nor a header is taken to be an engine module.
            final callania.Module mod = (callania.Module) item;

            holder.statContainer.setVisibility(View.VISIBLE);

            // While the application reports a module replacement, the row returns with only the
            // stat container shown and the reset state above. Name, icon, stats and click handler
            // are not set.
            if (((EveApplication) ((Activity) mContext).getApplication()).isReplacingModule()) {
                return v;
            }

            // Modules in a rig group show their upgrade cost in the power field, with the rig icon
            // in place of the power icon, and no CPU.
            if (Constants.RIG_GROUP_IDS.contains(mod.getGroupID())) {
                holder.powerImage.setVisibility(View.VISIBLE);
                holder.powerImage.setImageDrawable(mRigImage);
                holder.cpuImage.setVisibility(View.GONE);
                holder.textCPU.setVisibility(View.GONE);

                holder.textPower.setVisibility(View.VISIBLE);
                holder.textPower.setText(Utils.fTo0(mContext, mod.getAttribute(callania.callania.getUPGRADE_COST_ATTRIBUTE_ID()).getValue()));

            } else if (mod.getSlot() == callania.Module.Slot.SLOT_MODE) {
                holder.powerImage.setVisibility(View.GONE);
                holder.cpuImage.setVisibility(View.GONE);
                holder.textCPU.setVisibility(View.GONE);
                holder.textPower.setVisibility(View.GONE);
                holder.textCPU.setVisibility(View.GONE);
            } else {
                // All other modules show power and CPU usage from their attributes, formatted by
                // Utils.fTo0.
                holder.powerImage.setVisibility(View.VISIBLE);
                holder.powerImage.setImageDrawable(mPowerImage);
                holder.cpuImage.setVisibility(View.VISIBLE);
                holder.textCPU.setVisibility(View.VISIBLE);

                holder.textPower.setText(Utils.fTo0(mContext, mod.getAttribute(callania.callania.getPOWER_ATTRIBUTE_ID()).getValue()));
                holder.textCPU.setText(Utils.fTo0(mContext, mod.getAttribute(callania.callania.getCPU_ATTRIBUTE_ID()).getValue()));

                holder.textPower.setVisibility(View.VISIBLE);
                holder.textCPU.setVisibility(View.VISIBLE);
            }

            // Sets the default colour back because the no-charge branch below turns this text red,
            // and a recycled row would otherwise keep the red colour.
            holder.textSmall.setTextColor(mContext.getResources().getColor(R.color.text_color_main));

            holder.text.setText(mod.getTypeName());

            Charge charge = mod.getCharge();
            // A charge counts as loaded only if it exists, has a positive type id and has a
            // non-blank name. Its name then fills the small text and its icon is loaded by type
            // id.
            if (charge != null && charge.getTypeID() > 0 && charge.getTypeName() != null && !charge.getTypeName().trim().equals("")) {
                holder.textSmall.setVisibility(View.VISIBLE);
                holder.textSmall.setText(charge.getTypeName());

                holder.imageCharge.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(Urls.getTypeImageUrl(charge.getTypeID()), holder.imageCharge);
            } else {

                // With no charge loaded, the red warning appears only for modules that accept some
                // charge group. Other modules leave the small text hidden.
                if (mod.getChargeGroups().size() > 0) {
                    holder.textSmall.setTextColor(Constants.COLOR_RED);
                    holder.textSmall.setText(mStringNoCharge);
                    holder.textSmall.setVisibility(View.VISIBLE);
                }
            }

            // Builds the range text from optimal range and falloff, both divided by 1000 and
            // formatted with Utils.fTo1. With both set, the text is the optimal value, a plus
            // sign, the falloff value and the unit; for example 15000 and 7500 give the fTo1 texts
            // of 15 and 7.5 joined by the plus sign, followed by the unit. With only one set, that
            // value is followed by the unit. Values that round to 0, such as 0.4, count as absent.
            StringBuilder sb = new StringBuilder();

            if (Math.round(mod.getMaxRange()) > 0) {
                sb.append(Utils.fTo1(mContext, mod.getMaxRange() / 1000f));

                if (Math.round(mod.getFalloff()) <= 0) {
                    sb.append(" km");
                }
            }

            if (Math.round(mod.getFalloff()) > 0) {
                if (Math.round(mod.getMaxRange()) > 0) {
                    sb.append("+");
                }
                sb.append(Utils.fTo1(mContext, mod.getFalloff() / 1000f));
                sb.append(" km");
            }

            // An empty builder means the module has neither optimal range nor falloff, so the
            // range text and icon stay hidden from the reset above.
            if (sb.toString() != null && sb.toString().length() > 0) {
                holder.textRangeText.setVisibility(View.VISIBLE);
                holder.textRangeImage.setVisibility(View.VISIBLE);

                holder.textRangeText.setText(sb.toString());
            }

            // Picks the icon from the engine module's current state. Any other state keeps the
            // icon cleared during the reset.
            if (mod.getState() == callania.Module.State.STATE_ACTIVE) {
                holder.stateImage.setImageDrawable(mStateActive);

            } else if (mod.getState() == callania.Module.State.STATE_ONLINE) {
                holder.stateImage.setImageDrawable(mStateInActive);

            } else if (mod.getState() == callania.Module.State.STATE_OVERLOADED) {
                holder.stateImage.setImageDrawable(mStateOverheated);

            }

            // Mode modules never show the state button. Every other module row shows it, even when
            // no icon was chosen.
            if (mod.getSlot() == callania.Module.Slot.SLOT_MODE) {
                holder.stateImage.setVisibility(View.GONE);
            } else {
                holder.stateImage.setVisibility(View.VISIBLE);
            }

            // Each tap moves the module to the next state it allows. From Online, it goes to
            // Overheated, or to Active if overload is not allowed. From Overheated, it goes to
            // Active, or else to Online. From any other state, it goes to Online, or else to
            // Active. The new state is set on the fitting model and stored, and update() then
            // recomputes and refreshes.
            holder.stateImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The next state is worked out from the state saved in the fitting model,
                    // while the checks use the engine module's canHaveState. So the icon above and
                    // the state cycle can differ if the two disagree.
                    FittingModule uiMod = mod.getFittingModule();
                    if (uiMod.getState() == FittingModule.ModuleStateInt.Online) {
                        if (mod.canHaveState(callania.Module.State.STATE_OVERLOADED)) {
                            uiMod.setState(FittingModule.ModuleStateInt.Overheated);
                        } else if (mod.canHaveState(callania.Module.State.STATE_ACTIVE)) {
                            uiMod.setState(FittingModule.ModuleStateInt.Active);
                        }
                    } else if (uiMod.getState() == FittingModule.ModuleStateInt.Overheated) {
                        if (mod.canHaveState(callania.Module.State.STATE_ACTIVE)) {
                            uiMod.setState(FittingModule.ModuleStateInt.Active);
                        } else if (mod.canHaveState(callania.Module.State.STATE_ONLINE)) {
                            uiMod.setState(FittingModule.ModuleStateInt.Online);
                        }
                    } else {
                        if (mod.canHaveState(callania.Module.State.STATE_ONLINE)) {
                            uiMod.setState(FittingModule.ModuleStateInt.Online);
                        } else {
                            uiMod.setState(FittingModule.ModuleStateInt.Active);
                        }
                    }
                    // Saves the changed module before update() runs, so the recomputation reads
                    // the stored state.
                    mFittingHolder.getUserRepo().fittings().updateModule(uiMod);
                    mFittingHolder.update();
                }
            });

            // Loads the module icon from its type image URL through the shared ImageLoader.
            mImageLoader.displayImage(Urls.getTypeImageUrl(((callania.Module) item).getTypeID()), holder.image);
        }
        return v;
    }

}
