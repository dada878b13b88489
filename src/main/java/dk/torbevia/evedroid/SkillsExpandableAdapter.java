/*
 * Backs an expandable list of skill groups and their skills, binding group headers and skill rows
 * from the list handed to setItems. Every child query (count, item, id, view) goes through
 * SkillGroup.getItems(mShowAll), so a caller that flips the show-all flag must then notify the
 * list. Unknown skills whose prerequisites are not yet known start a loader keyed by their type
 * id. Its result is stored on the Skill, so later binds format the row at once as trainable or
 * not. View holders cache row widgets, and the skill holder records its bound skill so a late
 * loader result only touches a row still showing it.
 */
package dk.torbevia.evedroid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Skill;
import dk.torbevia.evedroid.evemodel.SkillForType;
import dk.torbevia.evedroid.evemodel.SkillGroup;
import dk.torbevia.evedroid.evemodel.SkillUtils;
import dk.torbevia.evedroid.loaders.SkillForTypeLoader;

import java.util.ArrayList;
import java.util.List;

public class SkillsExpandableAdapter extends BaseExpandableListAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private LoaderManager mLoaderManager;
	private EveApplication mEveApp;
	
	private List<SkillGroup> mGroups;
	private Drawable mExpanded;
	private Drawable mCollapsed;
	
	/**
	 * Format strings read once from resources and filled in with String.format while binding rows.
	 */
	private String mNameRankFormatText, mLevelFormatText, mSpFormatText, mSpKnownTotalFormatText, mCanTrainText, mCanNotTrainText;
	
	/**
	 * Starts false; passed to getItems to choose between the reduced and the full skill list of
	 * each group.
	 */
	private boolean mShowAll;
	
	public SkillsExpandableAdapter(Context context, LoaderManager loaderManager, EveApplication eveApp) {
		this.mContext = context;
		
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mExpanded = context.getResources().getDrawable(R.drawable.expand_down);
		this.mCollapsed = context.getResources().getDrawable(R.drawable.expand_right);
		this.mNameRankFormatText = context.getString(R.string.skill_name_rank_format);
		this.mLevelFormatText = context.getString(R.string.level_format);
		this.mSpFormatText = context.getString(R.string.sp_format);
		this.mSpKnownTotalFormatText = context.getString(R.string.sp_known_total_format);
		this.mCanTrainText = context.getString(R.string.can_train);
		this.mCanNotTrainText = context.getString(R.string.can_not_train);
		
		this.mGroups = new ArrayList<SkillGroup>();
		this.mShowAll = false;
		
		mLoaderManager = loaderManager;
		mEveApp = eveApp;
	}
	
	public void setShowAll(boolean showAll) {
		this.mShowAll = showAll;
	}
	
	public boolean getShowAll() {
		return mShowAll;
	}
	
	public void setItems(List<SkillGroup> data) {
		// Treat a missing result as an empty list so the list view can still query the adapter
		mGroups = data != null ? data : new ArrayList<SkillGroup>();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).getItems(mShowAll).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The skill type id is the child id, which is what hasStableIds promises.
		return mGroups.get(groupPosition).getItems(mShowAll).get(childPosition).getTypeid();
	}

	@SuppressLint("InflateParams") @Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		View v = convertView;
		SkillHolder holder;
				
		// A fresh row is inflated without a parent and its widgets cached in a holder stored as
		// the view tag, so recycled rows skip the lookups.
		if (v == null) {
			v = mInflater.inflate(R.layout.skill, null);
			holder = new SkillHolder();
			holder.name = (TextView) v.findViewById(R.id.skill_name);
			holder.sp = (TextView) v.findViewById(R.id.skill_sp);
			holder.level = (TextView) v.findViewById(R.id.skill_level);
			holder.traintime = (TextView) v.findViewById(R.id.skill_train_time);
			holder.indicator = (SkillIndicator) v.findViewById(R.id.skill_indicator);
			v.setTag(holder);
		} else { holder = (SkillHolder) v.getTag(); }
		
		// Get final handle so the variable can be used in an inline class callback
		final SkillHolder holderFinal = holder;
		
		final Skill skill = mGroups.get(groupPosition).getItems(mShowAll).get(childPosition);
		// Remembered so the asynchronous prerequisite callback can tell whether this row still
		// shows the same skill.
		holder.skill = skill;
		
		holder.name.setText(Html.fromHtml(String.format(mNameRankFormatText, skill.getName(), skill.getRank())));
		
		// Cleared first so a recycled row never keeps the previous skill's train time, level or SP.
		holder.traintime.setText(null);
		if(!skill.isKnowsSkill()) {
			holder.indicator.setVisibility(View.GONE);
			holder.level.setText(null);
			holder.sp.setText(null);
		} else {
			holder.indicator.setVisibility(View.VISIBLE);
			holder.level.setText(Html.fromHtml(String.format(mLevelFormatText, "<b>" + skill.getCurrentLevel() + "</b>")));
			holder.sp.setText(String.format(mSpKnownTotalFormatText, Utils.valueToString(mContext, skill.getCurrentsp()), Utils.valueToString(mContext, skill.getSpNextLevel())));
			holder.traintime.setText(skill.getTimeToNextLevel());

			float progress;
			long spAtCurrentLvl = SkillUtils.spAtLevel(skill.getCurrentLevel(), skill.getRank());
			long spAtNextLvl = skill.getSpNextLevel();
			long currentSp = skill.getCurrentsp();
			// Progress is the share of SP gained between the current level's threshold and the
			// next level's. For example, with 250 at the current level, 1415 at the next and 832
			// current, (832 - 250) / (1415 - 250) gives about 0.5. A zero span gives 0 rather than
			// dividing by zero.
			progress = (spAtNextLvl - spAtCurrentLvl) == 0 ? 0 : ((float) currentSp - spAtCurrentLvl) / ((float) spAtNextLvl - spAtCurrentLvl);

			holder.indicator.setup(skill.getCurrentLevel(), skill.isCurrentlyTraining(), progress);
			holder.indicator.invalidate();
		}
		
		// Prerequisites already loaded for an unknown skill are applied right away; otherwise the
		// name gets the normal colour.
		if (skill.getDependencies() != null && !skill.isKnowsSkill()) {
			formatUnknownSkill(holder, skill);
		} else { holderFinal.name.setTextColor(mContext.getResources().getColor(R.color.text_color_main)); }
		
		// Applied after the other colouring, so a queued skill shows blue at bind time.
		if (skill.isOnQueue()) { holder.name.setTextColor(Constants.COLOR_BLUE); }
		
		// Check to see if any prerequisites for the skill are unmet
		if(skill.getDependencies() == null && !skill.isKnowsSkill()) {
			// The skill type id doubles as the loader id, and forceLoad starts a load after
			// initLoader. The check above means this happens only while the dependencies are still
			// null; once the callback stores them, later binds format directly instead.
			mLoaderManager.initLoader(skill.getTypeid(), null, new LoaderManager.LoaderCallbacks<List<Item>>() {
				
				@Override
				public Loader<List<Item>> onCreateLoader(int id, Bundle args) {
					return new SkillForTypeLoader(mContext, skill.getTypeid(), mEveApp.getRepository(), mEveApp.getUserRepo().getActiveCharacter());
				}

				@Override
				public void onLoadFinished(Loader<List<Item>> loader, List<Item> data) {
					if (data != null) {
						skill.setDependencies(data);
						
						// A prerequisite is unmet when any Skill-type item reports getHasSkill
						// false; items of other types are ignored.
						boolean hasNotMetPreReq = false;
						
						for (Item i : data) {
							if (i.getType() == ItemType.Skill) {
								if (!((SkillForType) i).getHasSkill()) { hasNotMetPreReq = true; break; }
							}
						}
						
						// Stored on the Skill so later binds and the colour choice in
						// formatUnknownSkill can use it without reloading.
						skill.setCanTrain(!hasNotMetPreReq);
						// A row recycled for another skill meanwhile is formatted on its next bind.
						if (holderFinal.skill == skill) formatUnknownSkill(holderFinal, skill);
					}
				}

				@Override
				public void onLoaderReset(Loader<List<Item>> loader) {
				}
				
			}).forceLoad();
		}
		
		return v;
	}
	
	/**
	 * Colours the name red or green from isCanTrain. When it cannot be trained, the first ItemText
	 * dependency whose name contains ": <b>" supplies the text from "<b>" onward, which fills the
	 * can-not-train format; without one that text stays empty. Dependencies must already be set
	 * when isCanTrain is false.
	 */
	private void formatUnknownSkill(SkillHolder holder, final Skill skill) {
		if(!skill.isCanTrain()) {
			holder.name.setTextColor(Constants.COLOR_RED);

			String trainTime = "";

			for(Item i : skill.getDependencies()) {
				if(i instanceof ItemText && i.getName().contains(": <b>")) {
					trainTime = i.getName().substring(i.getName().indexOf("<b>"));
					break;
				}
			}

			holder.sp.setText(Html.fromHtml(String.format(mCanNotTrainText, trainTime)));
		} else {
			holder.name.setTextColor(Constants.COLOR_GREEN);	
			holder.sp.setText(mCanTrainText);
		}		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroups.get(groupPosition).getItems(mShowAll).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return mGroups.get(groupPosition).getGroupid();
	}

	@SuppressLint("InflateParams") @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		SkillGroupHolder holder;

		if (v == null) {
			v = mInflater.inflate(R.layout.skill_group, null);
			holder = new SkillGroupHolder();
			holder.name = (TextView) v.findViewById(R.id.skill_group_name);
			holder.skills = (TextView) v.findViewById(R.id.skill_group_number);
			holder.sp = (TextView) v.findViewById(R.id.skill_group_sp);
			holder.expand = (ImageView) v.findViewById(R.id.skill_group_expand);
			v.setTag(holder);
		} else { holder = (SkillGroupHolder) v.getTag(); }
		
		SkillGroup group = mGroups.get(groupPosition);
		holder.name.setText(Html.fromHtml("<b>" + group.getName() + "</b>"));
		// The count shows known skills over all skills in the group, using getItems(true) whatever
		// the show-all flag is.
		holder.skills.setText(String.format("%d/%d", group.getKnownSkillsNumber(), group.getItems(true).size()));
		holder.sp.setText(String.format(mSpFormatText, Utils.valueToString(mContext, group.getSp())));
		holder.expand.setImageDrawable(isExpanded ? mExpanded : mCollapsed);
		return v;
	}

	/**
	 * True because group ids come from getGroupid and child ids from skill type ids.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class SkillGroupHolder {
		public TextView name, skills, sp;
		public ImageView expand;
	}
	
	/**
	 * Row cache for one skill; the skill field links the row to its current data for the loader
	 * callback.
	 */
	private class SkillHolder {
		public TextView name, sp, level, traintime;
		public SkillIndicator indicator;
		public Skill skill;
	}

}
