// Stand-in for the view binding that the BaijiaYun live UI base SDK generates from its layout
// bjy_base_answer_window_ranking_item (one row of the answerer ranking).
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

/**
 * In this stub the class offers only bind() and does not implement ViewBinding, unlike a generated
 * binding, which also has inflate() factories.
 */
public final class BjyBaseAnswerWindowRankingItemBinding {
    private final View rootView;
    public final TextView tvRankingNumber;
    public final View viewSelect;
    public final TextView tvGroupName;
    public final TextView tvPraiseScore;
    public final TextView tvRankingName;
    public final ImageView ivAnswerTrueOrFalse;

    private BjyBaseAnswerWindowRankingItemBinding(View rootView) {
        this.rootView = rootView;
        tvRankingNumber = Bindings.require(rootView, R.id.tv_ranking_number);
        viewSelect = Bindings.require(rootView, R.id.view_select);
        tvGroupName = Bindings.require(rootView, R.id.tv_group_name);
        tvPraiseScore = Bindings.require(rootView, R.id.tv_praise_score);
        tvRankingName = Bindings.require(rootView, R.id.tv_ranking_name);
        ivAnswerTrueOrFalse = Bindings.require(rootView, R.id.iv_answer_true_or_false);
    }

    public View getRoot() {
        return rootView;
    }

    public static BjyBaseAnswerWindowRankingItemBinding bind(View rootView) {
        return new BjyBaseAnswerWindowRankingItemBinding(rootView);
    }
}
