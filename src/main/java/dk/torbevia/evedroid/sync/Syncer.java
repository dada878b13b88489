/*
 * Runs one full data sync for every stored API key. The work for each key runs in turn on the
 * calling thread, and each synced character is handled in a fixed order: sheet, location, skill in
 * training, skill queue, mail, wallet journal, wallet transactions, market orders, and then the
 * account status. A local broadcast on SYNC_UPDATE marks the start and the end. The earliest
 * training end seen in the run goes into the static firstTrainEnd and is used to reschedule the
 * train-end alarm. Corporation and alliance names looked up for mail recipients go into a static
 * cache, which addNamesToCache fills in batches. After the end broadcast, the stored skill queues
 * are checked so a low-queue notification can be raised.
 */
package dk.torbevia.evedroid.sync;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.beimin.eveapi.account.accountstatus.AccountStatusResponse;
import com.beimin.eveapi.account.accountstatus.EveAccountStatus;
import com.beimin.eveapi.character.mail.bodies.ApiMailBody;
import com.beimin.eveapi.character.mail.bodies.MailBodiesResponse;
import com.beimin.eveapi.character.mail.lists.ApiMailingList;
import com.beimin.eveapi.character.mail.lists.MailingListsResponse;
import com.beimin.eveapi.character.mail.messages.ApiMailMessage;
import com.beimin.eveapi.character.mail.messages.MailMessagesResponse;
import com.beimin.eveapi.character.sheet.ApiImplant;
import com.beimin.eveapi.character.sheet.ApiSkill;
import com.beimin.eveapi.character.sheet.CharacterSheetResponse;
import com.beimin.eveapi.character.skill.intraining.SkillInTrainingResponse;
import com.beimin.eveapi.character.skill.queue.ApiSkillQueueItem;
import com.beimin.eveapi.character.skill.queue.SkillQueueResponse;
import com.beimin.eveapi.eve.character.ApiCharacterLookup;
import com.beimin.eveapi.eve.character.CharacterInfoResponse;
import com.beimin.eveapi.eve.character.CharacterLookupResponse;
import com.beimin.eveapi.eve.reftypes.RefTypesResponse;
import com.beimin.eveapi.shared.marketorders.ApiMarketOrder;
import com.beimin.eveapi.shared.marketorders.MarketOrdersResponse;
import com.beimin.eveapi.shared.wallet.journal.ApiJournalEntry;
import com.beimin.eveapi.shared.wallet.journal.WalletJournalResponse;
import com.beimin.eveapi.shared.wallet.transactions.ApiWalletTransaction;
import com.beimin.eveapi.shared.wallet.transactions.WalletTransactionsResponse;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.TypeAttribute;
import dk.torbevia.evedroid.evemodel.eveapi.EveApiRepo;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillInTrainingHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueItemHolder;
import dk.torbevia.evedroid.evemodel.userdata.mail.MailMessageHolder;
import dk.torbevia.evedroid.settings.Prefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Only static state and methods, so the name cache and firstTrainEnd are shared by every call to
 * doSync in the process.
 */
public class Syncer {
    /**
     * SYNC_UPDATE is the broadcast action. INTENT_ACTION is the extra key, and its value is
     * INTENT_ACTION_START or INTENT_ACTION_END, so a receiver can tell the start of a sync from
     * its end.
     */
    public static final String INTENT_ACTION               = "SYNCEveDroid";
    public static final String INTENT_ACTION_START         = "SYNCSTARTEveDroid";
    public static final String INTENT_ACTION_END           = "SYNCENDEveDroid";
    public static final String SYNC_UPDATE                 = "SyncUpdateEveDroid";

    /**
     * Holds Corp and Alliance names, so they will not be looked up from CCP all the time
     */
    private static HashMap<Long, String> _cacheCorpAllianceName = new HashMap<>();

    /**
     * Long.MAX_VALUE means no training end has been recorded yet in this sync. The alarm is only
     * rescheduled when the value is below it.
     */
    static Long firstTrainEnd= Long.MAX_VALUE;
    /**
     * This method should be run on a background thread as it makes all the calls to the API
     */
    public static void doSync(final Context ctx) {

        // If the Repository cannot be built, the method logs and returns before the start
        // broadcast, so listeners get neither a start nor an end intent.
        Repository newRepo;
        try {
            newRepo = new Repository(ctx);
        }catch (Exception e) {
            Log.e("EVEDROID", "database does not exist", e);
            return;
        }
        final Repository repo = newRepo;
        // Reset on every sync so that a training end left over from an earlier run cannot pull the
        // alarm forward.
        firstTrainEnd = Long.MAX_VALUE;
        if (_cacheCorpAllianceName == null) {
            _cacheCorpAllianceName = new HashMap<>();
        }

        // Announce the start of the sync
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ctx);
        // Sent before any API call, so a UI can show progress for the whole sync.
        Intent startIntent = new Intent(SYNC_UPDATE);
        startIntent.putExtra(INTENT_ACTION, INTENT_ACTION_START);
        lbm.sendBroadcast(startIntent);

        final UserDataRepository apiRepo = new UserDataRepository(ctx, repo);
        final EveApiRepo eveApi = new EveApiRepo();
        List<ApiKey> keys = apiRepo.getApiKeys();
        // Gets the key ID as a string when a sheet call answers with error code 222, at most once
        // per key, and is handed to NotifyKeyExpired after all keys are done.
        final List<String> expiredKeys = new ArrayList<>();
        // run() is called directly and the thread is never started, so each key's Runnable
        // finishes on the calling thread before the next key begins.
        for(final ApiKey key: keys){
            // for each key update the characters
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Characters that are not marked as synced are skipped entirely. Their key's
                    // account status is still refreshed after this loop.
                    for(CharacterHolder character: key.getCharacters()){
                        if(character.isSynced()){
                            //Get a fresh time object
                            Time now = new Time();
                            // update the local time in the api holder
                            now.setToNow();
                            // set the last sync time and save it
                            character.setLastSync(now.toMillis(false));

                            // The new sheet is compared with the sheet held from the previous sync
                            // before it replaces that sheet, so new skills can be found.
                            CharacterSheetResponse sheet = eveApi.getCharacterSheet(key, character.getCharacter().getCharacterID());
                            if(sheet != null) {
                                // find new skills
                                if (sheet.getSkills() != null &&
                                        character.getSheet() != null &&
                                        character.getSheet().getSkills() != null &&
                                        Prefs.getNotifyOnSkillTrained(ctx)) {
                                    // A skill counts as newly trained when no old skill has both
                                    // the same type ID and the same level. For example, an old
                                    // entry of a type at level 2 and a new one at level 3 do not
                                    // match, so the skill is listed with its type name and
                                    // Utils.intToSkillLevel(3).
                                    List<String> newSkills = new ArrayList<>();
                                    for (ApiSkill skill : sheet.getSkills()) {
                                        boolean found = false;
                                        for (ApiSkill oldSkill : character.getSheet().getSkills()) {
                                            if (oldSkill.getTypeID() == skill.getTypeID() &&
                                                    oldSkill.getLevel() == skill.getLevel()) {
                                                found = true;
                                                break;
                                            }
                                        }
                                        // Level 0 skills are left out, so a skill that was only
                                        // injected gives no notice.
                                        if (!found && skill.getLevel() > 0) {
                                            newSkills.add(String.format("%s %s", repo.getType(skill.getTypeID()).getName(), Utils.intToSkillLevel(skill.getLevel())));
                                        }

                                    }
                                    if (newSkills.size() > 0) {
                                        Notifier.NotifySkillTrained(ctx, character.getSheet().getName(), newSkills);
                                    }
                                }

                                // get missing attributes for implants
                                if(sheet.getImplants() != null) {
                                    // Only the five attribute names below are copied into the
                                    // implant. Any other attribute of the implant's type is
                                    // ignored, and a bonus with no matching attribute keeps its
                                    // old value.
                                    for (ApiImplant i : sheet.getImplants()) {
                                        List<TypeAttribute> attrs = repo.getTypeAttributes(i.getTypeID(), false);
                                        for (TypeAttribute ta : attrs) {
                                            if(ta.getAttributeName().equals("charismaBonus")) {
                                                i.setCharisma(ta.getValueInteger());
                                            } else if(ta.getAttributeName().equals("intelligenceBonus")){
                                                i.setIntelligence(ta.getValueInteger());
                                            } else if(ta.getAttributeName().equals("memoryBonus")){
                                                i.setMemory(ta.getValueInteger());
                                            } else if(ta.getAttributeName().equals("perceptionBonus")){
                                                i.setPerception(ta.getValueInteger());
                                            } else if(ta.getAttributeName().equals("willpowerBonus")){
                                                i.setWillpower(ta.getValueInteger());
                                            }
                                        }
                                    }
                                }
                                // The implant bonuses must be filled in before the sheet is
                                // stored, so the database copy carries them.
                                // An error answer (such as an expired key) has no sheet to keep.
                                if(!sheet.hasError()) {
                                    // The stored sheet is replaced only on success, so an error
                                    // answer leaves the previous sheet in place for the next
                                    // comparison.
                                    apiRepo.sheet().updateCharacterSheet(sheet);
                                    character.setSheet(sheet);
                                }
                                // The contains check keeps a key with several characters from
                                // being listed more than once.
                                if(sheet.hasError() && sheet.getError().getCode() == 222 && !expiredKeys.contains("" + key.getKeyId())){
                                    expiredKeys.add("" + key.getKeyId());
                                }
                            }
                            // find last know location
                            CharacterInfoResponse info = eveApi.getCharacterInfo(key, character.getCharacter().getCharacterID());
                            // With no info response, the ship and location fields keep their
                            // earlier values. The character is still saved below, so the new
                            // last-sync time is stored.
                            if(info != null){
                                character.setShipName(info.getShipName());
                                character.setShipTypeName(info.getShipTypeName());
                                character.setLocation(info.getLastKnownLocation());
                                character.setSecurityStatus(info.getSecurityStatus());
                            }
                            apiRepo.updateCharacter(character);

                            // find out if a skill is being trained
                            SkillInTrainingResponse inTraining = eveApi.getCharacterSkillInTraining(key, character.getCharacter().getCharacterID());
                            if(inTraining != null){
                                SkillInTrainingHolder sh = new SkillInTrainingHolder();
                                sh.setSkillInTrainingResponse(inTraining);
                                // A holder is stored even when nothing is training. In that case
                                // it has no skill name, and no train end is recorded.
                                if(sh.getSkillInTrainingResponse() != null && sh.getSkillInTrainingResponse().isSkillInTraining()) {
                                    long thisTrainEnds = sh.getSkillInTrainingResponse().getTrainingEndTime().getTime();
                                    Log.d("EVEDROID", character.getCharacter().getName() + " is training " + sh.getSkillInTrainingResponse().getTrainingTypeID() + " ending at: " + Utils.dateToString(new Date(thisTrainEnds)));

                                    // if the train end time is already reached, update again at the cached until time
                                    if(System.currentTimeMillis() > thisTrainEnds){
                                        // Example: training ended at 10:00, it is now 11:00, and
                                        // the cache lasts until 11:15. The candidate becomes
                                        // 11:15, so the alarm fires when fresh data can be
                                        // fetched, not at a time already past.
                                        thisTrainEnds = sh.getSkillInTrainingResponse().getCachedUntil().getTime();
                                        Log.d("EVEDROID", "Training is ended. Update again when cache expires at: " + Utils.dateToString(new Date(thisTrainEnds)));
                                    }

                                    // Keeps firstTrainEnd as the smallest end time across all
                                    // characters and keys in this sync.
                                    synchronized (this){
                                        if(thisTrainEnds < Syncer.firstTrainEnd){
                                            Syncer.firstTrainEnd = thisTrainEnds;
                                        }
                                    }

                                    // resolve skill name
                                    Type t = repo.getType(sh.getSkillInTrainingResponse().getTrainingTypeID());
                                    // The skill's type ID is resolved through the static
                                    // Repository to give a readable name for display.
                                    sh.setSkillName(t.getName());
                                }

                                apiRepo.skillInTraining().updateCharacterSkillInTraining(character.getCharacter().getCharacterID(), sh);
                                character.setSkillInTrainingHolder(sh);
                            }

                            // Get the skill queue
                            SkillQueueResponse skillQueue = eveApi.getCharacterSkillQueue(key, character.getCharacter().getCharacterID());
                            if(skillQueue != null){
                                // The queue is rebuilt from the response and stored even when it
                                // is empty, so the stored queue follows the server's queue.
                                SkillQueueHolder skillQueueHolder = new SkillQueueHolder();
                                for(ApiSkillQueueItem skillQueueItem: skillQueue.getAll()){
                                    SkillQueueItemHolder itemHolder = new SkillQueueItemHolder();
                                    itemHolder.setSkillQueueItem(skillQueueItem);
                                    // resolve skill name
                                    Type t = repo.getType(skillQueueItem.getTypeID());
                                    itemHolder.setSkillName(t.getName());

                                    skillQueueHolder.add(itemHolder);
                                }
                                apiRepo.skillQueue().updateSkillQueue(character.getCharacter().getCharacterID(), skillQueueHolder);
                            }

                            Log.d("EVEDROID", "Fetching mailing lists...");
                            MailingListsResponse mailingLists = eveApi.getMailingLists(key, character.getCharacter().getCharacterID());
                            Log.d("EVEDROID", "Fetching mail headers...");
                            List<MailMessageHolder> fetchedMails = new ArrayList();
                            List<Long> idsToGetNamesFor = new ArrayList();
                            List<MailMessageHolder> messagesMissingRecipient = new ArrayList();
                            boolean newMail = false;
                            // Stored messages are read before the headers are fetched, so each
                            // header can be checked against the database.
                            List<MailMessageHolder> existingMails = apiRepo.mails().getMailMessages(character.getCharacter().getCharacterID(), Integer.MAX_VALUE, true);
                            MailMessagesResponse messages = eveApi.getMailMessages(key, character.getCharacter().getCharacterID());
                            if(messages != null){
                                for(ApiMailMessage message : messages.getAll()) {
                                    boolean foundWithBody = false;
                                    boolean found = false;
                                    // A message the character sent itself only keeps newMail from
                                    // being set. foundWithBody stays false, so it still goes
                                    // through the body fetch and store below.
                                    if(message.getSenderID() == character.getCharacter().getCharacterID()) {
                                        // this is a mail sent by the character and should be ignored
                                        found = true;
                                    }else if (existingMails != null && existingMails.size() > 0) {
                                        //is message already in database?
                                        for (MailMessageHolder existing : existingMails) {
                                            // A stored message with an empty or null body counts
                                            // as found but not complete, so its body is requested
                                            // again without raising a new-mail notice.
                                            if (message.getMessageID() == existing.getMessage().getMessageID()) {
                                                found = true;
                                                if(existing.getBody() != null && existing.getBody().length() > 0){
                                                    foundWithBody = true;
                                                }else{
                                                    foundWithBody = false;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // newMail is set only for messages not in the database at all;
                                    // a message that is only missing its body does not set it.
                                    if (!found) {
                                        newMail = true;
                                    }

                                    // Messages already stored with a body are skipped. Every other
                                    // message is rebuilt and stored again below.
                                    if (!foundWithBody) {
                                        MailMessageHolder holder = new MailMessageHolder();
                                        holder.setMessage(message);
                                        // resolve mailing list name or recipient name. This list should be fairly
                                        // short so use for loop.

                                        // personal message
                                        if (message.getCharacterIDs() != null &&
                                                message.getCharacterIDs().size() > 0) {
                                            // A message with any character recipients is shown as
                                            // addressed to this character, by this character's
                                            // name.
                                            holder.setRecipient(MailMessageHolder.MailMessageRecipient.CHAR);
                                            holder.setRecipientName(character.getCharacter().getName());
                                        } else if (message.getToCorpOrAllianceID() != null &&
                                                message.getToCorpOrAllianceID() > 0) {
                                            // corp and alliance names are looked up later
                                            if(!idsToGetNamesFor.contains(message.getToCorpOrAllianceID()) &&
                                                    !_cacheCorpAllianceName.containsKey(message.getToCorpOrAllianceID())){
                                                // Only IDs that are neither queued nor cached are
                                                // queued, so each unknown corporation or alliance ID
                                                // is requested at most once per character.
                                                idsToGetNamesFor.add(message.getToCorpOrAllianceID());
                                            }
                                            messagesMissingRecipient.add(holder);
                                            // A placeholder; every holder in
                                            // messagesMissingRecipient gets the cached name or
                                            // "N/A" before it is stored.
                                            holder.setRecipientName("Not available");
                                        } else if (message.getListIDs() != null && message.getListIDs().size() > 0) {
                                            holder.setRecipient(MailMessageHolder.MailMessageRecipient.LIST);
                                            // Without a mailing list response, list names cannot
                                            // be resolved, so "?" is shown instead.
                                            if (mailingLists == null) {
                                                // mailing lists not available
                                                holder.setRecipientName("?");
                                            } else {
                                                // Each matched list name is prefixed with ", " and
                                                // the first two characters are cut off afterwards.
                                                // Lists A and B give ", A, B" and then "A, B". If no
                                                // list matches, the recipient name is left empty.
                                                String name = "";
                                                for (long listid : message.getListIDs()) {
                                                    for (ApiMailingList ml : mailingLists.getAll()) {
                                                        if (ml.getListID() == listid) {
                                                            name += ", " + ml.getDisplayName();
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (name.length() > 0) {
                                                    name = name.substring(2);
                                                }
                                                holder.setRecipientName(name);
                                            }
                                        }

                                        // messagesMissingRecipient is a subset of fetchedMails, so
                                        // the name lookup below always runs whenever it has
                                        // entries.
                                        fetchedMails.add(holder);
                                    }
                                }

                                // Get mail body for all mails missing them
                                if (fetchedMails != null && fetchedMails.size() > 0) {
                                    Log.d("EVEDROID", "Fetching mail bodies...");
                                    // All missing bodies for this character are requested in one
                                    // call, using the IDs of every fetched header.
                                    long[] ids = new long[fetchedMails.size()];
                                    int i;
                                    for (i = 0; i < ids.length; i++) {
                                        ids[i] = fetchedMails.get(i).getMessage().getMessageID();
                                    }

                                    // Names are looked up once per character sync for all queued
                                    // corp and alliance IDs, before any message is stored. Names
                                    // cached by an earlier sync are applied too.
                                    if(messagesMissingRecipient.size() > 0){
                                        // The list may be empty when every queued ID was already
                                        // cached. addNamesToCache then returns at once, and the
                                        // cached names are still applied below.
                                        long[] arridsToGetNamesFor = new long[idsToGetNamesFor.size()];
                                        for(i = 0; i < idsToGetNamesFor.size(); i++){
                                            arridsToGetNamesFor[i] = idsToGetNamesFor.get(i);
                                        }
                                        // Blocks for one lookup call per batch of at most 250 IDs
                                        // before any message is stored.
                                        addNamesToCache(eveApi, arridsToGetNamesFor);
                                        // IDs the lookup could not resolve, including after an
                                        // error answer, get "N/A".
                                        for(MailMessageHolder m : messagesMissingRecipient){
                                            if(_cacheCorpAllianceName.containsKey(m.getMessage().getToCorpOrAllianceID())){
                                                m.setRecipientName(_cacheCorpAllianceName.get(m.getMessage().getToCorpOrAllianceID()));
                                            }else{
                                                m.setRecipientName("N/A");
                                            }
                                        }
                                    }

                                    // A null response leaves no bodies to match. Each fetched mail
                                    // then gets a localized "no body found" text, so the body is
                                    // not left unset.
                                    MailBodiesResponse bodies = eveApi.getMailBodies(key, character.getCharacter().getCharacterID(), ids);

                                    // store all incl. body
                                    for (MailMessageHolder mail : fetchedMails) {
                                        // When a response exists but has no entry for a message,
                                        // that mail's body is left as it is and the mail is stored
                                        // anyway.
                                        if (bodies != null) {
                                            for (ApiMailBody body : bodies.getAll()) {
                                                if (mail.getMessage().getMessageID() == body.getMessageID()) {
                                                    mail.setBody(body.getBody());
                                                    break;
                                                }
                                            }
                                        } else {
                                            // ctx supplies the localized text, so this string is
                                            // what is stored as the body.
                                            mail.setBody(ctx.getString(R.string.no_mail_body_found));
                                        }
                                        apiRepo.mails().updateMailMessage(character.getCharacter().getCharacterID(), mail);
                                    }
                                }

                                // Three switches must all be on: the global new-mail preference, a
                                // preference for this character, and at least one header that was
                                // not stored before.
                                if(newMail && Prefs.getNotifyOnNewMail(ctx) && character.isMailNotify()){
                                    // new mail!!!
                                    String charname = null;
                                    // The name comes from the stored sheet, or from the fresh
                                    // sheet when the stored one has none. With no name at all, no
                                    // notice is sent.
                                    if(character.getSheet() != null && character.getSheet().getName() != null){
                                        charname = character.getSheet().getName();
                                    }
                                    if(charname == null && sheet != null){
                                        charname = sheet.getName();
                                    }
                                    if(charname != null) {
                                        Notifier.NotifyNewMails(ctx, charname, character.getCharacter().getCharacterID());
                                    }
                                }
                            }

                            Log.d("EVEDROID", "Fetching wallet data...");
                            // The start value Long.MAX_VALUE is passed as the ref ID for the first
                            // page request.
                            long lowestRefId = Long.MAX_VALUE;
                            long highestRefIdInDatabase = apiRepo.walletJournal().getHighestRefId(character.getCharacter().getCharacterID());
                            WalletJournalResponse walletJournal;
                            // Journal pages are walked backwards. Each request starts from
                            // lowestRefId, the smallest ref ID seen so far, and starts at
                            // Long.MAX_VALUE. A page of 1000 or more entries repeats the loop, and
                            // a shorter page ends it. The whole page is stored; an entry at or
                            // below the highest stored ref ID sets walletJournal to null, so the
                            // loop ends once the stored entries are reached.
                            do {
                                walletJournal = eveApi.getWalletJournal(key, character.getCharacter().getCharacterID(), lowestRefId);
                                if(walletJournal != null) {
                                    for (ApiJournalEntry entry : walletJournal.getAll()) {
                                        // store this in the database
                                        apiRepo.walletJournal().updateWalletJournalEntry(character.getCharacter().getCharacterID(), entry);
                                        // lowestRefId becomes the next request's starting point,
                                        // so each page continues below the smallest ref ID seen so
                                        // far.
                                        lowestRefId = Math.min(entry.getRefID(), lowestRefId);
                                        // The page is still read to its end and every entry is
                                        // stored. Only the loop test afterwards sees the null, so
                                        // the next page is not requested.
                                        if(entry.getRefID() <= highestRefIdInDatabase) {
                                            walletJournal = null;
                                        }
                                    }
                                }

                            }while(walletJournal != null && walletJournal.getAll().size() >= EveApiRepo.WALLET_PAGE_SIZE);
                            lowestRefId = Long.MAX_VALUE;
                            // The transaction paging reuses lowestRefId, which was reset to
                            // Long.MAX_VALUE just above, so the journal's last value does not
                            // carry over.
                            long highestTxIdInDatabase = apiRepo.walletTransactions().getHighestTransactionId(character.getCharacter().getCharacterID());
                            WalletTransactionsResponse walletTransactions;
                            // Same paging as the journal, keyed on transaction IDs: 1000 or more
                            // rows fetch again from the lowest ID seen, and an ID at or below the
                            // highest stored one stops the loop after its page is stored.
                            do {
                                walletTransactions = eveApi.getWalletTransactions(key, character.getCharacter().getCharacterID(), lowestRefId);
                                if(walletTransactions != null){
                                    for(ApiWalletTransaction entry : walletTransactions.getAll()){
                                        apiRepo.walletTransactions().updateWalletTransaction(character.getCharacter().getCharacterID(), entry);
                                        // The next request starts from the smallest transaction ID
                                        // stored so far, in the same way as the journal loop.
                                        lowestRefId = Math.min(entry.getTransactionID(), lowestRefId);
                                        if(entry.getTransactionID() <= highestTxIdInDatabase){
                                            walletTransactions = null;
                                        }
                                    }
                                }
                            }while(walletTransactions != null && walletTransactions.getAll().size() >= EveApiRepo.WALLET_PAGE_SIZE);

                            Log.d("EVEDROID", "Fetching market orders...");
                            // Market orders are fetched in one call without paging, and each order
                            // is passed to updateMarketOrder.
                            MarketOrdersResponse marketOrders = eveApi.getMarketOrders(key, character.getCharacter().getCharacterID());
                            if(marketOrders != null){
                                for(ApiMarketOrder entry: marketOrders.getAll()){
                                    apiRepo.marketOrders().updateMarketOrder(character.getCharacter().getCharacterID(), entry);
                                }
                            }

                        }
                    }
                    // Runs once per key after its characters, whether or not any of them were
                    // synced. A null or empty status leaves the stored one unchanged.
                    AccountStatusResponse accountStatus = eveApi.getAccountStatus(key);
                    if(accountStatus != null) {
                        EveAccountStatus status = accountStatus.get();
                        if (status != null) {
                            apiRepo.updateAccountStatus(key.getKeyId(), status);
                        }
                    }
                }
            }).run();
        }

        // Reference types are fetched once per sync, after all keys, since they do not depend on a
        // key.
        RefTypesResponse refTypeResponse = eveApi.getRefTypes();
        if(refTypeResponse != null){
            apiRepo.refTypes().updateRefType(refTypeResponse);
        }

        // The expiry notice is cancelled when no key reported code 222, so a renewed key clears an
        // earlier notice.
        if(expiredKeys.size() > 0){
            Notifier.NotifyKeyExpired(ctx, expiredKeys);
        }else{
            Notifier.cancelKeyExpired(ctx);
        }

        // firstTrainEnd still at Long.MAX_VALUE means no character was training, and the existing
        // alarm is then kept.
        if(Prefs.getSyncTrainEnds(ctx) && Syncer.firstTrainEnd < Long.MAX_VALUE){
            Prefs.setTrainEndSyncTime(ctx, Syncer.firstTrainEnd);
            Log.d("EVEDROID", "Overwriting alarm for train end at " +Utils.dateToString(new Date(Syncer.firstTrainEnd)));
            // Cancelling first makes sure only the new train-end time is scheduled, with no
            // earlier alarm left pending.
            WakefulIntentService.cancelAlarms(ctx, TrainEndAlarmReceiver.class);
            WakefulIntentService.scheduleAlarms(new OnTrainEndAlarmReceiver(), ctx, true, TrainEndAlarmReceiver.class);
        }

        // The end broadcast goes out before the skill queue check below, which only reads the
        // repository.
        Intent endIntent = new Intent(SYNC_UPDATE);
        endIntent.putExtra(INTENT_ACTION, INTENT_ACTION_END);
        lbm.sendBroadcast(endIntent);

        List<String> lowSkillQueueNames = new ArrayList<>();
        // Holds the last flagged character's ID. It is used only when exactly one name is flagged,
        // so the notice can point at that character.
        long singleCharId = -1;
        // check if any key has less than 24 hours in skill queue
        for(ApiKey key : apiRepo.getApiKeys(false, true)) {
            // Keys with no stored status are checked too, and so are keys whose paid-until time
            // has not yet passed.
            EveAccountStatus accountStatus = apiRepo.getAccountStatus(key.getKeyId());
            if (accountStatus == null || accountStatus.getPaidUntil().getTime() >= System.currentTimeMillis()) {
                boolean isCharTraining = false;
                for (CharacterHolder character : key.getCharacters()) {
                    if (character != null && character.getSkillInTrainingHolder() != null &&
                            character.getSkillInTrainingHolder().getSkillInTrainingResponse() != null) {
                        // isCharTraining ends up holding the result for the last character
                        // examined in the loop. The log below uses it.
                        isCharTraining = character.getSkillInTrainingHolder().getSkillInTrainingResponse().isSkillInTraining();
                        if (!isCharTraining) {
                            continue;
                        }
                        // Reads the queue stored earlier in this sync, not a fresh API response.
                        SkillQueueHolder sq = apiRepo.skillQueue().getSkillQueue(character.getCharacter().getCharacterID());
                        if (sq != null && sq.getSkillQueueItems() != null && sq.getSkillQueueItems().size() > 0) {
                            // Takes the longest time left among the queue items, never below 0. An
                            // item ending in 20 hours gives about 72,000,000 ms, which is less
                            // than DAY_IN_MILLIS, so the character is flagged.
                            long latestSkillQueueEndTime = 0;
                            for (SkillQueueItemHolder i : sq.getSkillQueueItems()) {
                                latestSkillQueueEndTime = Math.max(i.getSkillQueueItem().getEndTime().getTime() - System.currentTimeMillis(), latestSkillQueueEndTime);
                            }
                            if (latestSkillQueueEndTime < DateUtils.DAY_IN_MILLIS) {
                                // less than 24 hours of training
                                Log.d("EVEDROID", "ALERT!!!!! Low skill queue for: " + character.getCharacter().getName());
                                lowSkillQueueNames.add(character.getCharacter().getName());
                                singleCharId = character.getCharacter().getCharacterID();
                            }
                            // Stops after the first training character whose stored queue has
                            // items, so at most one character per key is checked.
                            break;
                        }
                    }
                }
                // Only logged; a key with no training character adds nothing to the notice.
                if (!isCharTraining) {
                    Log.d("EVEDROID", "ALERT!!!!! " + key.getKeyId() + " is not training any skill");
                }
            }
        }
        // The notice needs the free-room preference on and at least one flagged character.
        if(Prefs.getNotifyOnFreeRoom(ctx) && lowSkillQueueNames.size() > 0) {
            long timeAtLastNotify = Prefs.getTimeSinceLastNotifyOnFreeRoomInMs(ctx);
            long timeBetweenNotify = Prefs.getNotifyIntervalInMs(ctx);
            // The notice is sent when notify-at-sync is set, when no earlier time is stored (value
            // below 0), or when the interval less one minute has passed. With a 6 hour interval
            // (21,600,000 ms), an elapsed time of 21,570,000 ms is above 21,540,000, so a notice
            // due slightly early by alarm timing is still sent.
            if (Prefs.getNotifyAtSync(ctx) || timeAtLastNotify < 0 || (System.currentTimeMillis() - timeAtLastNotify) > timeBetweenNotify  - 60000) {
               Log.d("EVEDROID", "Notified of low skill queue!");
               // With one name, the notice also carries that character's ID. With several, only
               // the names are passed.
               if(lowSkillQueueNames.size() == 1){
                   Notifier.NotifySkillQueueLow(ctx, lowSkillQueueNames, singleCharId);
               }else {
                   Notifier.NotifySkillQueueLow(ctx, lowSkillQueueNames);
               }
            } else{
                Log.d("EVEDROID", "Notification skipped");
            }
        }
        Log.d("EVEDROID", "Sync complete.");
    }

    /**
     * Add a batch of name ids to the cache
     * @param eveApiRepo a predefined EveApi object
     * @param ids batch of ids to get names for
     */
    private static void addNamesToCache(EveApiRepo eveApiRepo, long... ids) {
        // start recursive adding of corp and alliance names for fast rendering later
        if(ids == null || ids.length == 0){
            // len is 0 return
            return;
        }else if(ids.length  <=  250){
            // IDs up to 250 go in a single lookup call, and every returned ID and name pair is put
            // in the shared static cache.
            CharacterLookupResponse res =  eveApiRepo.getEntityName(ids);
            Log.d("EVEDROID", "Get entity names call");
            // On a null or error response nothing is cached, so the callers fall back to "N/A" for
            // those IDs.
            if(res != null && !res.hasError()) {
                for (ApiCharacterLookup lookup : res.getAll()) {
                    _cacheCorpAllianceName.put(lookup.getCharacterID(), lookup.getName());
                }
            }
            return;
        }else{
            // Longer input is split into its first 250 IDs and the rest. For example, 600 IDs are
            // looked up as 250, then 250, then 100 over three calls.
            long[] idsSmaller = new long[250];
            long[] idsRest = new long[ids.length  -  250];
            int i, o;
            for(i = 0; i < 250; i++){
                idsSmaller[i] = ids[i];
            }

            for(o = 0, i = 250; i < ids.length;i++, o++){
                idsRest[o] = ids[i];
            }
            CharacterLookupResponse res =  eveApiRepo.getEntityName(idsSmaller);
            if(res != null && !res.hasError()) {
                for (ApiCharacterLookup lookup : res.getAll()) {
                    _cacheCorpAllianceName.put(lookup.getCharacterID(), lookup.getName());
                }
            }
            // Recursion goes one level per batch of 250, and it ends when the remaining IDs fit
            // the single-call branch.
            addNamesToCache(eveApiRepo, idsRest);
        }
    }
}
