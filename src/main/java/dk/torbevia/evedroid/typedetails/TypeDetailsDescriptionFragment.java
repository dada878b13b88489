/*
 * Shows a type's description and its traits as formatted HTML text. newInstance stores the
 * description and type id as arguments. onCreate loads the traits for that id from the repository
 * and reads the heading strings. onCreateView then fills the description view and builds one HTML
 * string for the traits. Ordinary traits come first under a trait heading, grouped by trait type,
 * and role bonuses follow under their own heading, with traitToString formatting each line.
 */
package dk.torbevia.evedroid.typedetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.Trait;

import java.util.List;
import java.util.Locale;

public class TypeDetailsDescriptionFragment extends Fragment {

	private static String DESCRIPTION = "description";
	private static String TYPEID = "typeid";
	
	private List<Trait> mTraits;
	private String mTraitTitle;
	private String mRoleBonusTitle;
	private String mTraitSkillTitle;

	public static TypeDetailsDescriptionFragment newInstance(int typeId, String description){
		TypeDetailsDescriptionFragment result = new TypeDetailsDescriptionFragment();

		Bundle args = new Bundle();
		args.putString(DESCRIPTION, description);
		args.putInt(TYPEID, typeId);
		result.setArguments(args);

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int typeId = getArguments().getInt(TYPEID);
		mTraits = ((EveApplication)getActivity().getApplication()).getRepository().getTraits(typeId);
		mTraitTitle = getActivity().getString(R.string.trait_title);
		mRoleBonusTitle = getActivity().getString(R.string.rolebonus_title);
		mTraitSkillTitle = getActivity().getString(R.string.trait_skill_title);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_item_details_description, container, false);
		
		//Fill description
		if(getArguments() != null && getArguments().getString(DESCRIPTION) != null){
				TextView tv = ((TextView) rootView.findViewById(R.id.section_label));
				// Literal backslash sequences in the stored text become line breaks and real quote
				// characters, and links are reduced to their inner text, so "<a href=x>Rifter</a>"
				// shows as "Rifter".
				tv.setText(Html.fromHtml(getArguments().getString(DESCRIPTION).replace("\\r\\n", "<br />").replace("\\n", "<br/>").replace("\\u201c", "\u201c").replace("\\u201d", "\u201d").replace("\\u2019", "'").replaceAll("<a.*?>(.*?)</a>", "$1")));
		}
		
		
		//Fill traits
		if(mTraits != null && mTraits.size() > 0){
			TextView traits = (TextView) rootView.findViewById(R.id.section_traits);
			StringBuilder sb = new StringBuilder();
			// Holds the type of the previous non-role trait, so a type heading is written only
			// when the type changes: types A, A, B give a heading before the first A and another
			// before B.
			String lastSeenTraitType = null;
			for(Trait t : mTraits){
				if(!t.isRoleBonus()){
					sb.append(traitToString(t, lastSeenTraitType)).append("<br/>");
					lastSeenTraitType = t.getTraitType();
				}
			}
			// The trait heading is added only when at least one non-role trait was written.
			if(sb.length() > 0){
				sb.insert(0, "<b>" + mTraitTitle + "</b>");
			}
			boolean firstRoleBonus = true;
			for(Trait t : mTraits){
				if(t.isRoleBonus()){
					// The role bonus heading is written once, before the first role bonus.
					if(firstRoleBonus){
						sb.append("<br/>").append("<b>").append(mRoleBonusTitle).append("</b>").append("<br/>");
						firstRoleBonus = false;
					}
					// Passing null means every role bonus that has a trait type gets its own type
					// heading.
					sb.append(traitToString(t, null)).append("<br/>");
				}
			}
			traits.setText(Html.fromHtml(sb.toString()));
		}
		
		return rootView;
	}

	private String traitToString(Trait t, String lastSeenTraitType) {
		String bonus = Html.fromHtml(t.getTraitText()).toString();
		// A bonus of 0.01 or less with no unit shows only the text, otherwise the number and unit
		// are placed before it.
		if(t.getTraitBonus() > 0.01 || t.getTraitUnit() != null){
			// The German locale formats with a decimal comma, so 5.0 gives "5,00%" and the replace
			// below turns it into "5%". 7.5 gives "7,50%" and stays unchanged.
			bonus = String.format(Locale.GERMAN,"%.2f%s %s", t.getTraitBonus(), t.getTraitUnit() == null ? "" : t.getTraitUnit(), Html.fromHtml(t.getTraitText()).toString());
		}
		// This removes the ",00" of the leading bonus only, so a number such as "1,000" in the
		// trait text is kept.
		bonus = bonus.replaceFirst("^(-?\\d+),00(?!\\d)", "$1");
		
		String title = "";
		if(t.getTraitType() != null && (lastSeenTraitType == null || !lastSeenTraitType.equals(t.getTraitType()))){
			title = String.format("<br/>%s %s<br/>", t.getTraitType(), mTraitSkillTitle);
		}
		
		return title + bonus;
	}	
}
