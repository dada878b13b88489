// Stand-in for the old-layout eveapi class of this name: one entry of the skill queue, as
// eveapi 5.2.0's model.pilot.SkillQueueItem.
package com.beimin.eveapi.character.skill.queue;

import com.beimin.eveapi.model.pilot.SkillQueueItem;

public class ApiSkillQueueItem extends SkillQueueItem {
}
