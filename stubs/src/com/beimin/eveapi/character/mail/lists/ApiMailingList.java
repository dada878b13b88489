// Stand-in for the old-layout eveapi class of this name: one mailing list of a character, as
// eveapi 5.2.0's model.pilot.MailingList.
package com.beimin.eveapi.character.mail.lists;

import com.beimin.eveapi.model.pilot.MailingList;

public class ApiMailingList extends MailingList {
}
