/*
 * Lists search results that arrive in the Intent as a parcel holding either an ItemLibera or an
 * ItemAvanzata. onCreate unwraps the parcel, takes its result list and builds a summary of the
 * query terms. If fewer rows arrived than the reported total, it shows a dialog suggesting a
 * narrower search, then shows the rows through MaterialeAdapter. The unwrapped object stays in
 * searchItem so that onSearchTypeSelected can run the same query again with the newly saved search
 * type. openAdvancedResults opens a further result list from here.
 */
package it.het.smartopacunipv;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.opac.ui.OpacRequests;

import dialogs.AlertDialogFragment;
import dialogs.ResultDialogFragment;

import adapters.MaterialeAdapter;

import it.het.smartopacunipv.item.ItemAvanzata;
import it.het.smartopacunipv.item.ItemLibera;
import it.het.smartopacunipv.item.Materiale;

import java.util.ArrayList;

import org.parceler.Parcels;

public class ListaActivity extends BaseActivity {

    RecyclerView recyclerView;
    ArrayList<Materiale> materials=new ArrayList<>();
    /**
     * Holds either ItemLibera or ItemAvanzata. Any other type leaves materials empty, so the list
     * is hidden.
     */
    Object searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista);

        String message="", param="";

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The ".ricerca" extra is required, and its wrapped type decides which branch fills
        // materials.
        searchItem = Parcels.unwrap(bundle.getParcelable(getPackageName()+".ricerca"));
        if (searchItem instanceof ItemLibera) {
            materials=((ItemLibera)searchItem).getResult();
            if (!((ItemLibera) searchItem).getTermine().equals(""))
                param+="Termine=" + ((ItemLibera) searchItem).getTermine();
            // getNumRows is text. If it doesn't parse as an integer, the truncation notice is
            // skipped. For example, 50 rows against "230" sets the message.
            try {
                if (materials.size() < Integer.parseInt(((ItemLibera) searchItem).getNumRows()))
                    message = "Visualizzati solo " + materials.size() + " risultati su " + ((ItemLibera) searchItem).getNumRows() + "\nConsiglio: riformula la ricerca";
            } catch (Exception ignored) {}
        } else if (searchItem instanceof ItemAvanzata) {
            materials = ((ItemAvanzata) searchItem).getResult();
            if (!((ItemAvanzata) searchItem).getAutore().equals(""))
                param+="Autore="+((ItemAvanzata) searchItem).getAutore()+", ";
            if (!((ItemAvanzata) searchItem).getTitolo().equals(""))
                param+="Titolo="+((ItemAvanzata) searchItem).getTitolo()+", ";
            if (!((ItemAvanzata) searchItem).getIsbn().equals(""))
                param+="ISBN="+((ItemAvanzata) searchItem).getIsbn()+", ";
            // Removes the trailing ", " after the last term, so "Autore=X, Titolo=Y, " becomes
            // "Autore=X, Titolo=Y".
            if (param.length()>2)
                param=param.substring(0, param.length()-2);
            try {
                if (materials.size() < Integer.parseInt(((ItemAvanzata) searchItem).getNumRows()))
                    message = "Visualizzati solo " + materials.size() + " risultati su " + ((ItemAvanzata) searchItem).getNumRows() + "\nConsiglio: riformula la ricerca";
            } catch (Exception ignored) {}
        }

        recyclerView = findViewById(R.id.recyclerView);

        // The dialog appears only when results were cut off, and its title repeats the query terms
        // built above.
        if (!message.equals("")) {
            DialogFragment resultDialog = new ResultDialogFragment();
            Bundle resultDialogArgs = new Bundle();
            resultDialogArgs.putString(getPackageName() + ".type", "result");
            resultDialogArgs.putString(getPackageName() + ".title", "Hai cercato: " + param);
            resultDialogArgs.putString(getPackageName() + ".message", message);
            resultDialog.setArguments(resultDialogArgs);
            resultDialog.show(getFragmentManager(), "ResultDialog");
        }

        showResults();
    }

    public void showResults(){
        // With no rows the list is hidden rather than shown empty.
        if (materials.size()>0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new MaterialeAdapter(materials, this));
        }
        else recyclerView.setVisibility(View.GONE);
    }

    /**
     * Uses the same no-result alert as the search screen. Any non-empty result, even a single hit,
     * opens a new ListaActivity on top of this one.
     */
    public void openAdvancedResults(ItemAvanzata advancedItem){
        if (advancedItem.getResult()==null || advancedItem.getResult().isEmpty())
            AlertDialogFragment.newInstance("Attenzione","Nessun risultato trovato!", false, R.drawable.info).show(getFragmentManager(),"dialog");
        else {
            Intent intent = new Intent(ListaActivity.this, ListaActivity.class);
            intent.putExtra(getPackageName() + ".ricerca", Parcels.wrap(advancedItem));
            startActivity(intent);
        }
    }

    public void openSchedaActivity(){
        Intent intent=new Intent(ListaActivity.this, SchedaActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSearchTypeSelected(Bundle bundle) {
        super.onSearchTypeSelected(bundle);
        // ripete la ricerca con il tipo di ricerca salvato
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        String tiporicerca=prefs.getString("tiporicerca", "R");
        if (searchItem instanceof ItemAvanzata)
            OpacRequests.searchAdvanced(this, tiporicerca, ((ItemAvanzata) searchItem).getAutore(), ((ItemAvanzata) searchItem).getTitolo(), ((ItemAvanzata) searchItem).getIsbn());
        else if (searchItem instanceof ItemLibera)
            OpacRequests.searchFree(this, tiporicerca, ((ItemLibera) searchItem).getTermine(),false);
    }

}
