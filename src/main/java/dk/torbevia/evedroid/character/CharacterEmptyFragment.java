/*
 * Shows a placeholder screen for when no characters exist, with a button that sends the user to
 * the character management screen.
 */
package dk.torbevia.evedroid.character;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;

public class CharacterEmptyFragment extends Fragment {
      
	public static CharacterEmptyFragment newInstance() {
		return new CharacterEmptyFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.character_empty, null);
		
		Button b = ((Button)v.findViewById(R.id.add_characters_button));
		// The click handler uses getActivity, so it relies on the fragment still being attached
		// when the button is tapped.
		b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.openManageCharacterActivity(getActivity());
			}
		});
		
		return v;
	}
	
}
