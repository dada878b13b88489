/*
 * Renders a mixed list of Item rows, each kind with its own layout. getView inflates the layout
 * for the row's ItemType, caches its child views in a ViewHolder kept as the view's tag, and then
 * binds the row's data. getItemViewType keeps recycled views matched to the layout they were
 * inflated from. When the experimental module view preference is on, module rows and Type rows
 * with category ID 32 queue an ItemFitProcessor on the application's work queue. The processor
 * test-adds the item to the fitting engine's ship, checks CPU, power grid and calibration, removes
 * what it added, and posts the result back to the UI thread to recolour or reveal the row.
 */
package dk.torbevia.evedroid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beimin.eveapi.character.sheet.ApiSkill;
import com.nostra13.universalimageloader.core.ImageLoader;

import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.SkillForType;
import dk.torbevia.evedroid.evemodel.SkillQueueItem;
import dk.torbevia.evedroid.evemodel.SkillUtils;
import dk.torbevia.evedroid.evemodel.SlotType;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.TypeAttribute;
import dk.torbevia.evedroid.evemodel.TypeModule;
import dk.torbevia.evedroid.evemodel.WalletJournalEntryItem;
import dk.torbevia.evedroid.evemodel.WalletTransactionEntryItem;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.fitengine.FitEngine;
import dk.torbevia.evedroid.settings.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemAdapter extends ArrayAdapter<Item> {
    private ImageLoader mImageLoader;
    private LayoutInflater mInflater;
    private Drawable icon_has_skill;
    private Drawable icon_no_has_skill;
    private Drawable lowSlot;
    private Drawable medSlot;
    private Drawable highSlot;
    private Drawable rigSlot;
    private Drawable power;
    private Drawable cpu;
    private Drawable calibration;
    /**
     * Screen width in pixels, read once in the constructor; the skill queue bars scale a 24-hour
     * window onto this width.
     */
    private int mWidthPixels;
    /**
     * Reference instant for the skill queue bars, fixed when the adapter is constructed. Bars are
     * therefore measured from adapter creation, not from the moment a row is drawn.
     */
    private long mNow;
    private Activity mActivity;
    private FitEngine mFitEngine;
    /**
     * 15dp converted to pixels and multiplied by a skill's indent level. At a density of 2.0 it is
     * 30px, so indent level 2 gives a 60px left margin.
     */
    private int mLeftMarginSkillIndent;
    /**
     * Format resource passed to String.format with the queued skill's level; it must accept that
     * integer.
     */
    private final String mLevelString;

    /**
     * The context is cast to Activity, and its Application to EveApplication. Any other context
     * fails with a ClassCastException. The layout passed to super is never used for inflation,
     * because getView inflates its own layouts.
     */
    public ItemAdapter(final Context context) {
        super(context, R.layout.entry_item);
        this.mActivity = (Activity) context;
        this.mFitEngine = ((EveApplication) mActivity.getApplication()).getFittingEngine();
        this.mImageLoader = ImageLoader.getInstance();
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.icon_has_skill = context.getResources().getDrawable(R.drawable.green_check);
        this.icon_no_has_skill = context.getResources().getDrawable(R.drawable.red_cross);
        this.lowSlot = context.getResources().getDrawable(R.drawable.icon_low_slot);
        this.medSlot = context.getResources().getDrawable(R.drawable.icon_med_slot);
        this.highSlot = context.getResources().getDrawable(R.drawable.icon_high_slot);
        this.rigSlot = context.getResources().getDrawable(R.drawable.icon_rig_slot);
        this.power = context.getResources().getDrawable(R.drawable.icon_power);
        this.cpu = context.getResources().getDrawable(R.drawable.icon_cpu);
        this.calibration = context.getResources().getDrawable(R.drawable.icon_rig);

        // Fills the metrics from the activity window's default display, so the width is the full
        // display width.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.mWidthPixels = metrics.widthPixels;
        // Epoch milliseconds do not depend on the time zone, so the UTC Time only serves to read
        // the current instant.
        Time time = new Time(Time.TIMEZONE_UTC);
        time.setToNow();
        mNow = time.toMillis(false);
        // applyDimension turns 15 density-independent pixels into device pixels using the current
        // screen density.
        mLeftMarginSkillIndent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        mLevelString = context.getString(R.string.level_format);
    }

    /**
     * Replaces the whole content. A null list leaves the adapter empty instead of failing in
     * addAll.
     */
    public void setItems(List<Item> groups) {
        this.clear();

        if (groups != null) {
            this.addAll(groups);
        }
    }

    /**
     * Only these seven row kinds can be selected or clicked. Headers, text, name/value, attribute
     * and wallet rows are display-only.
     */
    @Override
    public boolean isEnabled(int position) {
        Item item = getItem(position);
        if (item.getType() == ItemType.MarketGroup ||
                item.getType() == ItemType.Type ||
                item.getType() == ItemType.Skill ||
                item.getType() == ItemType.Fitting ||
                item.getType() == ItemType.Group ||
                item.getType() == ItemType.Module ||
                item.getType() == ItemType.SkillQueueItem) {
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: inflate and cache the child views when there is no convertView, then
     * bind the item's data. Every binding must reset any state that an earlier item may have left
     * on a recycled view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Item item = getItem(position);

        // Inflating with a null parent means the root layout params from each XML file are not
        // applied.
        if (convertView == null) {
            if (item.getType() == ItemType.Header) {
                convertView = mInflater.inflate(R.layout.entry_header, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.header_text);
            } else if (item.getType() == ItemType.TypeAttributes) {
                convertView = mInflater.inflate(R.layout.type_details_list_item, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_name);
                holder.text_small = (TextView) convertView.findViewById(R.id.item_text_value);
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            } else if (item.getType() == ItemType.Fitting) {
                convertView = mInflater.inflate(R.layout.fitting_list_item, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_name);
                holder.text_small = (TextView) convertView.findViewById(R.id.item_text_value);
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            } else if (item.getType() == ItemType.Skill) {
                convertView = mInflater.inflate(R.layout.skill_list_item, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_large);
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.image_right = (ImageView) convertView.findViewById(R.id.item_has_skill_image);
            } else if (item.getType() == ItemType.Text) {
                convertView = mInflater.inflate(R.layout.entry_text, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_large);
            } else if (item.getType() == ItemType.Module) {
                convertView = mInflater.inflate(R.layout.entry_item_module, null);
                holder = new ViewHolder();
                holder.container = convertView.findViewById(R.id.entry_item_container);
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_large);
                holder.text_mini1 = (TextView) convertView.findViewById(R.id.item_text_power);
                holder.text_mini2 = (TextView) convertView.findViewById(R.id.item_text_cpu);
                holder.image_mini1 = (ImageView) convertView.findViewById(R.id.item_image_mini1);
                holder.image_mini2 = (ImageView) convertView.findViewById(R.id.item_image_mini2);
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.image_overlay = (ImageView) convertView.findViewById(R.id.item_image_overlay);
            } else if (item.getType() == ItemType.SkillQueueItem) {
                convertView = mInflater.inflate(R.layout.skill_queue_item, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_large);
                holder.text_mini1 = (TextView) convertView.findViewById(R.id.item_text_mini1);
                holder.text_mini2 = (TextView) convertView.findViewById(R.id.item_text_mini2);
                holder.image_overlay = (ImageView) convertView.findViewById(R.id.item_skill_length);
                holder.skill_indicator = (SkillIndicator) convertView.findViewById(R.id.item_skill_indicator);
            } else if (item.getType() == ItemType.NameValue) {
                convertView = mInflater.inflate(R.layout.entry_name_value, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_name);
                holder.text_small = (TextView) convertView.findViewById(R.id.item_text_value);
            } else if (item.getType() == ItemType.WalletJournalEntry) {
                convertView = mInflater.inflate(R.layout.entry_wallet_journal, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_name);
                holder.text_small = (TextView) convertView.findViewById(R.id.item_text_date);
                holder.text_mini1 = (TextView) convertView.findViewById(R.id.item_text_amount);
                holder.text_mini2 = (TextView) convertView.findViewById(R.id.item_text_balance);
                holder.text_mini3 = (TextView) convertView.findViewById(R.id.item_text_desc);
            } else if (item.getType() == ItemType.WalletTransactionEntry) {
                convertView = mInflater.inflate(R.layout.entry_wallet_transaction, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_image_type);
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_name);
                holder.text_small = (TextView) convertView.findViewById(R.id.item_text_date);
                holder.text_mini1 = (TextView) convertView.findViewById(R.id.item_text_amount);
                holder.text_mini2 = (TextView) convertView.findViewById(R.id.item_text_price);
            } else {
                // Fallback layout for every kind without its own branch, such as MarketGroup,
                // Group and Type. It is also the one the fit processor can mark besides modules.
                convertView = mInflater.inflate(R.layout.entry_item, null);
                holder = new ViewHolder();
                holder.text_large = (TextView) convertView.findViewById(R.id.item_text_large);
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.container = convertView.findViewById(R.id.entry_item_container);
            }

            // The holder only has fields for the views its layout contains; all others stay null.
            // Binding therefore relies on getItemViewType never handing over a view inflated for
            // another kind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the module and fallback layouts have a container. Its background is reset to black
        // at alpha 75 of 255, and both branches hide it until the fit processor decides to show
        // it.
        if (holder.container != null)
            holder.container.setBackgroundColor(Color.argb(75, 0, 0, 0));

        if (item.getType() == ItemType.Header) {
            holder.text_large.setText(item.getName());
        } else if (item.getType() == ItemType.TypeAttributes) {
            // Upper-cases only the first character, in the English locale. For example, "shield
            // capacity" becomes "Shield capacity", and an empty name shows "UNKNOWN".
            if (item.getName().length() > 0) {
                holder.text_large.setText(item.getName().substring(0, 1).toUpperCase(Locale.ENGLISH) + item.getName().substring(1));
            } else {
                holder.text_large.setText("UNKNOWN");
            }
            mImageLoader.displayImage(item.getImageUrl(), holder.image);
            holder.text_small.setText(((TypeAttribute) item).getValueString() + " " + ((TypeAttribute) item).getUnitDisplayName());
        } else if (item.getType() == ItemType.Fitting) {
            holder.text_large.setText(((Fitting) item).getShipName());
            holder.text_small.setText(item.getName());
            mImageLoader.displayImage(item.getImageUrl(), holder.image);
        } else if (item.getType() == ItemType.Skill) {
            // Appends the required level, converted by Utils.intToSkillLevel, to the skill name.
            holder.text_large.setText(item.getName() + " " + Utils.intToSkillLevel(((SkillForType) item).getRequiredLevel()));
            holder.image.setImageResource(R.drawable.icon_skill);

            // Copies the current params and sets only the left margin. A recycled view gets its
            // indent overwritten on each binding. Indent level 2 at a density of 1.0 gives 30px.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(holder.image.getLayoutParams());
            p.setMargins(((SkillForType) item).getIndentLevel() * mLeftMarginSkillIndent, 0, 0, 0);
            holder.image.setLayoutParams(p);

            // getHasSkill has three states: null hides the icon, true shows the green check and
            // false shows the red cross.
            if (((SkillForType) item).getHasSkill() != null) {
                holder.image_right.setVisibility(View.VISIBLE);
                holder.image_right.setImageDrawable(((SkillForType) item).getHasSkill() ? icon_has_skill : icon_no_has_skill);
            } else {
                holder.image_right.setVisibility(View.GONE);
            }
        } else if (item.getType() == ItemType.Text) {
            // Text rows treat the name as HTML markup.
            holder.text_large.setText(Html.fromHtml(item.getName()));
        } else if (item.getType() == ItemType.Module) {
            holder.text_large.setText(item.getName());
            mImageLoader.displayImage(item.getImageUrl(), holder.image);

            // Rig group modules show calibration in the first mini slot and hide the second pair.
            // All other modules show power in the first slot and CPU in the second, and make both
            // visible again after a rig binding.
            if (Constants.RIG_GROUP_IDS.contains(((TypeModule) item).getGroupID())) {
                holder.image_mini1.setImageDrawable(calibration);
                holder.text_mini1.setText(Utils.fTo0(mActivity, ((TypeModule) item).getCalibration()));
                holder.image_mini2.setVisibility(View.GONE);
                holder.text_mini2.setVisibility(View.GONE);
            } else {
                holder.image_mini1.setImageDrawable(power);
                holder.text_mini2.setText(Utils.fTo0(mActivity, ((TypeModule) item).getCpu()));
                holder.text_mini1.setText(Utils.fTo0(mActivity, ((TypeModule) item).getPower()));
                holder.image_mini2.setVisibility(View.VISIBLE);
                holder.text_mini2.setVisibility(View.VISIBLE);
            }
            // Restores the normal colour, because a fit check on an earlier binding of this view
            // may have turned these texts red.
            holder.text_mini2.setTextColor(getContext().getResources().getColor(R.color.text_color_main));
            holder.text_mini1.setTextColor(getContext().getResources().getColor(R.color.text_color_main));
            holder.container.setVisibility(View.GONE);

            // The background fit check runs only when this preference is on. Without it, the
            // container stays hidden and the texts keep the main colour.
            if (Prefs.getExperimentalModuleView(mActivity)) {
                startProcessor(holder, item);
            }

            // The slot overlay is cleared for other slot types, so a recycled view does not keep
            // the previous module's slot icon.
            if (((TypeModule) item).getSlottype() == SlotType.High) {
                holder.image_overlay.setImageDrawable(highSlot);
            } else if (((TypeModule) item).getSlottype() == SlotType.Med) {
                holder.image_overlay.setImageDrawable(medSlot);
            } else if (((TypeModule) item).getSlottype() == SlotType.Low) {
                holder.image_overlay.setImageDrawable(lowSlot);
            } else if (((TypeModule) item).getSlottype() == SlotType.Rig) {
                holder.image_overlay.setImageDrawable(rigSlot);
            } else {
                holder.image_overlay.setImageDrawable(null);
            }
        } else if (item.getType() == ItemType.SkillQueueItem) {
            // Shows the name in bold followed by the rank multiplier, for example "(3x)".
            holder.text_large.setText(Html.fromHtml("<b>" + item.getName() + "</b> (" + ((SkillQueueItem) item).getRank() + "x)"));
            holder.text_mini1.setText(String.format(mLevelString, ((SkillQueueItem) item).getLevel()));

            // The head of the queue shows the time left until its end time. Later entries show
            // their own training duration instead.
            if (((SkillQueueItem) item).getQueueposition() == 0) {
                holder.text_mini2.setText(Utils.untilStringFromDate(((SkillQueueItem) item).getEndtime()));
            } else {
                holder.text_mini2.setText(Utils.getDurationBreakdown(((SkillQueueItem) item).getTrainingtime()));
            }

            int currentSp;
            // The skill in training is identified by adapter position 3, not by queue position.
            // The rows placed before the queue decide which row gets extrapolated points and the
            // training indicator.
            int positionOfFirstSkill = 3;
            if (position == positionOfFirstSkill) {
                // The skill in training: extrapolate its skill points from the start time
                SkillUtils.SkillTrain st = new SkillUtils.SkillTrain(((EveApplication) mActivity.getApplication()).getUserRepo().getActiveCharacter(), item.getId(),
                        ((EveApplication) mActivity.getApplication()).getRepository());
                long trainedMs = System.currentTimeMillis() - ((SkillQueueItem) item).getStarttime().getTime();
                // Current SP is the start SP plus SP per hour times the hours elapsed, truncated
                // to an int. For example, start 1000, 1800 per hour and 30 minutes elapsed give
                // 1900.
                currentSp = (int) (((SkillQueueItem) item).getStartSp() + (st.getSpPerHour() * (trainedMs / (float) DateUtils.HOUR_IN_MILLIS)));
            } else  {
                // Other queued skills use the active character's stored skill points. A skill the
                // character does not have yet counts as 0.
                ApiSkill sk = SkillUtils.getActiveCharacterSkill(((EveApplication) mActivity.getApplication()).getUserRepo().getActiveCharacter(), item.getId());
                if (sk != null) {
                    currentSp = sk.getSkillpoints();
                } else {
                    currentSp = 0;
                }
            }

            // SP thresholds at the current level and the next one bound the progress fraction
            // computed below.
            long spAtCurrentLvl = SkillUtils.spAtLevel(((SkillQueueItem) item).getCurrentLevel(), ((SkillQueueItem) item).getRank());
            long spAtNextLvl = SkillUtils.spAtLevel(((SkillQueueItem) item).getCurrentLevel() + 1, ((SkillQueueItem) item).getRank());


            // The fraction is (current − low) / (high − low). For example, thresholds 1000 and
            // 5000 with 2000 SP give 0.25. An equal pair of thresholds yields 0 instead of a
            // division by zero.
            float done;
            if (spAtNextLvl - spAtCurrentLvl == 0) {
                done = 0;
            } else {
                done = (((float) currentSp - spAtCurrentLvl) / ((float) spAtNextLvl - spAtCurrentLvl));
            }
            // The second argument marks only the training row as active. invalidate forces a
            // recycled indicator to redraw with the new values.
            holder.skill_indicator.setup(((SkillQueueItem) item).getCurrentLevel(), (position == positionOfFirstSkill), done);
            holder.skill_indicator.invalidate();

            // Bar showing the part of the next 24 hours this skill trains in
            int width = (int) (Math.min(1.0, (double) (((SkillQueueItem) item).getEndtime().getTime() - mNow) / (DateUtils.DAY_IN_MILLIS)) * mWidthPixels);
            // Start and end are both expressed as fractions of 24 hours from mNow times the screen
            // width, capped at the full width. With 1080px, a start in 6h and an end in 12h give a
            // 270px bar at a 270px margin. A skill that has already started gets a negative
            // margin, so the bar begins at the left edge.
            int padding = (int) (Math.min(1.0, (double) (((SkillQueueItem) item).getStarttime().getTime() - mNow) / (DateUtils.DAY_IN_MILLIS)) * mWidthPixels);
            // The bar's length is the end offset minus the start offset; its height is fixed at 3
            // pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width - padding, 3);
            lp.setMargins(padding, 0, 0, 0);
            holder.image_overlay.setLayoutParams(lp);
        } else if (item.getType() == ItemType.NameValue) {
            holder.text_large.setText(Html.fromHtml("<b>" + item.getName() + "</b>"));
            // The value is cast to ItemNameValue and rendered as HTML, like the bold name.
            holder.text_small.setText(Html.fromHtml(((ItemNameValue) item).getValue()));
        } else if (item.getType() == ItemType.WalletJournalEntry) {
            holder.text_large.setText(item.getName());
            holder.text_small.setText(Utils.dateToString(((WalletJournalEntryItem) item).getEntry().getDate()));
            double amount = ((WalletJournalEntryItem) item).getEntry().getAmount();
            // Strictly positive amounts are green; zero and negative amounts are red.
            if (amount > 0) {
                holder.text_mini1.setTextColor(Constants.COLOR_GREEN);
            } else {
                holder.text_mini1.setTextColor(Constants.COLOR_RED);
            }
            holder.text_mini1.setText(Utils.valueToIsk(mActivity, amount));
            holder.text_mini2.setText(Utils.valueToIsk(mActivity, ((WalletJournalEntryItem) item).getEntry().getBalance()));

            // The description is optional. It is hidden when null, so a recycled view does not
            // keep the previous entry's text.
            String desc = ((WalletJournalEntryItem) item).getDescription();
            if (desc != null) {
                holder.text_mini3.setText(Html.fromHtml(desc));
                holder.text_mini3.setVisibility(View.VISIBLE);
            } else {
                holder.text_mini3.setVisibility(View.GONE);
            }
        } else if (item.getType() == ItemType.WalletTransactionEntry) {
            holder.text_large.setText(Html.fromHtml("<b>" + item.getName() + "</b> (x" + ((WalletTransactionEntryItem) item).getEntry().getQuantity() + ")"));
            holder.text_small.setText(Utils.dateToString(((WalletTransactionEntryItem) item).getEntry().getTransactionDateTime()));
            // Shows the total (unit price × quantity) here, with the unit price on its own line
            // below.
            double amount = ((WalletTransactionEntryItem) item).getEntry().getPrice() * ((WalletTransactionEntryItem) item).getEntry().getQuantity();
            String type = ((WalletTransactionEntryItem) item).getEntry().getTransactionType();
            // Only the transaction type "buy" is shown in red; any other type string is green.
            if (type.equals("buy")) {
                holder.text_mini1.setTextColor(Constants.COLOR_RED);
            } else {
                holder.text_mini1.setTextColor(Constants.COLOR_GREEN);
            }
            holder.text_mini1.setText(Utils.valueToIsk(mActivity, amount));
            holder.text_mini2.setText("Price: " + Utils.valueToIsk(mActivity, ((WalletTransactionEntryItem) item).getEntry().getPrice()));

            mImageLoader.displayImage(item.getImageUrl(), holder.image);
        } else {
            holder.text_large.setText(item.getName());
            // The four named market groups use bundled icons. Every other fallback row loads its
            // image URL through the image loader.
            if (item.getType() == ItemType.MarketGroup && item.getName().equals("Caldari")) {
                holder.image.setImageResource(R.drawable.icon_caldari);
            } else if (item.getType() == ItemType.MarketGroup && item.getName().equals("Amarr")) {
                holder.image.setImageResource(R.drawable.icon_amarr);
            } else if (item.getType() == ItemType.MarketGroup && item.getName().equals("Gallente")) {
                holder.image.setImageResource(R.drawable.icon_gallente);
            } else if (item.getType() == ItemType.MarketGroup && item.getName().equals("Minmatar")) {
                holder.image.setImageResource(R.drawable.icon_minmatar);
            } else {
                mImageLoader.displayImage(item.getImageUrl(), holder.image);
            }

            holder.container.setVisibility(View.GONE);

            // Among fallback rows, only Type items whose category ID is 32 get the fit check.
            if (Prefs.getExperimentalModuleView(mActivity) && item instanceof Type) {
                int categoryId = ((Type) item).getCategoryID();
                if (categoryId == 32) {
                    startProcessor(holder, item);
                }
            }
        }

        return convertView;
    }

    /**
     * Aborts the processor still attached to this recycled holder, so a late result cannot mark
     * the row that now uses these views. Only the module and fallback layouts reach this point,
     * and both provide the container it hides.
     */
    private void startProcessor(ViewHolder holder, Item item) {
        if (holder.processor != null) {
            holder.processor.abort();
        }
        holder.container.setVisibility(View.GONE);
        ItemFitProcessor processor = new ItemFitProcessor(item, holder);
        ((EveApplication) mActivity.getApplication()).addWorkItem(processor);
        holder.processor = processor;
    }


    /**
     * Must equal the number of distinct values getItemViewType returns, which are 0 through 10.
     */
    @Override
    public int getViewTypeCount() {
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        // One value per layout that getView inflates: Header maps to 0, Text to 1, Module to 2,
        // SkillQueueItem to 3, TypeAttributes to 4, Fitting to 5, Skill to 6, NameValue to 7, the
        // two wallet rows to 8 and 9, and every other item type (the entry_item layout) shares 10.
        // getViewTypeCount must stay equal to the number of distinct values returned here.
        return getItem(position).getType() == ItemType.Header ? 0 : getItem(position).getType() == ItemType.Text ? 1 :
                getItem(position).getType() == ItemType.Module ? 2 : getItem(position).getType() == ItemType.SkillQueueItem ? 3 :
                getItem(position).getType() == ItemType.TypeAttributes ? 4 : getItem(position).getType() == ItemType.Fitting ? 5 :
                getItem(position).getType() == ItemType.Skill ? 6 : getItem(position).getType() == ItemType.NameValue ? 7 :
                getItem(position).getType() == ItemType.WalletJournalEntry ? 8 : getItem(position).getType() == ItemType.WalletTransactionEntry ? 9 : 10;
    }

    /**
     * One instance per inflated row, stored as the view's tag. processor is the fit check
     * currently bound to the row, if any.
     */
    public static class ViewHolder {
        public View container;
        public TextView text_large;
        public TextView text_small;
        public TextView text_mini1;
        public TextView text_mini2;
        public TextView text_mini3;
        public ImageView image;
        public ImageView image_right;
        public ImageView image_overlay;
        public ImageView image_mini1;
        public ImageView image_mini2;
        public SkillIndicator skill_indicator;
        public ItemFitProcessor processor;
    }

    // Test-fits the item on the current ship and marks the row when it does not fit
    private class ItemFitProcessor implements Runnable {

        private Item mItem;
        private ViewHolder mHolder;
        /**
         * Set by abort from the UI thread. run checks it before any work, and the posted UI
         * callback checks it again before touching the views.
         */
        private boolean isAborted;

        public ItemFitProcessor(Item item, ViewHolder holder) {
            this.mItem = item;
            this.mHolder = holder;
        }

        public void abort() {
            isAborted = true;
        }

        @Override
        public void run() {
            // abort is checked here, before any work starts. A processor already past this check
            // runs to the end, but drops its result if its row was rebound meanwhile.
            if (!isAborted && mFitEngine != null) {
                List<callania.Module> modsAdded = new ArrayList<>();

                // The application decides how many copies to test. Zero adds nothing, so the
                // checks below measure the ship as it already is.
                int amountToAdd = ((EveApplication) mActivity.getApplication()).getAmountOfModsToAdd();

                boolean canAddAllModules = true;
                for (int i = 0; i < amountToAdd; i++) {
                    // A null return means this copy could not be added. The item is then treated
                    // as not fitting, even if other copies were added.
                    callania.Module mod = mFitEngine.getShip().addModule(mItem.getId());
                    if (mod == null) {
                        canAddAllModules = false;
                    } else {
                        modsAdded.add(mod);
                    }
                }

                final boolean modAdded = canAddAllModules;

                boolean cpuinvalid;
                // Checked after all additions, with a strict comparison, so using exactly the
                // total CPU still counts as valid.
                if (mFitEngine.getShip().getCpuUsed() > mFitEngine.getShip().getTotalCpu()) {
                    cpuinvalid = true;
                } else {
                    cpuinvalid = false;
                }

                final boolean powerinvalid;
                if (mFitEngine.getShip().getPowerGridUsed() > mFitEngine.getShip().getTotalPowerGrid()) {
                    powerinvalid = true;
                } else {
                    powerinvalid = false;
                }

                final boolean calibrationinvalid;
                boolean calibrationinvalidtmp = false;
                // Calibration is only checked for rig group modules; for all other items it stays
                // false.
                if (mItem instanceof TypeModule) {
                    if (Constants.RIG_GROUP_IDS.contains(((TypeModule) mItem).getGroupID())) {
                        if (mFitEngine.getShip().getCalibrationUsed() > mFitEngine.getShip().getTotalCalibration()) {
                            calibrationinvalidtmp = true;
                        } else {
                            calibrationinvalidtmp = false;
                        }
                    }
                }
                calibrationinvalid = calibrationinvalidtmp;

                // Removes every copy added above, so the shared ship returns to its fitting from
                // before the test.
                if (modsAdded.size() > 0) {
                    for (callania.Module addedMod : modsAdded) {
                        mFitEngine.getShip().removeModule(addedMod);
                    }
                }


                // View changes must happen on the UI thread. By the time this runs, the row may
                // have been rebound and this processor aborted.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (isAborted)
                            return;
                        // If any copy failed to add, the translucent container is shown over the
                        // row. Otherwise the power or calibration text and the CPU text turn red
                        // on overuse. The null checks cover fallback layout rows, which have no
                        // such texts.
                        if (!modAdded) {
                            mHolder.container.setVisibility(View.VISIBLE);
                        } else {
                            if (mHolder.text_mini1 != null && (powerinvalid || calibrationinvalid)) {
                                mHolder.text_mini1.setTextColor(Constants.COLOR_RED);
                            }

                            if (mHolder.text_mini2 != null && cpuinvalid) {
                                mHolder.text_mini2.setTextColor(Constants.COLOR_RED);
                            }
                        }
                    }
                });
            }
        }
    }
}
