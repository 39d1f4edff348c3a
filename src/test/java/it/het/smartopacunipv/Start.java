package it.het.smartopacunipv;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start example (not part of the suite): runs the OPAC stand-in, opens the app as a user does
 * and prints what the home screen shows. Run it with: mvn -B -q test -Dtest=Start
 */
public class Start extends OpacTestBase {

    @Test
    public void openApp() {
        MainActivity main = startMain();
        System.out.println("OPAC stand-in at " + server.url());
        System.out.println("Home screen: " + ((TextView) main.findViewById(R.id.textTop)).getText());
        StringBuilder shown = new StringBuilder();
        int[] ids = {R.id.logoH, R.id.barloginH, R.id.barlogoutH, R.id.barinfoH, R.id.cercaHeader, R.id.ordinamentoHeader, R.id.cerca, R.id.mappa};
        for (int id : ids)
            if (main.findViewById(id).getVisibility() == View.VISIBLE)
                shown.append(' ').append(main.getResources().getResourceEntryName(id));
        System.out.println("Buttons shown:" + shown);
        // An absent token reads as "", so this prints false when no session was created.
        System.out.println("Session token stored: " + !prefs().getString("token", "").isEmpty());
    }
}
