// Stand-in for the view binding that the BaijiaYun live UI base SDK generates from its layout
// fragment_layout_white_study_report_detail (the class report page).
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.DetailWebView;

/**
 * In this stub only bind() exists and ViewBinding is not implemented, whereas a generated binding
 * also provides inflate() factories.
 */
public final class FragmentLayoutWhiteStudyReportDetailBinding {
    private final View rootView;
    public final ImageView toolbarBackIv;
    public final TextView toolbarTitleTv;
    public final DetailWebView detailWebView;

    private FragmentLayoutWhiteStudyReportDetailBinding(View rootView) {
        this.rootView = rootView;
        toolbarBackIv = Bindings.require(rootView, R.id.toolbar_back_iv);
        toolbarTitleTv = Bindings.require(rootView, R.id.toolbar_title_tv);
        detailWebView = Bindings.require(rootView, R.id.detail_web_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentLayoutWhiteStudyReportDetailBinding bind(View rootView) {
        return new FragmentLayoutWhiteStudyReportDetailBinding(rootView);
    }
}
