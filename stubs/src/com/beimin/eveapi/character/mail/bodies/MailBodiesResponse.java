// Stand-in for the old-layout eveapi class of this name: the answer of /char/MailBodies.
package com.beimin.eveapi.character.mail.bodies;

import com.beimin.eveapi.response.ApiListResponse;

public class MailBodiesResponse extends ApiListResponse<ApiMailBody> {
}
