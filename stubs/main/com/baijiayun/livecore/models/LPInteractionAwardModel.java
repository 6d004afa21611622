// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the awards (praise ...) given in a room.
package com.baijiayun.livecore.models;

import java.util.HashMap;
import java.util.Map;

public class LPInteractionAwardModel {
    public static class AwardValue {
        /** The award type counted, e.g. "praise". */
        public String awardType;
        /** Awards per user number. */
        public Map<String, AwardRecord> recordAward = new HashMap<>();
    }

    public static class AwardRecord {
        /** Count per award type. */
        public Map<String, Integer> typeCount = new HashMap<>();
    }
}
