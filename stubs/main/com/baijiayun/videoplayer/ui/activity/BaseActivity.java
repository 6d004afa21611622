// Stand-in for the BaijiaYun video player SDK (com.baijiayun.videoplayer): the base of its player screens. It
// follows the orientation and calls requestLayout(isLandscape) when it changes (declare
// android:configChanges="orientation|screenSize" for the screen to get the change).
package com.baijiayun.videoplayer.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private boolean landscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean nowLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (nowLandscape != landscape) {
            landscape = nowLandscape;
            requestLayout(landscape);
        }
    }

    public boolean isLandscape() {
        return landscape;
    }

    /** Lays the screen out for the orientation; subclasses resize their player here. */
    protected void requestLayout(boolean isLandscape) {
        getWindow().getDecorView().requestLayout();
    }
}
