package com.taldero.m;

import com.taldero.m.home.HomeActivity;
import com.taldero.m.lib.ISplashActivity;

/**
 * Launcher screen: shows the brand while the base class registers the device, then opens the home
 * screen.
 */
public class SplashActivity extends ISplashActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected Class getHomeActivityClass() {
        // The screen the base class opens once the splash is done.
        return HomeActivity.class;
    }
}
