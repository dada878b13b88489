/*
 * Shows a detail screen for the repository's active character: portrait, ship and location,
 * corporation and alliance, wallet, skill totals, skill-queue end, unread mails and account
 * status. onAttach caches the user repository, the image loader and format strings, and
 * onCreateView binds the views and wires three tappable areas to other screens. onResume calls
 * reloadActiveCharacter, which fetches the character, starts the image loads and stores account
 * status and skill queue in fields. reload then writes those fields into the views, so
 * reloadActiveCharacter must run first for account and queue data to appear.
 */
package dk.torbevia.evedroid.character;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beimin.eveapi.account.accountstatus.EveAccountStatus;
import com.beimin.eveapi.character.sheet.ApiSkill;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.SkillUtils;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueItemHolder;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class CharacterDetailFragment extends Fragment {
      
	/**
	 * Resource strings are read once in onAttach; several hold String.format placeholders and HTML
	 * markup that reload renders with Html.fromHtml.
	 */
	private String mDateOfBirthText;
	private String mPaidUntilText;
	private String mSkillsKnownText;
	private String mSkillsTotalSPText;
	private String mSkillsCloneText;
	private String mSkillsQueueText;
	private String mSkillsQueueEmpty;
	private String mPlayedHoursLogins;

	
	// Views
	private TextView mCharName;
	private ImageView mCharImage;
	private TextView mCharBalance;
	private TextView mCharCorp;
	private TextView mCharAlliance;
	private ImageView mCharCorpImage;
	private TextView mCharShip;
	private TextView mCharLocation;
	private TextView mCharSecurityStatus;
	private TextView mCharBirthday;
	private View mCharAccountContainer;
	private View mCharAccountNotAvailable;
	private TextView mCharAccountPaidUntil;
	private TextView mCharAccountLogon;
	private TextView mCharSkillsKnown;
	private TextView mCharSkillsSp;
	private TextView mCharSkillsQueue;
	
	private TextView mMailsUnread;
	
	private TextView mFinanceBalance;
	
	// Data
	private CharacterHolder mActiveChar;
	private SkillQueueHolder mSkillQueueHolder;
	private EveAccountStatus mAccountStatus;
	
	// Others
	private ImageLoader mImageLoader;
	private UserDataRepository repo;
	    
	/**
	 * Takes no arguments, because every value shown comes from the repository's active character.
	 */
	public static CharacterDetailFragment newInstance() {
		return new CharacterDetailFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    
	    // repo must be set here, before onResume, because reloadActiveCharacter dereferences it
	    // without a check.
	    this.repo = ((EveApplication)activity.getApplication()).getUserRepo();
	    mImageLoader = ImageLoader.getInstance();
	    mDateOfBirthText = activity.getString(R.string.dateofbirth);
	    mPaidUntilText = activity.getString(R.string.paiduntil);
	    mSkillsKnownText = activity.getString(R.string.skillsknown);
	    mSkillsTotalSPText = activity.getString(R.string.totalsp);
	    mSkillsCloneText = activity.getString(R.string.skillsclone);
	    mSkillsQueueText = activity.getString(R.string.skillsqueue);
	    mSkillsQueueEmpty = activity.getString(R.string.skillsqueueempty);
	    mPlayedHoursLogins = activity.getString(R.string.played_hours_logins);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.character_detail, null);
		
		mCharName = (TextView) v.findViewById(R.id.detail_char_name);
		mCharImage = (ImageView) v.findViewById(R.id.detail_char_image);
		mCharBalance = (TextView) v.findViewById(R.id.detail_char_balance);
		mCharCorp = (TextView) v.findViewById(R.id.detail_char_corp);
		mCharAlliance = (TextView) v.findViewById(R.id.detail_char_alliance);
		mCharCorpImage = (ImageView) v.findViewById(R.id.detail_char_corp_image);
		mCharShip = (TextView) v.findViewById(R.id.detail_char_ship);
		mCharLocation = (TextView) v.findViewById(R.id.detail_char_location);
		mCharSecurityStatus = (TextView) v.findViewById(R.id.detail_char_security_status);
		mCharBirthday = (TextView) v.findViewById(R.id.detail_char_birthday);
		mCharAccountContainer = v.findViewById(R.id.detail_char_account_container);
		mCharAccountNotAvailable = v.findViewById(R.id.detail_char_account_notavailable);
		mCharAccountPaidUntil = (TextView) v.findViewById(R.id.detail_char_account_paiduntil);
		mCharAccountLogon = (TextView) v.findViewById(R.id.detail_char_account_logon);
		mCharSkillsKnown = (TextView) v.findViewById(R.id.detail_char_skills_known);
		mCharSkillsSp = (TextView) v.findViewById(R.id.detail_char_skills_totalsp);
		mCharSkillsQueue = (TextView) v.findViewById(R.id.detail_char_skills_queue);
		
		View skillsContainer = v.findViewById(R.id.detail_char_skills_container);
		// Each tappable area passes the host activity to a Utils helper, so the three listeners
		// work only while the fragment is attached.
		skillsContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.openSkillQueueActivity(getActivity());
			}
		});
		
		mMailsUnread = (TextView)v.findViewById(R.id.detail_char_mails_unread);
		View mailsContainer = v.findViewById(R.id.detail_char_mails_container);
		mailsContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.openMailsActivity(getActivity());
			}
		});
		
		
		mFinanceBalance = (TextView)v.findViewById(R.id.detail_char_finance_balance);
		View financeContainer = v.findViewById(R.id.detail_char_finance_container);
		financeContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.openWalletActivity(getActivity(), true);
			}
		});
		
		
		return v;
	}
	
	/**
	 * Fills the views from mActiveChar, mSkillQueueHolder and mAccountStatus, fetching the
	 * character only if none is cached yet; finishes the host activity when no character data
	 * exists.
	 */
	public void reload() {
		if (mActiveChar == null) {
			reloadActiveCharacter();
		}
		
		if ((mActiveChar != null) && (mActiveChar.getCharacter() != null)) {
			// A null mCharName means onCreateView has not run yet, so nothing is drawn and the
			// activity is left open.
			if (mCharName != null) {
				mCharName.setText(mActiveChar.getCharacter().getName());
				
				// A single "now" in epoch milliseconds is shared by the training estimate, the
				// queue countdown and the paid-until day count.
				Time t = new Time("UTC");
				t.setToNow();
				long nowMs = t.toMillis(true);
				
				// A null location means no character-info data is loaded, so the ship line shows a
				// notice and the location and security rows are hidden.
				if (mActiveChar.getLocation() != null) {
					mCharShip.setText(getString(R.string.char_ship, mActiveChar.getShipTypeName(), mActiveChar.getShipName()));
					mCharLocation.setVisibility(View.VISIBLE);
					mCharLocation.setText(getString(R.string.char_location, mActiveChar.getLocation()));
					mCharSecurityStatus.setVisibility(View.VISIBLE);
					mCharSecurityStatus.setText(getString(R.string.char_sec_status, Utils.fTo1(getActivity(), (float)mActiveChar.getSecurityStatus())));
				}
				else {
					mCharShip.setText(getString(R.string.character_info_not_enabled));
					mCharLocation.setVisibility(View.GONE);
					mCharSecurityStatus.setVisibility(View.GONE);
				}
				
				if (mActiveChar.getSheet() != null) {
					mCharBalance.setText(Utils.valueToIsk(getActivity(), mActiveChar.getSheet().getBalance()));
					mCharCorp.setText(mActiveChar.getSheet().getCorporationName());
					
					// The alliance row is hidden for characters without an alliance name.
					if (mActiveChar.getSheet().getAllianceName() != null) {
						mCharAlliance.setVisibility(View.VISIBLE);
						mCharAlliance.setText(mActiveChar.getSheet().getAllianceName());
					}
					else {
						mCharAlliance.setVisibility(View.GONE);
					}
					
					// The default Calendar uses the device time zone, so the birth date is printed
					// as yyyy-MM-dd in local time.
					Calendar c = Calendar.getInstance();
					c.setTime(mActiveChar.getSheet().getDateOfBirth());
					mCharBirthday.setText(mDateOfBirthText +": " +android.text.format.DateFormat.format("yyyy-MM-dd", c));
					
					int count = 0;
					int total = 0;
					int atLevel5 = 0;
					
					// In training skill stuff
					int skillIdInTraining = -1;
					int skillPointsInTraining = 0;
					if (mActiveChar.getSkillInTrainingHolder() != null && mActiveChar.getSkillInTrainingHolder().getSkillInTrainingResponse() != null) {
						skillIdInTraining = mActiveChar.getSkillInTrainingHolder().getSkillInTrainingResponse().getTrainingTypeID();
						// Built from the character, the training skill id and the application's
						// static-data repository; only its SP-per-hour rate is used here.
						SkillUtils.SkillTrain st = new SkillUtils.SkillTrain(	mActiveChar, 
								skillIdInTraining, 
								((EveApplication)getActivity().getApplication()).getRepository());
						
						skillPointsInTraining = mActiveChar.getSkillInTrainingHolder().getSkillInTrainingResponse().getTrainingStartSP();
						long timeTrainedMs = nowMs - mActiveChar.getSkillInTrainingHolder().getSkillInTrainingResponse().getTrainingStartTime().getTime();
						// Live estimate: SP per hour times hours elapsed since training started.
						// For example, 1800 SP/h and a start 90 minutes ago give 5,400,000 ms,
						// which is 1.5 h, so 2700 SP are added to the start SP. The int cast
						// truncates the fraction.
						int spTrained = (int)(st.getSpPerHour() * ((timeTrainedMs/1000.0d)/60.0d/60.0d));
						skillPointsInTraining += spTrained;
					}
					
					// count is all skills and atLevel5 is the skills at level 5. The skill in
					// training contributes its live estimate instead of its stored skillpoints.
					for (ApiSkill skill : mActiveChar.getSheet().getSkills()) {
						count++;
						
						if (skill.getTypeID() == skillIdInTraining) {
							total += skillPointsInTraining;
						}
						else {
							total += skill.getSkillpoints();
						}
						
						if (skill.getLevel() == 5) atLevel5++;
					}
					
					// The known-skills format takes the skill count first, then the number of
					// skills at level 5.
					mCharSkillsKnown.setText(Html.fromHtml(String.format(mSkillsKnownText, count, atLevel5)));
					mCharSkillsSp.setText(Html.fromHtml(String.format(mSkillsTotalSPText, Utils.valueToString(getActivity(), total))));
					// The color is reset on every reload so that a red set by an earlier reload
					// goes away once the queue no longer ends within a day.
					mCharSkillsQueue.setTextColor(getActivity().getResources().getColor(R.color.text_color_main));
					
					if ((mSkillQueueHolder != null && mSkillQueueHolder.getSkillQueueItems() != null) 
							&& mSkillQueueHolder.getSkillQueueItems().size() > 0) 
					{
						// Figure out last skill item
						Collections.sort(mSkillQueueHolder.getSkillQueueItems(), new Comparator<SkillQueueItemHolder>() {

							@Override
							public int compare(SkillQueueItemHolder lhs,
									SkillQueueItemHolder rhs) {
								
								return lhs.getSkillQueueItem().getQueuePosition() - rhs.getSkillQueueItem().getQueuePosition();
							}
						});
						
						// The end time of the last queued skill is the moment the whole queue runs
						// out.
						Date end = mSkillQueueHolder.getSkillQueueItems().get((mSkillQueueHolder.getSkillQueueItems().size()-1)).getSkillQueueItem().getEndTime();
						
						// Red means under 24 hours remain, which includes a queue that has already
						// ended. For example, an end 20 h away gives 72,000,000 ms, which is below
						// 86,400,000.
						if (end.getTime() - System.currentTimeMillis() < DateUtils.DAY_IN_MILLIS) {
							mCharSkillsQueue.setTextColor(Constants.COLOR_RED);
						}
						
						
						// Math.max clamps a queue that has already ended to a zero duration, so no
						// negative time is shown.
						mCharSkillsQueue.setText(Html.fromHtml( String.format(	mSkillsQueueText, 
																				mSkillQueueHolder.getSkillQueueItems().size(), 
																				Utils.getDurationBreakdown(Math.max(0, end.getTime() - nowMs)))));
					}
					else {
						mCharSkillsQueue.setText(Html.fromHtml(mSkillsQueueEmpty));
					}
					
					
					// The unread count comes from the mail repository and is keyed by character
					// id.
					mMailsUnread.setText(getActivity().getString(R.string.unread_mails, repo.mails().getUnreadMessageCount(mActiveChar.getCharacter().getCharacterID())));
					mFinanceBalance.setText(getActivity().getString(R.string.balance, Utils.valueToIsk(getActivity(), mActiveChar.getSheet().getBalance())));
				}
				
				// Account status is shown independently of the sheet, whenever
				// reloadActiveCharacter has stored one.
				if (mAccountStatus != null) {
					mCharAccountContainer.setVisibility(View.VISIBLE);
					mCharAccountNotAvailable.setVisibility(View.GONE);
					
					Calendar c = Calendar.getInstance();
					c.setTime(mAccountStatus.getPaidUntil());
					
					// The long division truncates to whole days toward zero. For example, 36 h
					// left gives 1, and 36 h past gives -1.
					long diff = mAccountStatus.getPaidUntil().getTime() - nowMs;
					
					mCharAccountPaidUntil.setText(Html.fromHtml(String.format(mPaidUntilText, android.text.format.DateFormat.format("yyyy-MM-dd", c), 
						Utils.fTo1(getActivity(), diff / 1000 / 60 / 60 / 24))));

					// Logon minutes are converted to fractional hours, so 150 minutes gives 2.5.
					mCharAccountLogon.setText(Html.fromHtml(String.format(mPlayedHoursLogins, 
							Utils.fTo1(getActivity(), (mAccountStatus.getLogonMinutes() / 60.0f)),
							Utils.fTo0(getActivity(), mAccountStatus.getLogonCount()))));
				}
				else {
					mCharAccountContainer.setVisibility(View.GONE);
					mCharAccountNotAvailable.setVisibility(View.VISIBLE);
				}
			}
		}
		else {
			// The activity is closed when there is no active character or its character record is
			// missing.
			getActivity().finish();
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    // This only refreshes the data fields; the views change only when reload is called
	    // afterwards.
	    reloadActiveCharacter();
	}
	
	/**
	 * Account status and skill queue are refreshed only when the character has a sheet.
	 */
	public void reloadActiveCharacter() {
		mActiveChar = repo.getActiveCharacter();
		
		if (mActiveChar != null && mActiveChar.getSheet() != null) {
			
			// The corporation logo is hidden if loading fails and shown once loading completes;
			// the start and cancel events are ignored.
			mImageLoader.displayImage(	Urls.getCorpImageUrlSmall(mActiveChar.getSheet().getCorporationID()),
										mCharCorpImage,
										new ImageLoadingListener() {
											
											@Override
											public void onLoadingStarted(String imageUri, View view) {
											}
											
											@Override
											public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
												mCharCorpImage.setVisibility(View.GONE);
											}
											
											@Override
											public void onLoadingComplete(String imageUri, View view,
													Bitmap loadedImage) {
												mCharCorpImage.setVisibility(View.VISIBLE);
												
											}
											
											@Override
											public void onLoadingCancelled(String imageUri, View view) {
											}
										});
			mImageLoader.displayImage(Urls.getCharacterImageUrl(mActiveChar.getCharacter().getCharacterID()), mCharImage);
			
			
			// Account status is looked up by the API key id the character belongs to, not by
			// character id.
			mAccountStatus = repo.getAccountStatus(mActiveChar.getKeyid());
			
			mSkillQueueHolder= repo.skillQueue().getSkillQueue(mActiveChar.getCharacter().getCharacterID());
		}
	}
	
	/**
	 * Has no null check, so it requires a loaded active character that has character data.
	 */
	public CharSequence getCharacterName() {
		return mActiveChar.getCharacter().getName();
	}
}
