/*
 * Builds the fixed, ordered list of navigation drawer rows and binds each row to one of four row
 * layouts. The constructor fills the items array once. Each row that opens a screen gets a
 * Runnable that calls a Utils method and, unless the host is a CharacterActivity, finishes the
 * host activity. getView reads live data on every bind: the active character comes from the
 * UserDataRepository and the server status from the host's MasterProvider. setSelectedType only
 * stores the type whose row text gets the selected color, so the change shows at the next getView.
 */
package dk.torbevia.evedroid;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.torbevia.evedroid.character.CharacterActivity;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.master.MasterProvider;
import dk.torbevia.evedroid.settings.ChangeLog;

/**
 * Adapter for the Navigation Drawer.
 * <p/>
 * Keeps track of which item is selected and colors it accordingly, whenever the list is redrawn.
 * <p/>
 * The class also handles different views for different types of drawer items:
 * <ul>
 * <li>
 * Normal item with text and an icon.
 * </li>
 * <li>
 * Header item with text.
 * </li>
 * <li>
 * Header and status item with text and an icon.
 * </li>
 * <li>
 * The active character. It has 2 text fields and an image.
 * </li>
 * </ul>
 * The method getItemViewType() returns the type, so views can be reused for items of the same type.
 * </p>
 * The structure is created when the class is instantiated using the constructor, and is hard coded.
 * All actions attached to items are defined here too, as {@link Runnable}s passed to the item constructors.
 * </p>
 * The class uses ViewHolders.
 */
public class DrawerAdapter extends BaseAdapter {
    /**
     * The types of items in the navigation drawer {@link android.support.v4.widget.DrawerLayout}.
     */
    public static enum DrawerItemType {
        Header,
        MarketOrders,
        ActiveCharacter,
        Characters,
        ItemDatabase,
        Fitting,
        SkillQueue,
        Settings,
        Changelog,
        Donate,
        /**
         * Header is shared by the two plain header rows. SkillPlan has no row in the list, so
         * getPositionOfType returns -1 for it.
         */
        About, HeaderStatus, Wallet, CharacterSheet, Mails, SkillPlan, Skills
    }

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    /**
     * Fixed at construction, and an item's array index is both its list position and its item id.
     * Position 0 must be the active-character row, because getView and getItemViewType test for
     * index 0 rather than for the item's type.
     */
    private DrawerItem[] items;
    /**
     * Null until setSelectedType is called; while it is null no row matches, so every row uses
     * mTextColor.
     */
    private DrawerItemType mSelectedType;
    private int mTextColor;
    private int mTextColorSelected;
    /**
     * Queried on every bind of row 0, so a change of active character shows once the list is
     * redrawn.
     */
    private UserDataRepository mUserRepo;
    private String mOnlineText;
    /**
     * The host context itself, cast in the constructor. It supplies the player count and server
     * state shown in the status header.
     */
    private MasterProvider mMasterProvider;

    /**
     * The context must be both a MasterProvider and an Activity. It is cast to MasterProvider here
     * and to Activity inside most item actions, and a failed cast throws ClassCastException.
     */
    public DrawerAdapter(final Context context, final UserDataRepository userRepo) {
        super();
        mMasterProvider = ((MasterProvider) context);
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
        mUserRepo = userRepo;

        // Resulting order of the 17 rows: 0 active character, 1 status header, 2 to 4 app-wide
        // screens, 5 character header, 6 to 11 character screens, 12 app header, 13 to 16 app
        // screens. Reordering changes the positions returned by getPositionOfType and getItemId.
        items = new DrawerItem[]{
                new DrawerItem(DrawerItemType.ActiveCharacter, context.getString(R.string.active_character) + ":", false),

                new DrawerHeaderItemStatus(context.getString(R.string.header_eve)),

                new DrawerItem(DrawerItemType.Characters, context.getString(R.string.title_characters), R.drawable.icon_chars, new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other screen items, this action never finishes the host
                        // activity.
                        Utils.openCharacterActivity(context);
                    }
                }),

                new DrawerItem(DrawerItemType.ItemDatabase, context.getString(R.string.title_item_database), R.drawable.icon_items, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openItemDatabaseActivity(context);
                        // A CharacterActivity host stays beneath the new screen. Any other host
                        // activity is finished, so going back from the new screen does not return
                        // to it.
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerItem(DrawerItemType.Fitting, context.getString(R.string.title_fittings), R.drawable.icon_fitting, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openFittingOverviewActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerHeaderItem(context.getString(R.string.header_character)),

                new DrawerItem(DrawerItemType.CharacterSheet, context.getString(R.string.title_sheet), R.drawable.icon_sheet, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openCharacterDetailActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerItem(DrawerItemType.SkillQueue, context.getString(R.string.title_skill_queue), R.drawable.icon_skill_open, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openSkillQueueActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerItem(DrawerItemType.Skills, context.getString(R.string.skills), R.drawable.icon_skills, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openSkillsActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerItem(DrawerItemType.MarketOrders, context.getString(R.string.market_orders), R.drawable.icon_market_orders, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openMarketOrderActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerItem(DrawerItemType.Mails, context.getString(R.string.title_mails), R.drawable.icon_mails, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openMailsActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerItem(DrawerItemType.Wallet, context.getString(R.string.title_wallet), R.drawable.icon_wallet, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openWalletActivity(context, true);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerHeaderItem(context.getString(R.string.header_app)),

                new DrawerItem(DrawerItemType.Settings, context.getString(R.string.settings), R.drawable.icon_settings, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openSettingsActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerItem(DrawerItemType.Changelog, context.getString(R.string.changelog_full_title), R.drawable.icon_changelog, false, new Runnable() {
                    @Override
                    public void run() {
                        // Shows a dialog over the current activity instead of starting a new one,
                        // so nothing is finished. This row is also created with selectWhenClicked
                        // false.
                        ChangeLog cl = new ChangeLog(context);
                        cl.getFullLogDialog().show();
                    }
                }),

                new DrawerItem(DrawerItemType.Donate, context.getString(R.string.donate), R.drawable.icon_donate, false, new Runnable() {
                    @Override
                    public void run() {
                        // Created with selectWhenClicked false like Changelog, yet it still
                        // finishes a host that is not a CharacterActivity.
                        Utils.openDonateActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                }),

                new DrawerItem(DrawerItemType.About, context.getString(R.string.about), R.drawable.icon_about, new Runnable() {
                    @Override
                    public void run() {
                        Utils.openAboutActivity(context);
                        if (!(context instanceof CharacterActivity)) {
                            ((Activity) context).finish();
                        }
                    }
                })
        };

        // Both colors are resolved once. getView sets one of them on every bind, because a
        // recycled row keeps the color of the row it last showed.
        mTextColor = context.getResources().getColor(R.color.drawer_text);
        mTextColorSelected = context.getResources().getColor(R.color.drawer_text_selected);

        mOnlineText = context.getString(R.string.online_colon);
    }

    /**
     * Stores the type without redrawing anything; rows change color when the list next calls
     * getView.
     */
    public void setSelectedType(DrawerItemType selectedType) {
        mSelectedType = selectedType;
    }

    @Override
    public int getCount() {
        return items.length;
    }


    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 3), otherwise
        // recycling can hand a row a view with the wrong layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the active-character row, 1 for plain headers, 2 for the status header and
        // 3 for all other rows. The headers are tested before the fallback because both header
        // classes extend DrawerItem. For example, position 5 gives 1, position 1 gives 2 and
        // position 6 gives 3.
        return position == 0 ? 0 : (items[position] instanceof DrawerHeaderItem ? 1 : (items[position] instanceof DrawerHeaderItemStatus ? 2 : 3));
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, which stays consistent because the array never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        DrawerItem item = items[position];
        // A view is inflated only when none is recycled. Recycled views come from rows with the
        // same getItemViewType, so the ViewHolder stored in the tag matches the layout.
        if (convertView == null) {
            if (position == 0) {
                convertView = mInflater.inflate(R.layout.drawer_active_char_list_item, parent, false);
                holder = new ViewHolder();
                holder.textLine = (TextView) convertView.findViewById(R.id.drawer_item_text);
                holder.textLineSub = (TextView) convertView.findViewById(R.id.drawer_item_text_sub);
                holder.image = (ImageView) convertView.findViewById(R.id.drawer_item_image);
            } else {
                if (item instanceof DrawerHeaderItem) {
                    convertView = mInflater.inflate(R.layout.drawer_header, parent, false);

                    holder = new ViewHolder();
                    holder.textLine = (TextView) convertView.findViewById(R.id.header_text);
                } else if (item instanceof DrawerHeaderItemStatus) {
                    // Uses the same layout as plain headers but also binds the status image and
                    // the status text, which plain headers never touch.
                    convertView = mInflater.inflate(R.layout.drawer_header, parent, false);

                    holder = new ViewHolder();
                    holder.textLine = (TextView) convertView.findViewById(R.id.header_text);
                    holder.image = (ImageView) convertView.findViewById(R.id.header_image_status);
                    holder.textLineSub = (TextView) convertView.findViewById(R.id.header_text_status);
                } else if (item instanceof DrawerItem) {
                    convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);

                    holder = new ViewHolder();
                    holder.textLine = (TextView) convertView.findViewById(R.id.drawer_item_text);
                    holder.image = (ImageView) convertView.findViewById(R.id.drawer_item_image);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row data is bound on every call, whether the view is new or reused.
        if (position == 0) {
            final String activeCharName = mUserRepo.getActiveCharacterName();
            final long activeCharId = mUserRepo.getActiveCharacterId();
            // When there is no active character name, the sub line shows a fixed string and the
            // portrait is cleared, so a recycled view does not keep an old image.
            if (activeCharName != null) {
                holder.textLineSub.setText(activeCharName);
                // The portrait loads asynchronously through Universal Image Loader, using the
                // defaults set in EveApplication.onCreate.
                mImageLoader.displayImage(Urls.getCharacterImageUrl(activeCharId), holder.image);
            } else {
                holder.textLineSub.setText(R.string.all_level_v);
                holder.image.setImageDrawable(null);
            }
        } else if (!(item instanceof DrawerHeaderItem)) {
            // Plain headers skip this block entirely, since their holder has only textLine.
            if (item instanceof DrawerHeaderItemStatus) {
                final int ps = mMasterProvider.getPlayersOnline();
                final boolean online = mMasterProvider.getServerOnline();

                // A negative player count hides both the icon and the text. Otherwise the text is
                // mOnlineText, a space and the count; for example, 25000 gives mOnlineText
                // followed by " 25000". The icon then shows the online or offline drawable
                // according to the server flag.
                if (ps >= 0) {
                    holder.image.setImageResource(online ? R.drawable.online : R.drawable.offline);
                    holder.textLineSub.setText(mOnlineText + " " + ps);
                    // Visibility is set back to VISIBLE explicitly, because an earlier bind of
                    // this view may have set it to GONE.
                    holder.image.setVisibility(View.VISIBLE);
                    holder.textLineSub.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                    holder.textLineSub.setVisibility(View.GONE);
                }
            } else if (item instanceof DrawerItem) {
                holder.image.setImageResource(items[position].drawable);
            }
        }

        // Rows are compared by type, so any row whose type equals the selection is highlighted; a
        // null selection matches none.
        if (mSelectedType == items[position].type) {
            holder.textLine.setTextColor(mTextColorSelected);
        } else {
            holder.textLine.setTextColor(mTextColor);
        }

        holder.textLine.setText(items[position].name);

        return convertView;
    }

    /**
     * The selected type, represented using {@link dk.torbevia.evedroid.DrawerAdapter.DrawerItemType}.
     * This enables coloring the item differently than the other items.
     *
     * @return The current selected type.
     */
    public DrawerItemType getSelectedType() {
        return mSelectedType;
    }

    /**
     * Returns the position of the type given in the list.
     *
     * @param type The item type to find.
     * @return The index of the item - or -1 if not found.
     */
    public int getPositionOfType(DrawerItemType type) {
        // A linear scan that returns the first match. Fitting gives 4, Header gives 5 (the first
        // of the two header rows), and a type without a row, such as SkillPlan, gives -1.
        for (int i = 0; i < items.length; i++) {
            if (items[i].type == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the views of a drawer row.
     */
    static class ViewHolder {
        /**
         * Set for every row type, while textLineSub and image stay null in holders for plain
         * headers.
         */
        TextView textLine;
        TextView textLineSub;
        ImageView image;
    }

    /**
     * The basic information class.
     */
    public class DrawerItem {
        public DrawerItemType type;
        public String name;
        public int drawable;
        /**
         * Defaults to true and is only stored in this class. It is false for the active-character,
         * Changelog and Donate rows.
         */
        public boolean selectWhenClicked = true;

        /**
         * Null for the header rows and the active-character row; hasAction reports this and
         * runAction skips the call.
         */
        private Runnable action;

        public DrawerItem(final DrawerItemType type, final String name, final int drawable, final boolean selectWhenClicked, final Runnable action) {
            this.type = type;
            this.name = name;
            this.drawable = drawable;
            this.selectWhenClicked = selectWhenClicked;

            this.action = action;
        }

        public DrawerItem(final DrawerItemType type, final String name, final int drawable, final Runnable action) {
            this(type, name, drawable, true, action);
        }

        public DrawerItem(final DrawerItemType type, final String name, final boolean selectWhenClicked) {
            this(type, name, 0, selectWhenClicked, null);
        }

        public DrawerItem(final DrawerItemType type, final String name) {
            this(type, name, 0, true, null);
        }

        public boolean hasAction() {
            return action != null;
        }

        public void runAction() {
            if (action != null) {
                action.run();
            }
        }
    }

    /**
     * Inner class to denote headers.
     */
    public class DrawerHeaderItem extends DrawerItem {
        /**
         * Header rows carry no icon (drawable 0) and no action.
         */
        public DrawerHeaderItem(final String name) {
            super(DrawerItemType.Header, name);
        }
    }

    /**
     * Inner class to denote item headers with a status image attached.
     */
    public class DrawerHeaderItemStatus extends DrawerItem {
        /**
         * The player count and server icon are not stored on the item; getView fetches them from
         * the MasterProvider on each bind.
         */
        public DrawerHeaderItemStatus(final String name) {
            super(DrawerItemType.HeaderStatus, name);
        }
    }
}
