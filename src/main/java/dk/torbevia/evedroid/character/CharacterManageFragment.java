/*
 * Shows a list that nobody can tap, in which each API key row is followed by the rows of its
 * characters. The key's remove button and each character's two checkboxes are the only controls. A
 * checkbox change writes the character straight to the user repository and redraws the host's
 * drawer. Removing a key asks first, then reloads the list. The host activity must implement
 * MasterProvider, because it is cast to that type.
 */
package dk.torbevia.evedroid.character;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.master.MasterProvider;


/**
 * Lists every API key with all of its characters. A character's sync and new-mail notification
 * are switched on and off here, and a key is removed with its characters.
 */
public class CharacterManageFragment extends ListFragment implements CharacterApiKeyRemoveListener {

	/**
	 * Holds ApiKey and CharacterHolder objects mixed together, in display order; getView tells
	 * them apart with instanceof.
	 */
	private ManageAdapter mAdapter;

	public static CharacterManageFragment newInstance() {
		return new CharacterManageFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter must be set before reload runs, because reload clears and refills it.
		mAdapter = new ManageAdapter(getActivity());
		setListAdapter(mAdapter);
		reload();
	}

	private UserDataRepository getUserRepo() {
		return ((EveApplication) getActivity().getApplication()).getUserRepo();
	}

	/**
	 * One row per key, followed by one row per character of that key.
	 */
	private void reload() {
		mAdapter.clear();
		for (ApiKey key : getUserRepo().getApiKeys(true, false)) {
			mAdapter.add(key);
			// Adding the characters right after their key keeps each key row directly above its
			// own characters.
			mAdapter.addAll(key.getCharacters());
		}
	}

	/**
	 * Called after every checkbox change, so each toggle is saved at once and nothing is batched.
	 */
	private void changed(CharacterHolder holder) {
		getUserRepo().updateCharacter(holder);
		((MasterProvider) getActivity()).invalidateDrawer();
	}

	@Override
	public void apiKeyRemove(final ApiKey apiKey) {
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.remove_api_key, apiKey.getKeyId()))
				.setMessage(R.string.are_you_sure)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The list is rebuilt from the repository after the removal, so the key
						// and all its character rows go at once; Cancel leaves everything as it
						// was.
						getUserRepo().removeApiKey(apiKey);
						reload();
						((MasterProvider) getActivity()).invalidateDrawer();
					}
				}).show();
	}

	/**
	 * Binds two row layouts: keys use character_manage_key, and characters use
	 * character_manage_char.
	 */
	private class ManageAdapter extends ArrayAdapter<Object> {
		private LayoutInflater mInflater;

		ManageAdapter(Context context) {
			super(context, R.layout.character_manage_char);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Separate view types ensure that a convertView handed to getView was made from the
			// same layout as the row being bound.
			return getItem(position) instanceof ApiKey ? 0 : 1;
		}

		@Override
		public boolean isEnabled(int position) {
			// Whole rows ignore taps; only the views inside them react.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			if (item instanceof ApiKey) {
				final ApiKey key = (ApiKey) item;
				View v = convertView != null ? convertView : mInflater.inflate(R.layout.character_manage_key, parent, false);
				((TextView) v.findViewById(R.id.manage_key_id)).setText(getString(R.string.api_key_row, key.getKeyId()));
				// A listener is set on every bind, so a recycled key row removes the key it now
				// shows and not the one it showed before.
				v.findViewById(R.id.manage_key_remove).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						apiKeyRemove(key);
					}
				});
				return v;
			}

			final CharacterHolder holder = (CharacterHolder) item;
			View v = convertView != null ? convertView : mInflater.inflate(R.layout.character_manage_char, parent, false);
			((TextView) v.findViewById(R.id.manage_char_name)).setText(holder.getCharacter().getName());

			CheckBox sync = (CheckBox) v.findViewById(R.id.manage_char_sync);
			// The listener is cleared first, so setting the recycled row's state writes nothing.
			sync.setOnCheckedChangeListener(null);
			sync.setChecked(holder.isSynced());
			sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					holder.setSynced(isChecked);
					changed(holder);
				}
			});

			CheckBox mail = (CheckBox) v.findViewById(R.id.manage_char_mail_notify);
			// The same rule as for sync: clear the listener, set the state, then attach the
			// listener for this holder.
			mail.setOnCheckedChangeListener(null);
			mail.setChecked(holder.isMailNotify());
			mail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					holder.setMailNotify(isChecked);
					changed(holder);
				}
			});
			return v;
		}
	}
}
