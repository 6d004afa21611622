// Stand-in for the BaijiaYun common permission library (com.baijiahulian.common.permission): it answers, as an
// Observable, whether all the asked permissions are granted to the app. It asks the user nothing.
package com.baijiahulian.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class AppPermissions {
    private final Context context;

    private AppPermissions(Context context) {
        this.context = context;
    }

    public static AppPermissions newPermissions(Context context) {
        return new AppPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
