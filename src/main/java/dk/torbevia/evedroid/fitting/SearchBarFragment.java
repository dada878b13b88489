package dk.torbevia.evedroid.fitting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import dk.torbevia.evedroid.ItemListFragment;
import dk.torbevia.evedroid.R;

/**
 * One-line search box of the item pickers. Every change of the text is handed to the host
 * activity, which must implement SearchReceiver and decides when the text is long enough.
 */
public class SearchBarFragment extends Fragment {

	private static final String INITIAL_TEXT = "initialText";

	/**
	 * Implemented by the activity that hosts the search bar and shows the results.
	 */
	public interface SearchReceiver {
		void search(String text);
		void attachResult(ItemListFragment result);
	}

	/**
	 * initialText may be null for an empty box.
	 */
	public static SearchBarFragment newInstance(String initialText) {
		SearchBarFragment frag = new SearchBarFragment();
		Bundle b = new Bundle();
		b.putString(INITIAL_TEXT, initialText);
		frag.setArguments(b);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_bar, container, false);
		EditText text = (EditText) v.findViewById(R.id.search_text);

		// Set before the watcher is added, so restoring the text does not search again.
		if (savedInstanceState == null && getArguments() != null && getArguments().getString(INITIAL_TEXT) != null) {
			text.setText(getArguments().getString(INITIAL_TEXT));
		}

		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (getActivity() instanceof SearchReceiver) {
					((SearchReceiver) getActivity()).search(s.toString());
				}
			}
		});
		return v;
	}
}
