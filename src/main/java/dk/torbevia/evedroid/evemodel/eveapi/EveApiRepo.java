/*
 * Wraps each EVE API call the app makes. Every call follows the same steps: build an
 * ApiAuthorization from the ApiKey's key id and verification code, get the matching parser from
 * its static factory, and return the parsed response. Character-scoped calls also put the
 * character id into the authorization, while server status, reference types, corporation sheets
 * and id-to-name lookups go out with none. No state is kept between calls apart from the page-size
 * constant, so the methods can be called in any order. An ApiException never escapes: the method
 * returns null instead, and every method except getAllCharacters also logs the failure under the
 * EVEDROID tag, so callers must check for null.
 */
package dk.torbevia.evedroid.evemodel.eveapi;

import android.util.Log;

import com.beimin.eveapi.account.accountstatus.AccountStatusParser;
import com.beimin.eveapi.account.accountstatus.AccountStatusResponse;
import com.beimin.eveapi.account.characters.CharactersParser;
import com.beimin.eveapi.account.characters.CharactersResponse;
import com.beimin.eveapi.account.characters.EveCharacter;
import com.beimin.eveapi.character.mail.bodies.MailBodiesParser;
import com.beimin.eveapi.character.mail.bodies.MailBodiesResponse;
import com.beimin.eveapi.character.mail.lists.MailingListsParser;
import com.beimin.eveapi.character.mail.lists.MailingListsResponse;
import com.beimin.eveapi.character.mail.messages.MailMessagesParser;
import com.beimin.eveapi.character.mail.messages.MailMessagesResponse;
import com.beimin.eveapi.character.marketorders.MarketOrdersParser;
import com.beimin.eveapi.character.sheet.CharacterSheetParser;
import com.beimin.eveapi.character.sheet.CharacterSheetResponse;
import com.beimin.eveapi.character.skill.intraining.SkillInTrainingParser;
import com.beimin.eveapi.character.skill.intraining.SkillInTrainingResponse;
import com.beimin.eveapi.character.skill.queue.SkillQueueParser;
import com.beimin.eveapi.character.skill.queue.SkillQueueResponse;
import com.beimin.eveapi.character.wallet.journal.WalletJournalParser;
import com.beimin.eveapi.character.wallet.transactions.WalletTransactionsParser;
import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.corporation.sheet.CorpSheetParser;
import com.beimin.eveapi.corporation.sheet.CorpSheetResponse;
import com.beimin.eveapi.eve.character.CharacterInfoParser;
import com.beimin.eveapi.eve.character.CharacterInfoResponse;
import com.beimin.eveapi.eve.character.CharacterLookupParser;
import com.beimin.eveapi.eve.character.CharacterLookupResponse;
import com.beimin.eveapi.eve.reftypes.RefTypesParser;
import com.beimin.eveapi.eve.reftypes.RefTypesResponse;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.server.ServerStatusParser;
import com.beimin.eveapi.server.ServerStatusResponse;
import com.beimin.eveapi.shared.marketorders.MarketOrdersResponse;
import com.beimin.eveapi.shared.wallet.journal.WalletJournalResponse;
import com.beimin.eveapi.shared.wallet.transactions.WalletTransactionsResponse;

import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Provides an interface to the barebones functionality of the EveApi.
 */
public class EveApiRepo
{
    /**
     * Number of rows asked for on every wallet journal and wallet transactions page. With paging
     * by fromid, each call returns at most 1000 rows.
     */
    public static final int WALLET_PAGE_SIZE = 1000;

    /**
     * Account-level call, so the two-argument ApiAuthorization carries no character id. Each
     * EveCharacter is wrapped in a CharacterHolder and added in the order the response's
     * collection iterates. An account with no characters gives an empty list, while a failed call
     * gives null, so callers must tell the two apart.
     */
    public List<CharacterHolder> getAllCharacters(ApiKey apiKey)
    {
        final CharactersParser parser = CharactersParser.getInstance();
        List<CharacterHolder> characters;
        final ApiAuthorization auth = new ApiAuthorization(apiKey.getKeyId(), apiKey.getVerificationCode());
        try
        {
            final CharactersResponse response = parser.getResponse(auth);
            final Collection<EveCharacter> eveCharacters = response.getAll();
            // The list is created only after the response has been parsed.
            characters = new ArrayList<>();
            for (EveCharacter eChar : eveCharacters)
            {
                characters.add(new CharacterHolder(eChar));
            }
        }
        catch (ApiException e)
        {
            // Replacing the list with null means a failure never hands back a partly filled list.
            // Unlike the other methods, this path writes nothing to the log.
            characters = null;
        }
        return characters;
    }

    /**
     * Character-scoped call: the three-argument ApiAuthorization puts charId between the key id
     * and the verification code. A key that does not cover that character fails like any other
     * ApiException and yields null.
     */
    public CharacterSheetResponse getCharacterSheet(ApiKey apiKey, long charId)
    {
        final ApiAuthorization auth = new ApiAuthorization(apiKey.getKeyId(), charId, apiKey.getVerificationCode());
        CharacterSheetResponse response;
        final CharacterSheetParser parser = CharacterSheetParser.getInstance();
        try
        {
            response = parser.getResponse(auth);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting character sheet for: " + charId, e);
            response = null;
        }
        return response;
    }

    /**
     * Uses the same character-scoped authorization as getCharacterSheet. Only the parser and the
     * log text differ.
     */
    public SkillInTrainingResponse getCharacterSkillInTraining(ApiKey apiKey, long charId)
    {
        final ApiAuthorization auth = new ApiAuthorization(apiKey.getKeyId(), charId, apiKey.getVerificationCode());
        final SkillInTrainingParser parser = SkillInTrainingParser.getInstance();
        SkillInTrainingResponse response;
        try
        {
            response = parser.getResponse(auth);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting skill in training for: " + charId, e);
            response = null;
        }
        return response;
    }

    /**
     * Same pattern as getCharacterSkillInTraining, using the skill queue parser.
     */
    public SkillQueueResponse getCharacterSkillQueue(ApiKey apiKey, long charId)
    {
        final ApiAuthorization auth;
        auth = new ApiAuthorization(apiKey.getKeyId(), charId, apiKey.getVerificationCode());
        final SkillQueueParser parser = SkillQueueParser.getInstance();
        SkillQueueResponse response;
        try
        {
            response = parser.getResponse(auth);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting skill queue for: " + charId, e);
            response = null;
        }
        return response;
    }

    /**
     * A fromid of Long.MAX_VALUE asks for the newest WALLET_PAGE_SIZE rows (the default request
     * would answer only the API's default of 50 rows, too few for the sync's paging). Any smaller
     * value asks for up to WALLET_PAGE_SIZE rows from that id, for example fromid 5000
     * asks for at most 1000 rows from 5000. Returns null when the call fails.
     */
    public WalletJournalResponse getWalletJournal(ApiKey apiKey, final long charId, final long fromid)
    {

        final ApiAuthorization auth;
        auth = new ApiAuthorization(apiKey.getKeyId(), charId, apiKey.getVerificationCode());
        final WalletJournalParser parser = WalletJournalParser.getInstance();
        WalletJournalResponse response;
        try
        {
            // Long.MAX_VALUE is the value that means no fromid: the newest page is asked for. Every
            // other value, including 0 and negatives, is passed to the parser as given.
            if (fromid < Long.MAX_VALUE)
            {
                response = parser.getWalletJournalResponse(auth, fromid, WALLET_PAGE_SIZE);
            }
            else
            {
                response = parser.getWalletJournalResponse(auth, Long.MAX_VALUE, WALLET_PAGE_SIZE);
            }
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting wallet journal for: " + charId, e);
            response = null;
        }
        return response;
    }

    /**
     * Uses the same fromid rule as getWalletJournal. Long.MAX_VALUE asks for the newest
     * WALLET_PAGE_SIZE rows, and any other value asks for a page of WALLET_PAGE_SIZE rows from
     * fromid. Returns null when the call fails.
     */
    public WalletTransactionsResponse getWalletTransactions(ApiKey apiKey, final long charId, final long fromid)
    {
        final ApiAuthorization auth;
        auth = new ApiAuthorization(apiKey.getKeyId(), charId, apiKey.getVerificationCode());
        final WalletTransactionsParser parser = WalletTransactionsParser.getInstance();
        WalletTransactionsResponse response;
        try
        {
            if (fromid < Long.MAX_VALUE)
            {
                response = parser.getTransactionsResponse(auth, fromid, WALLET_PAGE_SIZE);
            }
            else
            {
                response = parser.getTransactionsResponse(auth, Long.MAX_VALUE, WALLET_PAGE_SIZE);
            }
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting wallet transactions for: " + charId, e);
            response = null;
        }
        return response;
    }

    /**
     * The parameter is named key here, but the pattern is the one used above. It differs only in
     * that response starts as null and the catch just logs, which gives the same null result on
     * failure.
     */
    public MarketOrdersResponse getMarketOrders(ApiKey key, long charId)
    {
        final ApiAuthorization auth = new ApiAuthorization(key.getKeyId(), charId, key.getVerificationCode());
        final MarketOrdersParser parser = MarketOrdersParser.getInstance();
        MarketOrdersResponse response = null;
        try
        {
            response = parser.getResponse(auth);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting market orders for: " + charId, e);
        }
        return response;
    }

    /**
     * Needs no ApiKey because the server status request is sent without any authorization. Returns
     * null if the request or the parsing throws ApiException.
     */
    public ServerStatusResponse getServerStatus()
    {
        final ServerStatusParser parser = ServerStatusParser.getInstance();
        ServerStatusResponse response = null;
        try
        {
            response = parser.getServerStatus();
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting server status", e);
        }
        return response;
    }

    /**
     * Also sent without authorization. The response is the same for every key, so one call can
     * serve all characters.
     */
    public RefTypesResponse getRefTypes()
    {
        final RefTypesParser parser = RefTypesParser.getInstance();
        RefTypesResponse response = null;
        try
        {
            response = parser.getResponse();
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting ref types", e);
        }
        return response;
    }

    /**
     * Account-level like getAllCharacters: no character id goes into the authorization. The log
     * message carries no id, so failures for different keys look the same in the log.
     */
    public AccountStatusResponse getAccountStatus(ApiKey key)
    {
        final ApiAuthorization auth = new ApiAuthorization(key.getKeyId(), key.getVerificationCode());
        final AccountStatusParser parser = AccountStatusParser.getInstance();
        AccountStatusResponse response = null;
        try
        {
            response = parser.getResponse(auth);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting account status", e);
        }
        return response;
    }

    /**
     * Fetches the mail message list for charId, and the failure log calls these mail headers.
     * Bodies are requested separately through getMailBodies with explicit ids.
     */
    public MailMessagesResponse getMailMessages(ApiKey key, long charId)
    {
        final ApiAuthorization auth = new ApiAuthorization(key.getKeyId(), charId, key.getVerificationCode());
        final MailMessagesParser parser = MailMessagesParser.getInstance();
        MailMessagesResponse response = null;
        try
        {
            response = parser.getResponse(auth);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting mail headers for: " + charId, e);
        }
        return response;
    }

    /**
     * ids is varargs, so callers may pass one id, several, or a ready array. The array goes to the
     * parser unchanged, and a call with no ids passes a zero-length array.
     */
    public MailBodiesResponse getMailBodies(ApiKey key, long charId, long... ids)
    {
        final ApiAuthorization auth = new ApiAuthorization(key.getKeyId(), charId, key.getVerificationCode());
        final MailBodiesParser parser = MailBodiesParser.getInstance();
        MailBodiesResponse response = null;
        try
        {
            response = parser.getResponse(auth, ids);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting mail bodies queue for: " + charId, e);
        }
        return response;
    }

    /**
     * Takes a boxed Long and unboxes it with longValue. A null argument throws
     * NullPointerException, which the ApiException catch does not handle. No authorization is
     * sent.
     */
    public CorpSheetResponse getCorporation(Long toCorpOrAllianceID)
    {
        final CorpSheetParser parser = CorpSheetParser.getInstance();
        CorpSheetResponse response = null;
        try
        {
            response = parser.getResponse(toCorpOrAllianceID.longValue());
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting corporation for: " + toCorpOrAllianceID, e);
        }
        return response;
    }

    public MailingListsResponse getMailingLists(ApiKey key, long characterID)
    {
        final ApiAuthorization auth = new ApiAuthorization(key.getKeyId(), characterID, key.getVerificationCode());
        final MailingListsParser parser = MailingListsParser.getInstance();
        MailingListsResponse response = null;
        try
        {
            response = parser.getResponse(auth);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting mailing lists for: " + characterID, e);
        }
        return response;
    }

    /**
     * Sent without authorization, using the parser from getId2NameInstance rather than
     * getInstance. A failed lookup logs every requested id through Arrays.toString: ids 1 and 2
     * log as [1, 2].
     */
    public CharacterLookupResponse getEntityName(long... ids)
    {
        final CharacterLookupParser parser = CharacterLookupParser.getId2NameInstance();
        CharacterLookupResponse response = null;
        try
        {
            response = parser.getResponse(ids);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting names for: " + Arrays.toString(ids), e);
        }
        return response;
    }

    /**
     * Character-scoped call like getCharacterSheet, using characterID in the authorization.
     * Returns null and logs on ApiException.
     */
    public CharacterInfoResponse getCharacterInfo(ApiKey key, long characterID)
    {
        final ApiAuthorization auth = new ApiAuthorization(key.getKeyId(), characterID, key.getVerificationCode());
        final CharacterInfoParser parser = CharacterInfoParser.getInstance();
        CharacterInfoResponse response = null;
        try
        {
            response = parser.getResponse(auth);
        }
        catch (ApiException e)
        {
            Log.e("EVEDROID", "Failed getting info for: " + characterID, e);
        }
        return response;
    }
}
