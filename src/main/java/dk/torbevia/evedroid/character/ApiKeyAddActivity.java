/*
 * Adds API keys in three ways: typed into the form, taken from a link's keyID and vCode query
 * parameters, or read from key files found by scanning external storage mounts. Every key goes
 * through showCharacterSelectorDialog, which fetches the key's characters in the background,
 * checks the needed permissions and lets the user pick which characters to sync before storing the
 * key and characters in the user repository. Keys from a search form a queue that
 * addKeyAndContinueAfter works through one dialog at a time. A run ends either by restoring the
 * form or, once any key was stored, by starting a sync and returning to character management.
 */
package dk.torbevia.evedroid.character;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.sync.SyncService;
import dk.torbevia.evedroid.sync.WakefulIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApiKeyAddActivity extends MasterActionBarActivity {
	private View mAddContainer;
	private View mFetchContainer;
	private ApiKeyFetchCharactersAsyncTask mFetchTask;
	/**
	 * Set once any key is stored; when the queue of keys runs out it decides between finishing and
	 * showing the form again.
	 */
	private boolean addedAtLeastOne;
	/**
	 * True for a file search that found usable keys; then a key lacking permissions at the end of
	 * the queue gets no alert.
	 */
	private boolean isAddingMulti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater().inflate(R.layout.add_api,
				(ViewGroup) findViewById(R.id.frame_container));

		// The add form and the loading view are swapped by showCharacterSelectorDialog and swapped
		// back when a run ends with nothing added.
		mAddContainer = findViewById(R.id.add_container);
		mFetchContainer = findViewById(R.id.fetch_container);

		// Each description below is HTML from resources, with its links made clickable.
		TextView desc = (TextView) findViewById(R.id.api_key_description);
		desc.setText(Html.fromHtml(getString(R.string.api_key_description)));
		Linkify.addLinks(desc, Linkify.ALL);
		desc.setMovementMethod(LinkMovementMethod.getInstance());

		final TextView descAuto = (TextView) findViewById(R.id.api_key_description_auto);
		descAuto.setText(Html.fromHtml(getString(R.string.api_key_description_auto)));
		Linkify.addLinks(descAuto, Linkify.ALL);
		descAuto.setMovementMethod(LinkMovementMethod.getInstance());
		
		final TextView descInfo = (TextView) findViewById(R.id.api_key_info);
		descInfo.setText(Html.fromHtml(getString(R.string.api_key_info)));
		Linkify.addLinks(descInfo, Linkify.ALL);
		descInfo.setMovementMethod(LinkMovementMethod.getInstance());
		
		final TextView descFile = (TextView) findViewById(R.id.api_key_description_file);
		descFile.setText(Html.fromHtml(getString(R.string.api_key_description_file)));
		Linkify.addLinks(descFile, Linkify.ALL);
		descFile.setMovementMethod(LinkMovementMethod.getInstance());
		
		final TextView keyId = (TextView) findViewById(R.id.api_key_id);
		final TextView verificationCode = (TextView) findViewById(R.id.api_key_verification_code);

		Button addButton = (Button) findViewById(R.id.api_key_add);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int keyIdInt;
				try {
					// Text that is not a plain int, including an empty field, stops here with a
					// toast and fetches nothing.
					keyIdInt = Integer.parseInt(keyId.getText().toString());
				} catch (NumberFormatException ex) {
					Toast.makeText(
							ApiKeyAddActivity.this,
							getString(R.string.api_key_id_must_be_number),
							Toast.LENGTH_LONG).show();
					return;
				}

				String code = verificationCode.getText().toString();
				ApiKey apiKey = new ApiKey(keyIdInt, code);

				// The repository decides whether the key may be added; a rejected key shows the
				// key-exists toast and nothing is fetched.
				boolean success = ((EveApplication) getApplication())
						.getUserRepo().canAddApiKey(apiKey);
				if (success) {
					// A single key: one lacking permissions gets its alert even after a file search.
					isAddingMulti = false;
					showCharacterSelectorDialog(apiKey, null);
				} else {
					Toast.makeText(ApiKeyAddActivity.this,
							getString(R.string.api_key_exists),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		Button installButton = (Button) findViewById(R.id.api_key_install);
		installButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://community.eveonline.com/support/api-key/ActivateInstallLinks?activate=true"));
				// These flags keep the opened browser page out of the back stack and out of
				// recents.
				browserIntent
						.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(browserIntent);
			}
		});

		Button createButton = (Button) findViewById(R.id.create_api_key);
		createButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://community.eveonline.com/support/api-key/CreatePredefined?accessMask=40242696"));
				browserIntent
						.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(browserIntent);
			}
		});

		Button searchButton = (Button) findViewById(R.id.api_key_search);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String[]> keys = new ArrayList<String[]>();
				// Every directory name is tried under every external mount; a failure on one path
				// is logged and the search goes on.
				for (String mount : Utils.getExternalMounts()) {
					for (String searchdir : Utils.dirsToSearchForKeys()) {
						File f = null;
						try {
							f = new File(mount + "/" + searchdir);
							Log.d("EVEDROID", "Searching for key: " + mount
									+ "/" + searchdir);
							if (f.exists()) {
								List<String[]> newKeys = parseApiKeysFromFile(f);
								if (newKeys != null) {
									// Merging by key id keeps a key found in several places only
									// once, using the first copy found.
									keys = mergeApiKeyLists(keys, newKeys);
								}
							}
						} catch (Exception ex) {
							Log.d("EVEDROID",
									"File not found: " + (null != f ? f.getName() : "N/A"));
						}
					}
				}

				if (keys != null && keys.size() > 0) {
					List<ApiKey> apiKeys = new ArrayList<ApiKey>();
					for (String[] key : keys) {
						Log.d("EVEDROID", "Found key: " + key[0]);
						// Ids that fail to parse stay -1, and the check below drops them along
						// with zero or negative ids; for example the line " 123:abc" keeps its
						// leading space in the first field and is discarded.
						int keyint = -1;
						try {
							keyint = Integer.parseInt(key[0]);
						} catch (Exception e) {
						}
						if (keyint > 0) {
							apiKeys.add(new ApiKey(keyint, key[1]));
						}
					}

					if (apiKeys.size() > 0) {
						isAddingMulti = true;
					}
					// If no id survived, the list is empty and this does nothing, leaving the form
					// as it is with no message.
					addKeyAndContinueAfter(apiKeys);
				} else {
					Toast.makeText(ApiKeyAddActivity.this, R.string.no_keys_found,
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Opened from a link carrying keyID and vCode query parameters. A missing or non-numeric
		// keyID leaves the form shown with the same toast as a manual entry.
		if (getIntent() != null && getIntent().getData() != null) {

			Uri uri = getIntent().getData();
			String kid = uri.getQueryParameter("keyID");
			String vcode = uri.getQueryParameter("vCode");

			try {
				ApiKey key = new ApiKey(Integer.parseInt(kid), vcode);
				isAddingMulti = false;
				showCharacterSelectorDialog(key, null);
			} catch (NumberFormatException ex) {
				Toast.makeText(this, getString(R.string.api_key_id_must_be_number), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Adds each new entry whose first field is not yet present, changing keysExisting in place and
	 * returning it; existing [1:a] and new [1:b, 2:c] give [1:a, 2:c]. Repeats inside keysNew are
	 * dropped too, because every added entry is compared against the later ones.
	 */
	private List<String[]> mergeApiKeyLists(List<String[]> keysExisting,
			List<String[]> keysNew) {
		for (String[] newKey : keysNew) {
			boolean found = false;
			for (String[] oldKey : keysExisting) {
				if (newKey[0].equals(oldKey[0])) {
					found = true;
					break;
				}
			}

			if (!found)
				keysExisting.add(newKey);

		}
		return keysExisting;
	}

	/**
	 * Skips blank lines and lines that start with # after trimming, then splits on colon, else
	 * semicolon, else comma. Only lines giving exactly two fields are kept: "123:abc" gives [123,
	 * abc], while "1:2:3" and "123:" are ignored, since split drops the trailing empty field.
	 * Fields are not trimmed. Any read error returns null and discards what was already parsed.
	 */
	private List<String[]> parseApiKeysFromFile(File f) {
		List<String[]> results;
		try {
			results = new ArrayList<String[]>();
			FileInputStream fin = new FileInputStream(f);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(fin));
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().startsWith("#") && line.trim().length() > 0) {
					if (line.contains(":")) {
						String[] elms = line.split(":");
						if (elms.length == 2)
							results.add(elms);
					} else if (line.contains(";")) {
						String[] elms = line.split(";");
						if (elms.length == 2)
							results.add(elms);
					} else if (line.contains(",")) {
						String[] elms = line.split(",");
						if (elms.length == 2)
							results.add(elms);
					}
				}
			}
			reader.close();
			fin.close();
		} catch (Exception ex) {
			results = null;
		}

		return results;
	}

	/**
	 * Takes the head of the list and hands on the remainder; the list shrinks in place, so each
	 * finished dialog pulls the next key from the same list. A null or empty list does nothing.
	 */
	private void addKeyAndContinueAfter(List<ApiKey> keys) {
		if (keys != null && keys.size() > 0) {
			ApiKey first = keys.get(0);
			keys.remove(0);
			showCharacterSelectorDialog(first, keys);
		}
	}

	/**
	 * Runs the character fetch for one key in the background and decides in the callback; keysMore
	 * holds the keys still to process and is null for a single key. Every outcome of the callback,
	 * including both dialog buttons, ends by moving to the next key, finishing, or restoring the
	 * form.
	 */
	private void showCharacterSelectorDialog(final ApiKey apiKey,
			final List<ApiKey> keysMore) {
		//hide UI, show loading animation
		mAddContainer.setVisibility(View.GONE);
		mFetchContainer.setVisibility(View.VISIBLE);
		
		// Replaces the previous task reference, so onDestroy can cancel only the latest fetch.
		mFetchTask = new ApiKeyFetchCharactersAsyncTask(
				new ApiKeyFetchCharacterListener() {

					@Override
					public void fetchComplete(final List<CharacterHolder> chars) {
						if (null != chars && chars.size() != 0) {
							// must have access to the character sheet
							// and the skill in training
							boolean isMissingSheet = false;
							boolean hasSkillInTraining = false;
							// Acceptance needs a sheet for every character and a skill-in-training
							// response for at least one; two characters with sheets where only one
							// has training data pass, while any missing sheet fails.
							for (CharacterHolder c : chars) {
								if (c.getSheet() == null) {
									isMissingSheet = true;
								}

								if (c.getSkillInTrainingHolder()
										.getSkillInTrainingResponse() != null) {
									hasSkillInTraining = true;
								}
							}

							if (!isMissingSheet && hasSkillInTraining) {
								List<String> names = new ArrayList<String>();
								for (CharacterHolder c : chars) {
									names.add(c.getCharacter().getName());
								}
								// All characters start checked, so pressing add without changes
								// marks every one of them as synced.
								boolean[] checkedItems = new boolean[chars
										.size()];
								Arrays.fill(checkedItems, true);
								final AlertDialog dialog = new AlertDialog.Builder(
										ApiKeyAddActivity.this)
										.setIcon(
												android.R.drawable.ic_dialog_info)
										.setTitle(R.string.select_characters)
										.setCancelable(false)
										.setMultiChoiceItems(
												names.toArray(new CharSequence[names
														.size()]),
												checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which,
															boolean isChecked) {
													}
												})
										.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												
												// Skip stores nothing for this key and moves on to
												// the next key or ends the run.
												if(keysMore != null && keysMore.size() > 0) {
													addKeyAndContinueAfter(keysMore);
												} else {
													if (addedAtLeastOne) {
														finishOnSuccess();
													}else {
														mAddContainer.setVisibility(View.VISIBLE);
														mFetchContainer.setVisibility(View.GONE);
													}
												}
												
											}
										})
										.setPositiveButton(
												R.string.add,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														((EveApplication) getApplication())
																.getUserRepo()
																.addApiKey(
																		apiKey);

														// sync state of
														// each character,
														// based on user
														// preference
														for (int i = 0; i < chars
																.size(); i++) {
															// Row i of the dialog list is character i, because
															// the names were built from chars in the same order.
															boolean syncchar = ((AlertDialog) dialog)
																	.getListView()
																	.getCheckedItemPositions()
																	.get(i);

															chars.get(i)
																	.setSynced(
																			syncchar);
															chars.get(i)
																	.setKeyid(
																			apiKey.getKeyId());
															((EveApplication) getApplication())
																	.getUserRepo()
																	.updateCharacter(
																			chars.get(i));
														}

														addedAtLeastOne = true;
														Toast.makeText(
																ApiKeyAddActivity.this,
																getString(R.string.api_key_added),
																Toast.LENGTH_SHORT)
																.show();

														if(keysMore != null && keysMore.size() > 0) {
															addKeyAndContinueAfter(keysMore);
														} else {
															finishOnSuccess();
														}
													}
												}).create();
								dialog.show();
							} else {
								// The message lists only the missing permissions, but it is shown
								// only when this was the last key and the run is not a file
								// search; with keys left, this key is skipped without a message.
								String msg = getString(R.string.following_permissions_needed);
								if (isMissingSheet) {
									msg += "\r\n"
											+ getString(R.string.permission_character_sheet);
								}
								if (!hasSkillInTraining) {
									msg += "\r\n"
											+ getString(R.string.permission_skill_in_training);
								}
								
								if(keysMore != null && keysMore.size() > 0) {
									addKeyAndContinueAfter(keysMore);
								} else {
									if (!isAddingMulti) {
										AlertDialog dialog = new AlertDialog.Builder(
												ApiKeyAddActivity.this)
												.setIcon(
														android.R.drawable.ic_dialog_alert)
												.setTitle(
														R.string.missing_permissions)
												.setMessage(msg)
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														}).create();
										dialog.show();
									}
									
									// At the end of a multi-key run in which an earlier key was
									// added, the activity finishes even though this key was not.
									if(addedAtLeastOne) {
										finishOnSuccess();
									} else {
										mAddContainer.setVisibility(View.VISIBLE);
										mFetchContainer.setVisibility(View.GONE);
									}
								}
							}
						} else {
							// A null or empty character list shows a toast and is otherwise
							// handled like a skipped key.
							Toast.makeText(ApiKeyAddActivity.this,
									getString(R.string.api_key_no_chars_found),
									Toast.LENGTH_LONG).show();
							
							if(keysMore != null && keysMore.size() > 0) {
								addKeyAndContinueAfter(keysMore);
							} else {
								if(addedAtLeastOne) {
									finishOnSuccess();
								} else {
									mAddContainer.setVisibility(View.VISIBLE);
									mFetchContainer.setVisibility(View.GONE);
								}
							}
						}
					}
				});

		mFetchTask.execute(apiKey);
	}

	/**
	 * Queues a sync, finishes this screen and opens character management; CLEAR_TOP removes any
	 * activities above an existing instance of it.
	 */
	private void finishOnSuccess() {
		WakefulIntentService.sendWakefulWork(
				ApiKeyAddActivity.this,
				SyncService.class);
		finish();

		Intent upIntent = new Intent(ApiKeyAddActivity.this,
				CharacterManageActivity.class);
		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(upIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setDrawerIndicatorEnabled(false);

		setTitle(R.string.title_add_api_key);
		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Characters);
		setIcon(R.drawable.icon_chars);
	}

	@Override
	protected void onDestroy() {
		// Cancels only the latest fetch task when the activity goes away.
		if (mFetchTask != null)
			mFetchTask.cancel(true);

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// When started with data, up builds the parent's back stack as a fresh set of
			// activities; otherwise it navigates up within the current task.
			if (shouldUpRecreateTask()) {
				TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(
								NavUtils.getParentActivityIntent(this))
						.startActivities();
			} else {
				NavUtils.navigateUpFromSameTask(this);
			}

			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private final boolean shouldUpRecreateTask() {
		return getIntent() != null && getIntent().getData() != null;
	}
}
