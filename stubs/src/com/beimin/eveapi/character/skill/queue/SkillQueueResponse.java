// Stand-in for the old-layout eveapi class of this name: the answer of /char/SkillQueue.
package com.beimin.eveapi.character.skill.queue;

import com.beimin.eveapi.response.ApiListResponse;

public class SkillQueueResponse extends ApiListResponse<ApiSkillQueueItem> {
}
