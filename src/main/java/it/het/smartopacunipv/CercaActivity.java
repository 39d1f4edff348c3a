/*
 * Search form where the user types author, title and ISBN, or fills the ISBN by scanning a
 * barcode. A button runs OpacRequests.searchAdvanced with the search type saved in shared
 * preferences. showAdvancedResult takes an ItemAvanzata and branches on its hit count: it shows an
 * alert, opens the single record, or lists all hits in ListaActivity. Scanner output comes back
 * through onActivityResult.
 */
package it.het.smartopacunipv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.opac.ui.OpacRequests;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import dialogs.AlertDialogFragment;

import it.het.smartopacunipv.item.ItemAvanzata;

import org.parceler.Parcels;

public class CercaActivity extends BaseActivity {

    EditText authorField, titleField, isbnField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cerca);

        isbnField = findViewById(R.id.isbnEdit);
        authorField = findViewById(R.id.autoreEdit);
        titleField = findViewById(R.id.titoloEdit);

        ImageButton cerca = findViewById(R.id.cerca);
        cerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
                // The saved type is read again on each tap, so a changed preference applies to the
                // next search; "R" is used when none is stored.
                String tiporicerca=prefs.getString("tiporicerca", "R");
                OpacRequests.searchAdvanced(CercaActivity.this, tiporicerca, authorField.getText().toString(),titleField.getText().toString(),isbnField.getText().toString());
            }
        });

        ImageButton isbn = findViewById(R.id.isbn);
        isbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the barcode scanner; its result arrives in onActivityResult.
                new IntentIntegrator(CercaActivity.this).initiateScan();
            }
        });
    }

    /**
     * A null or empty result shows a "no results" alert, and exactly one hit opens its record
     * through loadScheda. Two or more hits start ListaActivity with the whole ItemAvanzata wrapped
     * as a parcel under the package name plus ".ricerca".
     */
    public void showAdvancedResult(ItemAvanzata resultItem){
        if (resultItem.getResult()==null || resultItem.getResult().isEmpty())
            AlertDialogFragment.newInstance("Attenzione","Nessun risultato trovato!", false,R.drawable.info).show(getFragmentManager(),"dialog");
        else {
            if (resultItem.getResult().size()==1)
                OpacRequests.loadScheda(CercaActivity.this,resultItem.getResult().get(0).getCodRecord(),false,true);
            else {
                Intent intent = new Intent(CercaActivity.this, ListaActivity.class);
                intent.putExtra(getPackageName() + ".ricerca", Parcels.wrap(resultItem));
                startActivity(intent);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that don't come from the scanner, so those
        // results leave the fields untouched.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult!=null && scanningResult.getContents()!=null) {
            String isbncode = scanningResult.getContents();
            // A scanned code replaces the whole query: author and title are cleared, so the next
            // search uses only the ISBN.
            authorField.setText("");
            titleField.setText("");
            isbnField.setText(isbncode);
        }
    }
}
