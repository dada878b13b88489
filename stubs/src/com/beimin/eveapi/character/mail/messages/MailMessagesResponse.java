// Stand-in for the old-layout eveapi class of this name: the answer of /char/MailMessages.
package com.beimin.eveapi.character.mail.messages;

import com.beimin.eveapi.response.ApiListResponse;

public class MailMessagesResponse extends ApiListResponse<ApiMailMessage> {
}
