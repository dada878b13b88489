// Stand-in for the old-layout eveapi class of this name: the body of one mail, as eveapi
// 5.2.0's model.pilot.MailBody.
package com.beimin.eveapi.character.mail.bodies;

import com.beimin.eveapi.model.pilot.MailBody;

public class ApiMailBody extends MailBody {
}
