/*
 * Drives the record screens against the local server: a record opened by header search, its
 * holdings list, the copy screen with login and reservation, and the two map screens. openRecord
 * and openCopy chain the screens by taking each queued intent in turn. Images are checked by
 * comparing the view's bitmap with a drawable resource through sameAs. The expected values depend
 * on the server's fixed catalogue, where some terms open a single record and the holding rows
 * differ in status and registration.
 */
package it.het.smartopacunipv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.opac.ui.OpacRequests;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import it.het.smartopacunipv.item.Scheda;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Record, holdings, copy and reservation, library location, maps. */
public class RecordTest extends OpacTestBase {

    /**
     * The term must match exactly one record, since startNext fails unless SchedaActivity was
     * started.
     */
    static SchedaActivity openRecord(MainActivity main, String term) {
        SearchTest.searchFromHeader(main, term);
        return startNext(main, SchedaActivity.class);
    }

    static Bitmap bitmap(int drawable) {
        return ((BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(drawable)).getBitmap();
    }

    static boolean shows(View image, int drawable) {
        // Both casts assume a BitmapDrawable. The comparison is pixel by pixel, not by resource
        // id.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().sameAs(bitmap(drawable));
    }

    /** The copy screen of a record's holding, through the holdings list. */
    static SchedaPrenoActivity openCopy(MainActivity main, String term, int position) {
        SchedaActivity scheda = openRecord(main, term);
        click(scheda, R.id.troviin);
        // peek leaves the intent in the queue, so the matching startNext can still take it.
        Intent next = shadowOf(scheda).peekNextStartedActivity();
        // A record with a single holding goes straight to the copy screen, and position is then
        // ignored. Otherwise the holdings list opens and the row at position is clicked.
        if (next.getComponent().getClassName().equals(SchedaPrenoActivity.class.getName()))
            return startNext(scheda, SchedaPrenoActivity.class);
        RecyclerView rv = SearchTest.rows(startNext(scheda, SchedaBibActivity.class));
        // The holdings activity is taken from the list's context, because only the RecyclerView
        // from rows is kept.
        Activity bib = (Activity) rv.getContext();
        assertTrue(rv.findViewHolderForAdapterPosition(position).itemView.performClick());
        return startNext(bib, SchedaPrenoActivity.class);
    }

    @Test
    public void recordShowsFieldsOnlineAccessAndHoldingsButton() {
        MainActivity main = startMain();
        SchedaActivity scheda = openRecord(main, "promessi");
        assertEquals("Libro - anno: 1840", text(scheda, R.id.tipologia_anno));
        assertEquals("Manzoni, Alessandro", text(scheda, R.id.autore));
        assertEquals("Romanzo ambientato in Lombardia tra il 1628 e il 1630.", text(scheda, R.id.testo));
        assertEquals("Mondadori", text(scheda, R.id.editoreText));
        assertEquals("9788804668237, 8804668237", text(scheda, R.id.isbnText));
        assertEquals("Italiano", text(scheda, R.id.linguaText));
        // A printed book has no online-access link, and its holdings button leads to the holdings
        // list.
        assertEquals(View.GONE, scheda.findViewById(R.id.accessoOnline2).getVisibility());
        click(scheda, R.id.troviin);
        startNext(scheda, SchedaBibActivity.class);

        scheda = openRecord(main, "colonna infame");
        click(scheda, R.id.troviin);
        // A record with one holding opens the copy screen directly, at position 0.
        assertEquals(0, startNext(scheda, SchedaPrenoActivity.class).position);

        scheda = openRecord(main, "buchi neri");
        assertEquals(View.VISIBLE, scheda.findViewById(R.id.accessoOnline2).getVisibility());
        assertEquals("Leggi online (accesso dalla rete di ateneo)\nFornitore: Ebook Example", text(scheda, R.id.accessoOnlineText2));
        // An online-only record shows the provider line and hides the holdings button as
        // INVISIBLE, which keeps its layout space.
        assertEquals(View.INVISIBLE, scheda.findViewById(R.id.troviin).getVisibility());
    }

    @Test
    public void recordScreensWithoutStoredRecordAskToRestart() {
        for (Class<? extends Activity> screen : Arrays.asList(SchedaActivity.class, SchedaPrenoActivity.class, SchedaMapActivity.class)) {
            // Each screen gets only a pos extra and no stored record. Each must show the
            // load-error alert and hide llall, and the screen name is the assert message.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("it.het.smartopacunipv.pos", 0);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getName(), "Errore caricamento dati!", alertMessage());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.llall).getVisibility());
        }
    }

    @Test
    public void recordWithoutHoldingsListHidesButtonAndStarsNoLibrary() {
        openRecord(startMain(), "promessi");
        // Removes the holdings list from the stored record. commit writes at once, so the
        // activities built next read the edited value.
        Scheda stored = new Gson().fromJson(prefs().getString("scheda", ""), Scheda.class);
        stored.setElencoBiblioteche(null);
        prefs().edit().putString("scheda", new Gson().toJson(stored)).commit();
        SchedaActivity scheda = Robolectric.buildActivity(SchedaActivity.class).setup().get();
        assertEquals(View.INVISIBLE, scheda.findViewById(R.id.troviin).getVisibility());
        SchedaMapActivity map = Robolectric.buildActivity(SchedaMapActivity.class).setup().get();
        // map is set asynchronously, so the test polls until it is present.
        waitFor(() -> map.map != null);
        // With no holdings list, all five library markers use the plain bib icon.
        assertEquals(5, map.map.getMarkers().size());
        for (Marker marker : map.map.getMarkers())
            assertTrue(marker.getOptions().getIcon().getBitmap().sameAs(bitmap(R.drawable.bib)));
    }

    @Test
    public void holdingsRowsFollowStatusAndRegistration() {
        MainActivity main = startMain();
        SchedaActivity scheda = openRecord(main, "promessi");
        click(scheda, R.id.troviin);
        SchedaBibActivity bib = startNext(scheda, SchedaBibActivity.class);
        View unknown = SearchTest.rows(bib).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iscrizione);
        // Before login, registration is unknown in each row.
        assertTrue(shows(unknown, R.drawable.ico_iscriz_sconosciuta));

        // Login from the holdings screen redraws the rows, and rows is called again so the new
        // views are laid out.
        login(bib, "mrossi", "rossi2024");
        RecyclerView rv = SearchTest.rows(bib);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Expected drawables for availability and registration in rows 0 to 2.
        int[][] expected = {{R.drawable.xcheck, R.drawable.ico_iscriz}, {R.drawable.xcal, R.drawable.ico_iscriz},
                {R.drawable.x, R.drawable.ico_iscriz_no}};
        for (int i = 0; i < 3; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertTrue("row " + i, shows(row.findViewById(R.id.disponibilita), expected[i][0]));
            assertTrue("row " + i, shows(row.findViewById(R.id.iscrizione), expected[i][1]));
        }
        assertEquals("Biblioteca di Giurisprudenza", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.biblioteca));
        // Neighbouring rows have different background colours.
        assertNotEquals(((ColorDrawable) rv.getChildAt(0).getBackground()).getColor(), ((ColorDrawable) rv.getChildAt(1).getBackground()).getColor());
        // Clicking row 1 opens the copy screen for that row's library.
        assertTrue(rv.findViewHolderForAdapterPosition(1).itemView.performClick());
        assertEquals("Biblioteca di Giurisprudenza", text(startNext(bib, SchedaPrenoActivity.class), R.id.bibliotecaText));
    }

    @Test
    public void loggedOutCopyAsksToLogInAndLoginReloads() {
        MainActivity main = startMain();
        SchedaPrenoActivity copy = openCopy(main, "colonna infame", 0);
        // Logged out, a warning is put before the loan status and the reserve button is GONE.
        assertEquals("Attenzione, utente non loggato!\nIn prestito fino al 20/01/2027", text(copy, R.id.messaggio));
        assertEquals(View.GONE, copy.findViewById(R.id.prenota).getVisibility());

        // The second wait covers the reload of the copy that follows the login.
        login(copy, "mrossi", "rossi2024");
        waitForRequest(copy);
        assertEquals("Copia in prestito: puoi prenotarla", text(copy, R.id.messaggio));
        assertEquals(View.VISIBLE, copy.findViewById(R.id.prenota).getVisibility());
    }

    @Test
    public void reservationSucceedsOnceThenIsRefused() {
        MainActivity main = startMain();
        login(main, "mrossi", "rossi2024");
        // Both screens are opened before either one reserves, so the second still offers the
        // button when the first has already reserved.
        SchedaPrenoActivity first = openCopy(main, "promessi", 1);
        SchedaPrenoActivity second = openCopy(main, "promessi", 1);
        assertTrue(shows(first.findViewById(R.id.prenota), R.drawable.bott_prenota));

        click(first, R.id.prenota);
        waitForRequest(first);
        DialogFragment result = fragment(first, "ResultDialog");
        assertEquals("Prenotazione registrata", text(result.getView(), R.id.title));
        assertEquals(View.GONE, first.findViewById(R.id.prenota).getVisibility());
        assertEquals("Prenotazione registrata", text(first, R.id.messaggio));

        // The same user reserving the same copy again is refused, with the red alert icon in the
        // result dialog.
        click(second, R.id.prenota);
        waitForRequest(second);
        result = fragment(second, "ResultDialog");
        assertEquals("Hai già prenotato o richiesto questa copia", text(result.getView(), R.id.title));
        assertTrue(shows(result.getView().findViewById(R.id.bottomicon), R.drawable.redalert));
    }

    @Test
    public void copyStateSurvivesRecreate() {
        MainActivity main = startMain();
        login(main, "mrossi", "rossi2024");
        openRecord(main, "promessi");
        // The screen is built directly with pos 0 after openRecord has stored the record, so the
        // holdings list is skipped.
        Intent intent = new Intent(main, SchedaPrenoActivity.class).putExtra(main.getPackageName() + ".pos", 0);
        ActivityController<SchedaPrenoActivity> controller = Robolectric.buildActivity(SchedaPrenoActivity.class, intent).setup();
        waitForRequest(controller.get());
        click(controller.get(), R.id.prenota);
        waitForRequest(controller.get());
        // After recreate the rebuilt activity must still show the recorded request and keep the
        // button hidden.
        controller.recreate();
        SchedaPrenoActivity again = controller.get();
        waitForRequest(again);
        assertEquals("Richiesta registrata: la copia ti aspetta in biblioteca", text(again, R.id.messaggio));
        assertEquals(View.GONE, again.findViewById(R.id.prenota).getVisibility());
    }

    @Test
    public void unregisteredPatronSeesServerMessageInRed() {
        MainActivity main = startMain();
        login(main, "mrossi", "rossi2024");
        SchedaPrenoActivity copy = openCopy(main, "promessi", 2);
        TextView message = copy.findViewById(R.id.messaggio);
        assertEquals("Utente non iscritto o con iscrizione non valida presso Archivio Storico", message.getText().toString());
        // The message colour must equal the redND colour resource.
        assertEquals(copy.getResources().getColor(R.color.redND), message.getCurrentTextColor());
        assertEquals(View.GONE, copy.findViewById(R.id.prenota).getVisibility());
    }

    @Test
    public void mapButtonOpensLibraryLocationOrAlert() {
        MainActivity main = startMain();
        SchedaPrenoActivity copy = openCopy(main, "promessi", 0);
        click(copy, R.id.barmapH);
        Intent maps = shadowOf(copy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The query holds latitude and longitude with ten decimal places; for example, latitude
        // 45.187 becomes 45.1870000000.
        assertEquals("https://www.google.com/maps/search/?api=1&query=45.1870000000,9.1552000000", maps.getDataString());

        copy = openCopy(main, "promessi", 2);
        click(copy, R.id.barmapH);
        // A library whose position is unknown gives an alert instead of a maps intent.
        assertEquals("Posizione biblioteca sconosciuta!", alertMessage());
    }

    @Test
    public void libraryMapShowsMarkersAndOffersGps() {
        // Fine location is granted but location mode is off, so my-location is enabled and a
        // ConfirmDialog offers the GPS settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        MainActivity main = startMain();
        click(main, R.id.mappa);
        MapActivity map = startNext(main, MapActivity.class);
        waitFor(() -> map.map != null);
        Map<String, Marker> markers = new HashMap<>();
        for (Marker marker : map.map.getMarkers())
            markers.put(marker.getOptions().getTitle(), marker);
        assertEquals(5, markers.size());
        assertEquals(45.187, markers.get("Biblioteca Universitaria").getOptions().getPosition().latitude, 1e-9);
        // The info window of this library opens at start, and the camera is centred on
        // campusLocation.
        assertTrue(markers.get("Biblioteca Universitaria").isInfoWindowShown());
        assertEquals(OpacRequests.campusLocation, map.map.getCameraPosition().target);
        assertTrue(map.map.isMyLocationEnabled());

        DialogFragment gps = fragment(map, "ConfirmDialog");
        click(gps, R.id.ok);
        // OK in the GPS dialog opens the system location-source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
    }

    @Test
    public void recordMapStarsLibrariesWithAvailableCopy() {
        MainActivity main = startMain();
        SchedaActivity scheda = openRecord(main, "promessi");
        click(scheda, R.id.troviin);
        SchedaBibActivity bib = startNext(scheda, SchedaBibActivity.class);
        click(bib, R.id.barmapH);
        SchedaMapActivity map = startNext(bib, SchedaMapActivity.class);
        waitFor(() -> map.map != null);
        assertEquals(5, map.map.getMarkers().size());
        for (Marker marker : map.map.getMarkers()) {
            String title = marker.getOptions().getTitle();
            // The two libraries expected to hold an available copy use redstar, and all the others
            // use bib.
            boolean available = title.equals("Biblioteca Universitaria") || title.equals("Biblioteca di Giurisprudenza");
            assertTrue(title, marker.getOptions().getIcon().getBitmap().sameAs(bitmap(available ? R.drawable.redstar : R.drawable.bib)));
        }
        // With no permission granted, my-location stays off and the screen requests fine location.
        assertFalse(map.map.isMyLocationEnabled());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
    }
}
