package it.het.smartopacunipv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.opac.ui.OpacRequests;

import org.junit.Test;

/** The home screen. */
public class StartTest extends OpacTestBase {

    @Test
    public void startCreatesSessionAndGreets() {
        MainActivity main = startMain();
        assertFalse(prefs().getString("token", "").isEmpty());
        assertEquals("Accedi con le tue credenziali per avere tutte le funzionalità del Catalogo!",
                ((TextView) main.findViewById(R.id.textTop)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.barloginH).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.barlogoutH).getVisibility());
        click(main, R.id.cerca);
        startNext(main, CercaActivity.class);
        click(main, R.id.mappa);
        startNext(main, MapActivity.class);
    }

    @Test
    public void serverDownShowsConnectionAlertAndClosesApp() {
        // Stopped before startMain so that the server call made while the app starts fails.
        server.stop();
        MainActivity main = startMain();
        assertTrue(alertMessage(), alertMessage().startsWith("Impossibile connettersi al server"));
        pressAlertButton();
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("token", ""));
    }
}
