/*
 * Shared Robolectric base for the app tests. Before each test a new OpacProxyServer is started and
 * its url is written to OpacRequests.proxyUrl. The helpers act on views and then idle the main
 * looper, so posted work and fragment transactions run before any assert. Server answers arrive
 * asynchronously, so waitFor polls the looper until a condition holds, with a 15-second limit. A
 * click queues an Intent in the activity's shadow, and startNext builds the expected activity from
 * that intent.
 */
package it.het.smartopacunipv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.opac.ui.OpacRequests;

import java.util.function.BooleanSupplier;

import opacproxy.OpacProxyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the OPAC stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class OpacTestBase {
    OpacProxyServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so no server state carries over from one test to the next.
        server = new OpacProxyServer(0);
        OpacRequests.proxyUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // The preferences file named by the app_name string, opened in private mode.
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, as the answers of the server arrive. */
    static void waitFor(BooleanSupplier condition) {
        // Deadline of 15 seconds. The looper is idled before each check, so a condition that
        // already holds returns without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // Fails with "timed out" once the deadline has passed and the condition is still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep lets server answers arrive before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the progress dialog of a request to go. */
    static void waitForRequest(Activity activity) {
        // A request counts as finished when no fragment tagged progressDialog is present. If no
        // such dialog was ever shown, this returns after one idle.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("progressDialog") == null);
    }

    /** The home screen once its session is created. */
    static MainActivity startMain() {
        // setup() takes the activity through create, start and resume, and the wait then covers
        // the session request made at startup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRequest(main);
        return main;
    }

    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless an intent was queued and it targets exactly the expected class.
        assertTrue("no activity started", intent != null);
        assertTrue(intent.toString(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs in through the header's login button and the login dialog. */
    static void login(BaseActivity activity, String username, String password) {
        click(activity, R.id.barloginH);
        dialogs.LoginDialogFragment dialog = (dialogs.LoginDialogFragment) fragment(activity, "LoginDialog");
        dialog.username.setText(username);
        dialog.password.setText(password);
        click(dialog, R.id.entra);
        waitForRequest(activity);
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an AlertDialog or is no longer showing, so a
        // dismissed alert yields no stale message.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String alertMessage() {
        AlertDialog alert = latestAlert();
        return alert == null ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the alert's only button. */
    static void pressAlertButton() {
        // Clicks the positive button, then idles so the work its handler posts runs before the
        // next assert.
        latestAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DialogFragment fragment(Activity activity, String tag) {
        // Pending transactions are run first, or a dialog just shown by a click might not be found
        // yet.
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so the assert catches
        // clicks on inert views.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(DialogFragment dialog, int id) {
        assertTrue(dialog.getView().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
