package dk.torbevia.evedroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.torbevia.evedroid.character.ApiKeyAddActivity;
import dk.torbevia.evedroid.character.CharacterActivity;
import dk.torbevia.evedroid.character.CharacterDetailActivity;
import dk.torbevia.evedroid.character.CharacterManageActivity;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.TypeAttribute;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.fitting.FittingActivity;
import dk.torbevia.evedroid.fitting.FittingOverviewActivity;
import dk.torbevia.evedroid.fitting.FittingSelectDialogActivity;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;
import dk.torbevia.evedroid.mails.MailListActivity;
import dk.torbevia.evedroid.marketorders.MarketOrderActivity;
import dk.torbevia.evedroid.master.MasterProvider;
import dk.torbevia.evedroid.settings.Prefs;
import dk.torbevia.evedroid.settings.SettingsActivity;
import dk.torbevia.evedroid.typedetails.TypeDetailsActivity;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers shared by the screens: opening the app's activities with the extras they read,
 * formatting numbers, dates and durations, and a few small dialogs.
 * <p/>
 * Numbers are formatted in the locale chosen in the settings (Prefs.getLocale).
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * Called with the new name when the user confirms the name dialog.
	 */
	public static interface ChangeNameAction {
		public void Success(String name);
	}

	/**
	 * The two choices of the save implant template dialog.
	 */
	public static interface SaveImplantTemplate {
		public void SaveNew(String name);
		public void OverwriteExisting();
	}

	// Navigation. The extra keys are the ones the target activities read.

	public static void openTypeActivity(Context context, int typeId) {
		openTypeActivity(context, typeId, null);
	}

	/**
	 * appliedValues (attribute id to value) replace the stored values on the attributes page; null
	 * shows the stored values.
	 */
	public static void openTypeActivity(Context context, int typeId, HashMap<Integer, Float> appliedValues) {
		Intent i = new Intent(context, TypeDetailsActivity.class);
		i.putExtra(TypeDetailsActivity.TYPE_ID, typeId);
		if (appliedValues != null) {
			i.putExtra(TypeDetailsActivity.APPLIED_VALUES, appliedValues);
		}
		context.startActivity(i);
	}

	public static void openItemDatabaseActivity(Context context) {
		context.startActivity(new Intent(context, ItemDatabaseActivity.class));
	}

	/**
	 * The character list is the root screen, so an instance already on the stack is brought back
	 * instead of stacking a second one.
	 */
	public static void openCharacterActivity(Context context) {
		Intent i = new Intent(context, CharacterActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(i);
	}

	public static void openCharacterDetailActivity(Context context) {
		context.startActivity(new Intent(context, CharacterDetailActivity.class));
	}

	public static void openManageCharacterActivity(Context context) {
		context.startActivity(new Intent(context, CharacterManageActivity.class));
	}

	public static void openAddApiKeyActivity(Context context) {
		context.startActivity(new Intent(context, ApiKeyAddActivity.class));
	}

	public static void openSkillsActivity(Context context) {
		context.startActivity(new Intent(context, SkillsActivity.class));
	}

	public static void openSkillQueueActivity(Context context) {
		context.startActivity(new Intent(context, SkillQueueActivity.class));
	}

	public static void openMailsActivity(Context context) {
		context.startActivity(new Intent(context, MailListActivity.class));
	}

	public static void openWalletActivity(Context context, boolean isCharWallet) {
		Intent i = new Intent(context, WalletActivity.class);
		i.putExtra(WalletActivity.CHAR_WALLET, isCharWallet);
		context.startActivity(i);
	}

	public static void openMarketOrderActivity(Context context) {
		context.startActivity(new Intent(context, MarketOrderActivity.class));
	}

	public static void openFittingOverviewActivity(Context context) {
		context.startActivity(new Intent(context, FittingOverviewActivity.class));
	}

	public static void openFittingActivity(Context context, int fittingId, boolean renameFit) {
		Intent i = new Intent(context, FittingActivity.class);
		i.putExtra(FittingActivity.FITTING_ID, fittingId);
		i.putExtra(FittingActivity.RENAME_FIT, renameFit);
		context.startActivity(i);
	}

	/**
	 * The ship picker for a new fitting: the Ships market group (4) with ship search.
	 */
	public static void openSelectFittingActivity(Context context) {
		Intent i = new Intent(context, FittingSelectDialogActivity.class);
		i.putExtra(ItemSelectDialogActivity.TITLE, context.getString(R.string.select_ship));
		i.putExtra(ItemSelectDialogActivity.MARKET_GROUP_ID, 4);
		i.putExtra(ItemSelectDialogActivity.SEARCH_TYPE, ItemFromTypeName.SearchItemType.Ship);
		i.putExtra(ItemSelectDialogActivity.ITEM_TYPE, ItemType.Fitting);
		context.startActivity(i);
	}

	public static void openSettingsActivity(Context context) {
		context.startActivity(new Intent(context, SettingsActivity.class));
	}

	public static void openAboutActivity(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	/**
	 * There is no donation screen and no billing in the app: this opens the app's store page in
	 * the browser (or the store app, where it handles such links).
	 */
	public static void openDonateActivity(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
		context.startActivity(i);
	}

	/**
	 * Lets the user pick the active character among the synced ones. The choice is stored,
	 * announced with the local broadcast
	 * {@link Broadcasts#ACTIVE_CHARACTER_CHANGED}, and the drawer is redrawn.
	 */
	public static void selectActiveCharacter(final Activity activity, final MasterProvider provider) {
		final UserDataRepository repo = ((EveApplication) activity.getApplication()).getUserRepo();
		final List<CharacterHolder> characters = new ArrayList<CharacterHolder>();
		for (ApiKey key : repo.getApiKeys(true, true)) {
			characters.addAll(key.getCharacters());
		}
		String[] names = new String[characters.size()];
		for (int i = 0; i < characters.size(); i++) {
			names[i] = characters.get(i).getCharacter().getName();
		}

		new AlertDialog.Builder(activity)
				.setTitle(R.string.active_character)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						repo.setActiveCharacter(characters.get(which).getCharacter().getCharacterID());
						LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(Broadcasts.ACTIVE_CHARACTER_CHANGED));
						provider.invalidateDrawer();
					}
				}).show();
	}

	/**
	 * The values the fitting engine computed for the item, by attribute id, for those attributes
	 * of its type that the details screen shows.
	 */
	public static HashMap<Integer, Float> getTypeAttributeMap(Repository repo, callania.Item item) {
		HashMap<Integer, Float> result = new HashMap<Integer, Float>();
		for (TypeAttribute ta : repo.getTypeAttributes(item.getTypeID(), false)) {
			if (item.hasAttribute(ta.getId())) {
				result.put(ta.getId(), (float) item.getAttribute(ta.getId()).getValue());
			}
		}
		return result;
	}

	// Dialogs

	/**
	 * A dialog with a labelled text field holding the current name. OK with a non-empty name calls
	 * the action; Cancel does nothing.
	 */
	public static void showChangeNameDialog(Context context, String title, String label, String currentName, final ChangeNameAction action) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad / 2, pad, 0);
		TextView labelView = new TextView(context);
		labelView.setText(label);
		layout.addView(labelView);
		final EditText input = new EditText(context);
		input.setSingleLine(true);
		if (currentName != null) {
			input.setText(currentName);
			input.setSelection(currentName.length());
		}
		layout.addView(input);

		new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						if (name.length() > 0) {
							action.Success(name);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Asks whether to save the implants as a new template (then asks for its name) or to overwrite
	 * an existing one.
	 */
	public static void showSaveImplantTemplateDialog(final Context context, final SaveImplantTemplate action) {
		String[] choices = new String[] { context.getString(R.string.new_implant_template), context.getString(R.string.overwrite_implant_template) };
		new AlertDialog.Builder(context)
				.setTitle(R.string.save_implant_template)
				.setItems(choices, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							showChangeNameDialog(context, context.getString(R.string.new_implant_template), context.getString(R.string.name), "", new ChangeNameAction() {
								@Override
								public void Success(String name) {
									action.SaveNew(name);
								}
							});
						} else {
							action.OverwriteExisting();
						}
					}
				}).show();
	}

	// Key files

	/**
	 * The roots of the external storage: the primary one and any secondary volumes.
	 */
	public static Iterable<String> getExternalMounts() {
		Set<String> mounts = new LinkedHashSet<String>();
		mounts.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String mount : secondary.split(":")) {
				if (mount.length() > 0) {
					mounts.add(mount);
				}
			}
		}
		return mounts;
	}

	/**
	 * The key files looked for under each mount, relative to it.
	 */
	public static String[] dirsToSearchForKeys() {
		return new String[] { "apikeys.txt", "Download/apikeys.txt", "download/apikeys.txt" };
	}

	// Formatting

	private static NumberFormat numberFormat(Context context, int decimals) {
		NumberFormat nf = NumberFormat.getNumberInstance(Prefs.getLocale(context));
		nf.setGroupingUsed(true);
		nf.setMinimumFractionDigits(decimals);
		nf.setMaximumFractionDigits(decimals);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		return nf;
	}

	public static String fTo0(Context context, double value) {
		return numberFormat(context, 0).format(value);
	}

	public static String fTo1(Context context, double value) {
		return numberFormat(context, 1).format(value);
	}

	public static String fTo2(Context context, double value) {
		return numberFormat(context, 2).format(value);
	}

	/**
	 * A whole number with grouping, e.g. 1.234.567 in the German locale.
	 */
	public static String valueToString(Context context, long value) {
		return numberFormat(context, 0).format(value);
	}

	/**
	 * An amount with two decimals and the currency, e.g. 1.234,50 ISK in the German locale.
	 */
	public static String valueToIsk(Context context, double value) {
		return fTo2(context, value) + " ISK";
	}

	/**
	 * Hit points, shortened from ten thousand on: 9.999, then 10,0k, then 1,50M.
	 */
	public static String toHP(Context context, double value) {
		if (Math.abs(value) >= 1000000) {
			return fTo2(context, value / 1000000) + "M";
		} else if (Math.abs(value) >= 10000) {
			return fTo1(context, value / 1000) + "k";
		}
		return fTo0(context, value);
	}

	public static String dateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
	}

	/**
	 * The time left until the date; a date in the past gives no time left.
	 */
	public static String untilStringFromDate(Date date) {
		return getDurationBreakdown(Math.max(0, date.getTime() - System.currentTimeMillis()));
	}

	public static String getDurationBreakdown(long millis) {
		return getDurationBreakdown(millis, false);
	}

	/**
	 * Splits a duration into days, hours, minutes and seconds, e.g. "1d 2h 3m 4s", leaving out
	 * units that are 0. With skipSeconds the seconds are left out ("1d 2h 3m"). A negative duration
	 * counts as 0, which gives "0s" (or "0m").
	 */
	public static String getDurationBreakdown(long millis, boolean skipSeconds) {
		long seconds = Math.max(0, millis) / 1000;
		long days = seconds / 86400;
		long hours = (seconds % 86400) / 3600;
		long minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;

		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("d ");
		}
		if (hours > 0) {
			sb.append(hours).append("h ");
		}
		if (minutes > 0) {
			sb.append(minutes).append("m ");
		}
		if (!skipSeconds && seconds > 0) {
			sb.append(seconds).append("s");
		}
		if (sb.length() == 0) {
			return skipSeconds ? "0m" : "0s";
		}
		return sb.toString().trim();
	}

	/**
	 * Skill levels 1 to 5 as roman numerals I to V; other values as digits.
	 */
	public static String intToSkillLevel(int level) {
		switch (level) {
		case 1:
			return "I";
		case 2:
			return "II";
		case 3:
			return "III";
		case 4:
			return "IV";
		case 5:
			return "V";
		default:
			return String.valueOf(level);
		}
	}

	/**
	 * The value of the rig size attribute: 1 small, 2 medium, 3 large, 4 capital.
	 */
	public static String rigSizeToString(double rigSize) {
		switch ((int) Math.round(rigSize)) {
		case 1:
			return "Small";
		case 2:
			return "Medium";
		case 3:
			return "Large";
		case 4:
			return "Capital";
		default:
			return "";
		}
	}

	/**
	 * The colour a fraction t of the way from c1 (t = 0) to c2 (t = 1), per ARGB channel.
	 */
	public static int interpolateColor(int c1, int c2, float t) {
		return Color.argb(
				Math.round(Color.alpha(c1) + (Color.alpha(c2) - Color.alpha(c1)) * t),
				Math.round(Color.red(c1) + (Color.red(c2) - Color.red(c1)) * t),
				Math.round(Color.green(c1) + (Color.green(c2) - Color.green(c1)) * t),
				Math.round(Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * t));
	}
}
