/*
 * Covers searching against the local server: the header's free search, the advanced form of
 * CercaActivity, the order dialog that stores tiporicerca in preferences, scanner results filling
 * the ISBN field, and the result list. Several hits open ListaActivity and a single hit opens
 * SchedaActivity. No hit or a blank term gives an alert instead. Each test therefore checks which
 * screen startNext finds after a search. RecordTest reuses searchFromHeader and rows.
 */
package it.het.smartopacunipv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Free search, search order, advanced search, ISBN scan, result list. */
public class SearchTest extends OpacTestBase {

    /**
     * Types the term into the header field and presses its button. It then waits for the request,
     * so the next intent or alert is already in place.
     */
    static void searchFromHeader(Activity activity, String term) {
        ((TextView) activity.findViewById(R.id.cercaHeaderText)).setText(term);
        click(activity, R.id.cercaHeader);
        waitForRequest(activity);
    }

    static void searchAdvanced(CercaActivity cerca, String autore, String titolo, String isbn) {
        cerca.authorField.setText(autore);
        cerca.titleField.setText(titolo);
        cerca.isbnField.setText(isbn);
        click(cerca, R.id.cerca);
        waitForRequest(cerca);
    }

    static RecyclerView rows(Activity lista) {
        RecyclerView rv = lista.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand in a 1000 by 5000 area, so view holders exist
        // for the rows the tests read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    static String rowText(RecyclerView rv, int position, int id) {
        // Returns null, and the cast then fails, if the position was not laid out by rows.
        return text(rv.findViewHolderForAdapterPosition(position).itemView, id);
    }

    CercaActivity openCerca() {
        MainActivity main = startMain();
        click(main, R.id.cerca);
        return startNext(main, CercaActivity.class);
    }

    @Test
    public void freeSearchOpensListRecordOrAlert() {
        MainActivity main = startMain();
        searchFromHeader(main, "storia");
        ListaActivity lista = startNext(main, ListaActivity.class);
        // This term has more hits than are shown, and the list holds five rows.
        assertEquals(5, rows(lista).getAdapter().getItemCount());

        searchFromHeader(main, "zzzz");
        assertEquals("Nessun risultato trovato!", alertMessage());
        // A term made only of a space counts as no term.
        searchFromHeader(main, " ");
        assertEquals("Inserire almeno un termine di ricerca", alertMessage());

        CercaActivity cerca = openCerca();
        // The header search also works from CercaActivity, and a single hit opens the record
        // directly.
        searchFromHeader(cerca, "promessi sposi");
        SchedaActivity scheda = startNext(cerca, SchedaActivity.class);
        assertEquals("I promessi sposi", text(scheda, R.id.titolo));
    }

    @Test
    public void orderDialogSavesChoiceAndListSearchesAgain() {
        MainActivity main = startMain();
        searchFromHeader(main, "manzoni");
        ListaActivity lista = startNext(main, ListaActivity.class);
        assertEquals("I promessi sposi", rowText(rows(lista), 0, R.id.titolo));

        click(lista, R.id.ordinamentoHeader);
        DialogFragment dialog = fragment(lista, "TipoRicercaDialog");
        // Relevance is preselected while tiporicerca is not stored.
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.rbrilevanza)).isChecked());
        ((RadioButton) dialog.getView().findViewById(R.id.rbanno)).setChecked(true);
        // Cancel must not store the choice.
        click(dialog, R.id.annulla);
        assertFalse(prefs().contains("tiporicerca"));

        click(lista, R.id.ordinamentoHeader);
        dialog = fragment(lista, "TipoRicercaDialog");
        ((RadioButton) dialog.getView().findViewById(R.id.rbtitolo)).setChecked(true);
        click(dialog, R.id.ok);
        // Choosing title order stores T, and a new search then opens a fresh ListaActivity in the
        // new order.
        assertEquals("T", prefs().getString("tiporicerca", ""));
        waitForRequest(lista);
        ListaActivity reordered = startNext(lista, ListaActivity.class);
        RecyclerView rv = rows(reordered);
        assertEquals("I promessi sposi", rowText(rv, 0, R.id.titolo));
        assertEquals("Storia della colonna infame", rowText(rv, 1, R.id.titolo));

        click(reordered, R.id.ordinamentoHeader);
        dialog = fragment(reordered, "TipoRicercaDialog");
        // The reopened dialog shows the stored order.
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.rbtitolo)).isChecked());
    }

    @Test
    public void advancedSearchOpensListRecordOrAlert() {
        CercaActivity cerca = openCerca();
        searchAdvanced(cerca, "Manzoni", "", "");
        ListaActivity lista = startNext(cerca, ListaActivity.class);
        assertEquals(2, rows(lista).getAdapter().getItemCount());

        // The ISBN is typed in its hyphenated ten-digit form and still finds the record.
        searchAdvanced(cerca, "", "", "88-04-668237");
        assertEquals("I promessi sposi", text(startNext(cerca, SchedaActivity.class), R.id.titolo));

        searchAdvanced(cerca, "Manzoni", "anatomia", "");
        assertEquals("Nessun risultato trovato!", alertMessage());

        // Stores D directly and calls onSearchTypeSelected with null, so no dialog is used. The
        // test expects a new list whose first row changes.
        prefs().edit().putString("tiporicerca", "D").commit();
        lista.onSearchTypeSelected(null);
        waitForRequest(lista);
        ListaActivity second = startNext(lista, ListaActivity.class);
        assertEquals("Storia della colonna infame", rowText(rows(second), 0, R.id.titolo));
    }

    @Test
    public void scanFillsIsbnAndClearsTheOtherFields() {
        CercaActivity cerca = openCerca();
        click(cerca, R.id.isbn);
        // The ISBN button first shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        cerca.authorField.setText("Manzoni");
        cerca.titleField.setText("sposi");
        // A cancelled scan leaves the fields untouched.
        cerca.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("Manzoni", cerca.authorField.getText().toString());

        // The result intent carries SCAN_RESULT and SCAN_RESULT_FORMAT extras. A successful scan
        // fills the ISBN field and clears author and title.
        Intent scan = new Intent().putExtra("SCAN_RESULT", "9788804668237").putExtra("SCAN_RESULT_FORMAT", "EAN_13");
        cerca.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        assertEquals("9788804668237", cerca.isbnField.getText().toString());
        assertEquals("", cerca.authorField.getText().toString());
        assertEquals("", cerca.titleField.getText().toString());
    }

    @Test
    public void listShowsRowsCutNoticeAndOpensRecord() {
        MainActivity main = startMain();
        searchFromHeader(main, "storia");
        ListaActivity lista = startNext(main, ListaActivity.class);
        DialogFragment notice = fragment(lista, "ResultDialog");
        assertEquals("Hai cercato: Termine=storia", text(notice.getView(), R.id.title));
        // With 6 hits and 5 shown, a ResultDialog reports the cut.
        assertTrue(text(notice.getView(), R.id.message).startsWith("Visualizzati solo 5 risultati su 6"));

        RecyclerView rv = rows(lista);
        assertEquals("Storia della colonna infame", rowText(rv, 0, R.id.titolo));
        assertEquals("Manzoni, Alessandro", rowText(rv, 0, R.id.autore));
        assertEquals("Libro - anno: 1842", rowText(rv, 0, R.id.tipologia_anno));
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView.performClick());
        waitForRequest(lista);
        assertEquals("Storia della colonna infame", text(startNext(lista, SchedaActivity.class), R.id.titolo));

        searchFromHeader(main, "manzoni");
        // When every hit is shown, the list opens without that notice.
        assertNull(fragment(startNext(main, ListaActivity.class), "ResultDialog"));
    }
}
