// Stand-in for the Umeng share SDK (com.umeng.socialize): shares and WeChat sign-in without WeChat. A share or a
// sign-in is answered when control comes back to the app (the next turn of the main thread, or at once in
// onActivityResult), as if the user had gone to WeChat and back:
//  - a share succeeds, unless the system property "umeng.share.result" is "cancel";
//  - WeChat sign-in answers with the account that the system properties "umeng.wechat.openid",
//    "umeng.wechat.unionid" and "umeng.wechat.name" give; with neither id set the user cancels.
// WeChat counts as installed when its package (com.tencent.mm) is, or when such an account is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMShareAPI {
    /** The action reported with a sign-in (getting the platform's user profile). */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (account("openid") != null || account("unionid") != null) return true;
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        answerLater(() -> {
            String openid = account("openid");
            String unionid = account("unionid");
            if (openid == null && unionid == null) {
                listener.onCancel(platform, ACTION_GET_PROFILE);
                return;
            }
            Map<String, String> data = new HashMap<>();
            if (openid != null) data.put("openid", openid);
            if (unionid != null) data.put("unionid", unionid);
            String name = account("name");
            if (name != null) data.put("name", name);
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /** Answers a share (called by ShareAction.share). */
    void share(SHARE_MEDIA platform, UMShareListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        answerLater(() -> {
            if ("cancel".equals(System.getProperty("umeng.share.result"))) listener.onCancel(platform);
            else listener.onResult(platform);
        });
    }

    /** The user came back: what is still pending is answered now. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Runnable> answers;
        synchronized (pending) {
            answers = new ArrayList<>(pending);
        }
        for (Runnable answer : answers) {
            handler.removeCallbacks(answer);
            answer.run();
        }
    }

    /** Drops the answers still pending (their listeners are not called). */
    public void release() {
        synchronized (pending) {
            for (Runnable answer : pending) handler.removeCallbacks(answer);
            pending.clear();
        }
    }

    private void answerLater(Runnable answer) {
        Runnable once = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (!pending.remove(this)) return;
                }
                answer.run();
            }
        };
        synchronized (pending) {
            pending.add(once);
        }
        handler.post(once);
    }

    private static String account(String key) {
        String value = System.getProperty("umeng.wechat." + key);
        return value == null || value.isEmpty() ? null : value;
    }
}
