// Stand-in for the Umeng share SDK (com.umeng.socialize): a share. share() shares to the platform set (answered
// through UMShareAPI); open() shows the share board (a plain dialog built in code) with the platforms of
// setDisplayList and the own buttons of addButton. A tap goes to the board listener when one is set, else a
// platform shares at once.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the platform, text and listener through chained setters, then either shares at once
 * through UMShareAPI or opens a dialog board where a tap goes to the board listener or shares to
 * that platform; the board shows only each button's word and never uses the icons that SnsPlatform
 * carries, unlike the Umeng board, which draws each platform's icon.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private final List<SnsPlatform> ownButtons = new ArrayList<>();
    private SHARE_MEDIA platform;
    private String text;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /**
     * The page is ignored here, so none of its link, title or description reaches the share,
     * unlike Umeng, which shares the page given.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        buttons.clear();
        for (SHARE_MEDIA p : platforms) buttons.add(new SnsPlatform(p.getShowWord(), p.name(), null, null, p));
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        ownButtons.add(new SnsPlatform(showWord, keyword, icon, grayIcon, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public String getText() {
        return text;
    }

    public void share() {
        if (platform == null) {
            if (callback != null) callback.onError(null, new IllegalStateException("no share platform"));
            return;
        }
        UMShareAPI.get(activity).share(platform, callback);
    }

    public void open(ShareBoardConfig config) {
        Dialog board = new Dialog(activity);
        board.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        List<SnsPlatform> all = new ArrayList<>(buttons);
        all.addAll(ownButtons);
        for (SnsPlatform sns : all) {
            TextView item = new TextView(activity);
            item.setText(sns.mShowWord);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            if (config.getMenuItemBackgroundShape() == ShareBoardConfig.BG_SHAPE_CIRCULAR) {
                ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                circle.getPaint().setColor(0xFFEEEEEE);
                item.setBackground(circle);
            }
            item.setOnClickListener(v -> {
                board.dismiss();
                if (boardListener != null) boardListener.onclick(sns, sns.mPlatform);
                else if (sns.mPlatform != null) setPlatform(sns.mPlatform).share();
            });
            row.addView(item);
        }
        root.addView(row);
        if (config.isCancelButtonVisible()) {
            Button cancel = new Button(activity);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> board.dismiss());
            root.addView(cancel);
        }
        board.setContentView(root);
        Window window = board.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(config.getShareboardBackgroundColor()));
            window.setGravity(config.getShareboardPostion() == ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM
                    ? Gravity.BOTTOM : Gravity.CENTER);
        }
        board.show();
    }
}
