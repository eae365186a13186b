/*
 * Runs the splash activity under Robolectric on a manually advanced main looper and checks that it
 * hands over to MainUiGrid, once offline and once online. Delayed posts run only when idleFor
 * advances the looper, so each test controls exactly how much time has passed. Both paths must
 * leave the stored "ads" and "ratecount" values at 0.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartUpScreenTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // An installed app has a signing certificate; keyhash() reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature("0123abcd")};
        // Starting "ads" at 3 means the later check for 0 can only pass if the splash resets it.
        PreferenceDataCollector.writeInteger(app, "ads", 3, "showads");
    }

    @Test
    public void offlineSplashOpensGridAfterFourSeconds() {
        // With no active network, the splash takes its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        StartUpScreen splash = Robolectric.buildActivity(StartUpScreen.class).setup().get();
        // Checking at 3.9 s and again after another 0.2 s pins the handoff between 3.9 and 4.1 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertGridOpened(splash);
    }

    @Test
    public void onlineSplashShowsTheAdThenOpensGrid() {
        StartUpScreen splash = Robolectric.buildActivity(StartUpScreen.class).setup().get();
        // The online path has to build its ad request during setup.
        assertNotNull(splash.interstitialadRequest);
        // This test sets up no network, so it relies on Robolectric's default active network; 5.1
        // s lets the delayed ad answer and the handoff run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertGridOpened(splash);
    }

    private void assertGridOpened(StartUpScreen splash) {
        // If nothing was started, next is null, and the next line throws instead of failing an
        // assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainUiGrid.class.getName(), next.getComponent().getClassName());
        // The -1 default tells a missing key apart from a stored 0.
        assertEquals(0, PreferenceDataCollector.readInteger(app, "ads", -1, "showads"));
        assertEquals(0, PreferenceDataCollector.readInteger(app, "ratecount", -1, "userRate"));
    }
}
