/*
 * Drives LoginActivity under Robolectric against the HTTP server that StubTest starts fresh for
 * each test. The tests check the toasts, the saved phone, the started activity and which numbers
 * the server received. openLogin grants storage and microphone permissions on request before it
 * sets up the activity. submit types a number and clicks the submit button. Answers from the
 * network come back on the main looper, so tests that expect them poll with waitFor instead of
 * asserting at once.
 */
package ir.gardavex.musicyab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import ir.gardavex.musicyab.Retrofit.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StubTest {

    /**
     * Grants are made before setupActivity so the activity starts with them in place; with grant
     * false, none are given.
     */
    private LoginActivity openLogin(boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        }
        return Robolectric.setupActivity(LoginActivity.class);
    }

    private void submit(LoginActivity login, String phone) {
        login.edtUserPhoneNumber.setText(phone);
        login.btnSubmitUserPhone.performClick();
    }

    @Test
    public void firstSubmitRegistersAndSecondLogsIn() throws Exception {
        final LoginActivity login = openLogin(true);
        submit(login, "09121234567");
        // Waiting for isFinishing covers the round trip before the toast, the stored phone and the
        // next activity are checked.
        waitFor(() -> login.isFinishing());
        assertEquals("ثبت نام شما با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // The number is expected under "UserPhone" in the "Account" preferences, the same entry
        // SplashActivityTest fills to skip login.
        assertEquals("09121234567", login.getSharedPreferences("Account", Context.MODE_PRIVATE).getString("UserPhone", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Both submissions share one test, so the server's phones set still holds the number from
        // the first, and the second gets the login answer.
        final LoginActivity again = openLogin(true);
        submit(again, "09121234567");
        waitFor(() -> again.isFinishing());
        assertEquals("ورود شما با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrShortNumberSetsErrorAndSendsNothing() throws Exception {
        LoginActivity login = openLogin(true);
        submit(login, "");
        assertEquals("لطفاْ شماره تلفن همراه خود را وارد کنید", login.edtUserPhoneNumber.getError().toString());
        // Seven digits are refused with a different message from the one for the empty field.
        submit(login, "0912123");
        assertEquals(" شماره تلفن وارد شده نامعتبر است ", login.edtUserPhoneNumber.getError().toString());
        // The pause gives any request that was sent time to reach the server before phones is
        // checked for emptiness.
        Thread.sleep(300);
        assertTrue(stub.phones.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsShowSnackbarThatAsksAgain() {
        LoginActivity login = openLogin(false);
        // Taken before submitting, so the later request can be told apart from any made when the
        // activity opened.
        Object atStart = shadowOf(login).getLastRequestedPermission();
        submit(login, "09121234567");
        // Idling lets the snackbar show and lay out so its action view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = login.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(action);
        action.performClick();
        assertNotSame(atStart, shadowOf(login).getLastRequestedPermission());
        // RECORD_AUDIO is expected as the second of the permissions that are asked for again.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(login).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(stub.phones.isEmpty());
    }

    @Test
    public void unreachableServerShowsFailureToast() throws Exception {
        // The server is stopped before the activity opens, so the connection is refused and the
        // failure toast carries the exception's name.
        stub.stop();
        LoginActivity login = openLogin(true);
        submit(login, "09121234567");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    @Test
    public void errorStatusShowsFailureToast() throws Exception {
        // ApiClient rebuilds its client for the new baseUrl; the server has no handler under this
        // path, so it answers 404.
        ApiClient.baseUrl = stub.baseUrl + "missing/";
        LoginActivity login = openLogin(true);
        submit(login, "09121234567");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rulesButtonShowsWaitDialog() {
        LoginActivity login = openLogin(true);
        login.btnRuleApp.performClick();
        // The rules button is expected to show dialogWait as the latest dialog and keep it open.
        assertEquals(login.dialogWait, ShadowDialog.getLatestDialog());
        assertTrue(login.dialogWait.isShowing());
    }
}
