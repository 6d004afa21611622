// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): one user's answer in an answerer (quiz) round.
package com.baijiayun.livecore.models;

public class LPUserAnswerDetail {
    public boolean isCorrect;
}
