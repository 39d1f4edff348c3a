/*
 * Runs account flows through Robolectric against the local OpacProxyServer. Login writes the
 * codute, sesso, utente and check preferences and changes the header, while a wrong password keeps
 * the login dialog open. Logout and closing the app each go through a ConfirmDialog. A replaced
 * server leads to a session-expired alert that restarts MainActivity in a cleared task. Every test
 * begins with startMain, so a session token is already stored before the first click.
 */
package it.het.smartopacunipv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.opac.ui.OpacRequests;

import dialogs.LoginDialogFragment;

import opacproxy.OpacProxyServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Login, logout, info, exit and home, expired session. */
public class AccountTest extends OpacTestBase {

    @Test
    public void loginStoresUserAndGreets() {
        MainActivity main = startMain();
        // login waits for its request, so the preference checks below see the values written on
        // success.
        login(main, "mrossi", "rossi2024");
        assertNull(fragment(main, "LoginDialog"));
        assertEquals("U0001", prefs().getString("codute", ""));
        assertEquals("M", prefs().getString("sesso", ""));
        assertEquals("Mario Rossi", prefs().getString("utente", ""));
        assertEquals("S", prefs().getString("check", ""));
        // The header shows the greeting and the upper-cased user name on two lines.
        assertEquals("Benvenuto\nMARIO ROSSI", text(main, R.id.textTop));
        assertEquals(View.VISIBLE, main.findViewById(R.id.barlogoutH).getVisibility());
        // After login the logout button replaces the login text in the header.
        assertEquals(View.GONE, main.findViewById(R.id.loginTextH).getVisibility());

        // Logs out and in again from CercaActivity, so the header buttons are checked on a second
        // screen. This second login reports its greeting as an alert message.
        click(main, R.id.cerca);
        CercaActivity cerca = startNext(main, CercaActivity.class);
        click(cerca, R.id.barlogoutH);
        click(fragment(cerca, "ConfirmDialog"), R.id.ok);
        waitForRequest(cerca);
        login(cerca, "lbianchi", "bianchi2024");
        assertEquals("Benvenuta Laura Bianchi", alertMessage());
    }

    @Test
    public void wrongPasswordKeepsDialogOpenWithServerMessage() {
        MainActivity main = startMain();
        click(main, R.id.loginTextH);
        LoginDialogFragment dialog = (LoginDialogFragment) fragment(main, "LoginDialog");
        dialog.username.setText("mrossi");
        dialog.password.setText("sbagliata");
        // The server rejects the pair. The dialog must stay, errorText must show the server's
        // message, and no user code may be stored.
        click(dialog, R.id.entra);
        waitForRequest(main);
        assertNotNull(fragment(main, "LoginDialog"));
        assertEquals("Attenzione: Utente o password non validi", dialog.errorText.getText().toString());
        assertEquals("", prefs().getString("codute", ""));
    }

    @Test
    public void switchKeepsOrDropsSavedCredentials() {
        MainActivity main = startMain();
        login(main, "mrossi", "rossi2024");
        // The password saved after the first login shows that the credentials switch starts
        // checked.
        assertEquals("rossi2024", prefs().getString("password", ""));
        click(main, R.id.barlogoutH);
        click(fragment(main, "ConfirmDialog"), R.id.ok);
        waitForRequest(main);

        click(main, R.id.barloginH);
        LoginDialogFragment dialog = (LoginDialogFragment) fragment(main, "LoginDialog");
        // After logout the dialog comes prefilled with the saved username.
        assertEquals("mrossi", dialog.username.getText().toString());
        ((SwitchCompat) dialog.getView().findViewById(R.id.switchCred)).setChecked(false);
        // Logging in with the switch unchecked removes both saved credentials and stores mem as
        // false. The default of true passed to getBoolean makes the check fail if the key were
        // missing rather than false.
        click(dialog, R.id.entra);
        waitForRequest(main);
        assertFalse(prefs().contains("username"));
        assertFalse(prefs().contains("password"));
        assertFalse(prefs().getBoolean("mem", true));
    }

    @Test
    public void logoutAsksThenDropsUserAndStartsNewSession() {
        MainActivity main = startMain();
        login(main, "mrossi", "rossi2024");
        String token = prefs().getString("token", "");

        click(main, R.id.barlogoutH);
        // Cancelling must leave both the user code and the session token unchanged.
        click(fragment(main, "ConfirmDialog"), R.id.annulla);
        assertEquals("U0001", prefs().getString("codute", ""));
        assertEquals(token, prefs().getString("token", ""));

        click(main, R.id.barlogoutH);
        DialogFragment confirm = fragment(main, "ConfirmDialog");
        assertEquals("Confermi di voler effettuare il logout?", text(confirm.getView(), R.id.title));
        click(confirm, R.id.ok);
        // A confirmed logout gets a new token, so the test waits for that request before checking
        // preferences.
        waitForRequest(main);
        assertFalse(prefs().contains("codute"));
        assertFalse(prefs().contains("utente"));
        assertNotEquals(token, prefs().getString("token", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.barloginH).getVisibility());
    }

    @Test
    public void infoShowsTextAndLinks() {
        MainActivity main = startMain();
        click(main, R.id.barinfoH);
        DialogFragment info = fragment(main, "InfoDialog");
        assertTrue(text(info.getView(), R.id.message).contains("Licenza"));
        // links and urls are parallel arrays, so each click must start an ACTION_VIEW intent with
        // the address at the same index.
        int[] links = {R.id.het, R.id.nexus, R.id.pp};
        String[] urls = {"http://www.beta-software.example", "http://www.gamma-servizi.example",
                "https://www.ateneo-delta.example/proxy/privacypolicy.php"};
        for (int i = 0; i < links.length; i++) {
            click(info, links[i]);
            // getNextStartedActivity removes the intent from the queue, so each pass sees only the
            // intent from its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
        click(info, R.id.exit);
        assertNull(fragment(main, "InfoDialog"));
    }

    @Test
    public void backAsksThenClosesAndLogoGoesHomeWithoutNewSession() {
        MainActivity main = startMain();
        String token = prefs().getString("token", "");
        click(main, R.id.cerca);
        CercaActivity cerca = startNext(main, CercaActivity.class);
        // The logo opens a new MainActivity, and its startup request must keep the existing token
        // instead of starting a new session.
        click(cerca, R.id.logoH);
        MainActivity home = startNext(cerca, MainActivity.class);
        waitForRequest(home);
        assertEquals(token, prefs().getString("token", ""));

        // Back on the home screen asks for confirmation first, and OK then finishes the activity.
        home.onBackPressed();
        DialogFragment confirm = fragment(home, "ConfirmDialog");
        assertEquals("Confermi di voler chiudere l'app?", text(confirm.getView(), R.id.title));
        click(confirm, R.id.ok);
        assertTrue(home.isFinishing());
    }

    @Test
    public void expiredSessionRestartsInNewTask() throws Exception {
        MainActivity main = startMain();
        // A new server is started and the app pointed at it, so the next search reaches a server
        // that never issued the stored token, and the test expects the session-expired alert.
        server.stop();
        server = new OpacProxyServer(0);
        OpacRequests.proxyUrl = server.url();
        ((TextView) main.findViewById(R.id.cercaHeaderText)).setText("storia");
        click(main, R.id.cercaHeader);
        waitForRequest(main);
        assertEquals("Sessione scaduta, riavviare l'applicazione", alertMessage());
        pressAlertButton();
        // The alert's button must start MainActivity with both NEW_TASK and CLEAR_TASK set and
        // finish the current screen.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }
}
