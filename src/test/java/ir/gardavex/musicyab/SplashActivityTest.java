/*
 * Checks where SplashActivity sends the user, with no test server running. A phone stored in the
 * "Account" preferences leads to MainActivity, no stored phone leads to LoginActivity, and no
 * network leads nowhere. routeFromSplash waits for the activity to finish and then reads which
 * activity it started.
 */
package ir.gardavex.musicyab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent routeFromSplash() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Polls at most 40 times with 50 ms sleeps, about two seconds, and stops early once the
        // splash is finishing.
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void savedPhoneOpensMain() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE)
                .edit().putString("UserPhone", "09121234567").commit();
        assertEquals(MainActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void noSavedPhoneOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsWarningAndStays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The 700 ms wait gives the splash time to act before the test checks that the warning is
        // visible, the activity is still open and nothing was started.
        Thread.sleep(700);
        assertEquals(View.VISIBLE, splash.txtCheckInternetConnection.getVisibility());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
