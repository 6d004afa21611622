// Stand-in for XXPermissions (com.hjq.permissions): asks Android for runtime permissions from the context's
// activity and reports which were granted and which refused. MANAGE_EXTERNAL_STORAGE opens the all-files access
// settings page on Android 11 and later, and stands for READ/WRITE_EXTERNAL_STORAGE before.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger requestCount = new AtomicInteger();
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) if (!permissions.contains(name)) permissions.add(name);
        return this;
    }

    /** Asks for the permissions not yet granted and reports to callback once the user has answered. */
    public void request(final OnPermissionCallback callback) {
        if (callback == null || permissions.isEmpty()) return;
        if (missing().isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // No check is made that the permissions are declared in the manifest; the library, in
        // debug mode, throws when one is not.
        final ComponentActivity activity = findActivity(context);
        if (activity == null) {
            report(callback, null);
            return;
        }
        final boolean allFiles = permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isStorageManager();
        if (allFiles) {
            final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<Intent> launcher = activity.getActivityResultRegistry().register(nextKey(),
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        holder[0].unregister();
                        requestRuntime(activity, callback);
                    });
            holder[0] = launcher;
            launcher.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            requestRuntime(activity, callback);
        }
    }

    /** Asks for the plain runtime permissions still missing, then reports. */
    private void requestRuntime(final ComponentActivity activity, final OnPermissionCallback callback) {
        List<String> runtime = new ArrayList<>();
        for (String name : missing()) {
            if (!name.equals(Permission.MANAGE_EXTERNAL_STORAGE)) runtime.add(name);
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) runtime.addAll(legacyStorage());
        }
        if (runtime.isEmpty()) {
            report(callback, activity);
            return;
        }
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(nextKey(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    report(callback, activity);
                });
        holder[0] = launcher;
        launcher.launch(runtime.toArray(new String[0]));
    }

    private static String nextKey() {
        return "XXPermissions#" + requestCount.incrementAndGet();
    }

    private static List<String> legacyStorage() {
        return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean isGranted(String name) {
        if (name.equals(Permission.MANAGE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return isStorageManager();
            for (String legacy : legacyStorage()) if (!isGranted(legacy)) return false;
            return true;
        }
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    /** All-files access as Environment.isExternalStorageManager() decides it (its app op, else the permission), without
     *  that method's look-up of the external storage folder, which fails where there is none. */
    private boolean isStorageManager() {
        int mode = context.getSystemService(AppOpsManager.class).unsafeCheckOpNoThrow("android:manage_external_storage",
                Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_DEFAULT ? ContextCompat.checkSelfPermission(context, Permission.MANAGE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED : mode == AppOpsManager.MODE_ALLOWED;
    }

    private List<String> missing() {
        List<String> list = new ArrayList<>();
        for (String name : permissions) if (!isGranted(name)) list.add(name);
        return list;
    }

    /** Tells callback the granted ones (if any) and the refused ones (if any). */
    private void report(OnPermissionCallback callback, Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : permissions) (isGranted(name) ? granted : denied).add(name);
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String name : denied) {
                Set<String> asked = new LinkedHashSet<>();
                if (name.equals(Permission.MANAGE_EXTERNAL_STORAGE)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) asked.addAll(legacyStorage());
                } else {
                    asked.add(name);
                }
                for (String one : asked) {
                    if (activity != null && !isGranted(one) && !activity.shouldShowRequestPermissionRationale(one)) never = true;
                }
            }
            callback.onDenied(denied, never);
        }
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) return (ComponentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
