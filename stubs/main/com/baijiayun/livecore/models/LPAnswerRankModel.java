// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the ranking of an answerer (quiz) round.
package com.baijiayun.livecore.models;

public class LPAnswerRankModel {
    public static class AnswerRankContent {
        public String userNumber;
        public String userName;
        public int rank;
        public int groupId;
    }
}
