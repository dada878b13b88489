// Stand-in for the old-layout eveapi class of this name: the answer of /char/MailingLists.
package com.beimin.eveapi.character.mail.lists;

import com.beimin.eveapi.response.ApiListResponse;

public class MailingListsResponse extends ApiListResponse<ApiMailingList> {
}
