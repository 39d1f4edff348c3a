/*
 * Shows the libraries that hold the record stored as JSON under the "scheda" preference key. Each
 * time the screen resumes, showLibraries rereads that record. It fills a header with title,
 * author, type/year and cover, then binds the record's library list to a RecyclerView through
 * DisponibilitaAdapter. If reading or parsing fails, the exception is logged to Crashlytics, a
 * restart dialog is shown and the root layout is hidden.
 */
package it.het.smartopacunipv;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialogs.AlertDialogFragment;

import app.opac.ui.OpacRequests;

import com.facebook.drawee.drawable.ScalingUtils;

import adapters.DisponibilitaAdapter;

import it.het.smartopacunipv.item.DisponibilitaBiblioteca;
import it.het.smartopacunipv.item.Scheda;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SchedaBibActivity extends BaseActivity {

    /**
     * Replaced on every resume, and its library list is what the adapter displays.
     */
    Scheda scheda;

    public void showLibraries() {
        try {
            SharedPreferences sp = getSharedPreferences(getString(R.string.app_name),Context.MODE_PRIVATE);
            String jscheda = sp.getString("scheda","");
            // An empty or missing preference makes fromJson return null. The next line then
            // throws, so that case also ends in the catch below.
            scheda = new GsonBuilder().serializeNulls().create().fromJson(jscheda, new TypeToken<Scheda>() {}.getType());
            // An empty or missing list shows a dialog but does not stop the screen; the header is
            // still filled and the list is shown empty.
            if (scheda.getElencoBiblioteche()==null || scheda.getElencoBiblioteche().size()==0)
            {
                // This dialog is built with different flags from the one in the detail screen; the
                // screen carries on below it.
                AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Nessuna biblioteca trovata per questo materiale!", true, false, R.drawable.error).show(getFragmentManager(), "dialog");
            }
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
            AlertDialogFragment.newInstanceWithRestart("Attenzione" ,"Errore caricamento dati!", false, false,true, R.drawable.error).show(getFragmentManager(),"dialog");
            findViewById(R.id.llall).setVisibility(View.INVISIBLE);
            return;
        }
        TextView tvTitolo = findViewById(R.id.titolo);
        TextView tvTipoAnno = findViewById(R.id.tipologia_anno);
        TextView tvAutore = findViewById(R.id.autore);
        SimpleDraweeView icon = findViewById(R.id.icon);

        tvTitolo.setText(scheda.getTitolo());
        tvAutore.setText(scheda.getAutore());
        String stipoanno;
        if (scheda.getTipologia().equals(""))
        {
            if (scheda.getPubblicazione().equals(""))
                stipoanno="";
            else
                stipoanno="Anno: "+scheda.getPubblicazione();
        }
        else
        {
            // Same type/year format as the detail screen: for example, "Libro" and "2001" give
            // "Libro - anno: 2001".
            stipoanno=scheda.getTipologia()+(scheda.getPubblicazione().equals("")?"":" - anno: "+scheda.getPubblicazione());
        }
        tvTipoAnno.setText(stipoanno);
        icon.getHierarchy().setPlaceholderImage(OpacRequests.coverDrawableFor(scheda.getCodTipologia()),ScalingUtils.ScaleType.FIT_CENTER);
        // Takes the first comma-separated ISBN, trimmed, for the cover lookup.
        String isbn=scheda.getIsbn().split(",")[0].trim();
        try {
            // Any failure building the cover URI is ignored, which leaves the type-based
            // placeholder.
            icon.setImageURI(Uri.parse(String.format("https://covers.example/proxy/getcover.php?isbn=%s", URLEncoder.encode(isbn,"UTF-8"))));
        }catch(Exception ex){}
        icon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setVisibility(View.VISIBLE);
        // A null list becomes an empty one so the adapter always gets a list. This changes only
        // the in-memory record, not the stored preference.
        if (scheda.getElencoBiblioteche()==null)
            scheda.setElencoBiblioteche(new ArrayList<DisponibilitaBiblioteca>());
        // A LinearLayoutManager lays the entries out as a single vertical list.
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new DisponibilitaAdapter(scheda.getElencoBiblioteche(),this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedabib);
    }

    @Override
    public void onResume() {
        super.onResume();
        showLibraries();

    }

}
