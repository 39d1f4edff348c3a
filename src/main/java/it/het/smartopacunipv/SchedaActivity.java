/*
 * Displays the catalogue record that is stored as JSON under the "scheda" key in the preferences
 * file named after the app. Each time the screen resumes, showScheda reads that record again and
 * fills in the header, cover, details and online-access block. It also wires a button that opens
 * either the booking screen for a single library or the list of libraries. If loading fails, the
 * exception is recorded with Crashlytics, a restart dialog is shown and the root layout is hidden.
 * SchedaBibActivity reads the same stored record, so both screens always show the same item.
 */
package it.het.smartopacunipv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialogs.AlertDialogFragment;

import app.opac.ui.OpacRequests;

import com.facebook.drawee.drawable.ScalingUtils;

import it.het.smartopacunipv.item.Scheda;

import java.net.URLEncoder;

public class SchedaActivity extends BaseActivity {
    /**
     * Holds the record from the last successful showScheda call and is replaced on every resume.
     * The button's click listener reads this field at click time, so it always sees the latest
     * load.
     */
    Scheda scheda;
    boolean isOneResult = false;
    boolean isCercaBack = false;


    /**
     * Rebuilds the whole screen from stored data rather than from intent extras. Running it from
     * onResume picks up a record saved while another screen was on top.
     */
    public void showScheda() {
        try {
            SharedPreferences sp = getSharedPreferences(getString(R.string.app_name),Context.MODE_PRIVATE);
            // A missing key gives an empty string, and Gson returns null for empty input. That is
            // why the check below turns a null result into an exception.
            String jscheda = sp.getString("scheda","");
            scheda = new GsonBuilder().serializeNulls().create().fromJson(jscheda, new TypeToken<Scheda>() {}.getType());
            // Throwing here sends a missing record down the same catch path as malformed JSON.
            if (scheda == null)
                throw new IllegalStateException("Nessuna scheda salvata");
        }catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            AlertDialogFragment.newInstanceWithRestart("Attenzione" ,"Errore caricamento dati!", false, false,true, R.drawable.error).show(getFragmentManager(),"dialog");
            // Hiding the root keeps empty widgets from showing behind the dialog. The return then
            // skips every step that would call methods on the record.
            findViewById(R.id.llall).setVisibility(View.INVISIBLE);
            return;
        }
        TextView tvTipoAnno = findViewById(R.id.tipologia_anno);
        TextView tvAutore = findViewById(R.id.autore);
        TextView tvTitolo = findViewById(R.id.titolo);
        TextView tvAbstract = findViewById(R.id.testo);
        TextView tvEditore = findViewById(R.id.editoreText);
        TextView tvIsbn = findViewById(R.id.isbnText);
        TextView tvLingua = findViewById(R.id.linguaText);
        TextView tv_accesso_online = findViewById(R.id.accessoOnline);
        LinearLayout accesso_online = findViewById(R.id.accessoOnline2);
        // Only the first of a comma-separated ISBN list is used for the cover. For example,
        // "8812345678, 9788812345678" becomes "8812345678", and a value with no comma is used
        // whole after trimming.
        String isbn=scheda.getIsbn().split(",")[0].trim();

        SimpleDraweeView icon = findViewById(R.id.icon);
        // The placeholder depends on the material type code and stays in view until a cover loads,
        // or for good if loading fails.
        icon.getHierarchy().setPlaceholderImage(OpacRequests.coverDrawableFor(scheda.getCodTipologia()),ScalingUtils.ScaleType.FIT_CENTER);
        try {
            // The ISBN is URL-encoded into the query string. Any exception here is ignored, which
            // leaves the placeholder in place.
            icon.setImageURI(Uri.parse(String.format("https://covers.example/proxy/getcover.php?isbn=%s", URLEncoder.encode(isbn,"UTF-8"))));
        }catch(Exception ex){}
        icon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        // Builds the type/year line. With type "Libro" and year "2001" it gives "Libro - anno:
        // 2001", with only the year "Anno: 2001", and with neither an empty line.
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
            stipoanno=scheda.getTipologia()+(scheda.getPubblicazione().equals("")?"":" - anno: "+scheda.getPubblicazione());
        }
        tvTipoAnno.setText(stipoanno);
        tvAutore.setText(scheda.getAutore());
        tvTitolo.setText(scheda.getTitolo());
        tvAbstract.setText(scheda.getAbstract());
        tvEditore.setText(scheda.getEditore()==null?"":scheda.getEditore());
        tvIsbn.setText(scheda.getIsbn());
        tvLingua.setText(scheda.getLingue());
        // The button is made visible first and then hidden when there are no libraries. This
        // matters because the same view is reused across resumes and may have been hidden by an
        // earlier record.
        ImageButton btnPreno = findViewById(R.id.troviin);
        btnPreno.setVisibility(View.VISIBLE);
        if (scheda.getElencoBiblioteche()==null || scheda.getElencoBiblioteche().size()==0)
        {
            btnPreno.setVisibility(View.INVISIBLE);
        }
        btnPreno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scheda.getElencoBiblioteche().size()==0)
                {
                    AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Nessuna biblioteca trovata per questo materiale!", false, false, R.drawable.error).show(getFragmentManager(), "dialog");
                }
                else
                {
                    Intent i;
                    // With exactly one library, the booking screen opens directly with position 0.
                    // With more than one, the library list opens, and it rereads the stored record
                    // itself.
                    if (scheda.getElencoBiblioteche().size()==1)
                    {
                        i = new Intent(SchedaActivity.this, SchedaPrenoActivity.class);
                        i.putExtra(getPackageName() + ".pos", 0);
                    }
                    else
                        i = new Intent(SchedaActivity.this, SchedaBibActivity.class);
                    startActivity(i);
                }

            }
        });

        // GONE, not INVISIBLE, so the online-access rows take no space when there is no link.
        if (scheda.getAccessoOnline().equals(""))
        {
            tv_accesso_online.setVisibility(View.GONE);
            accesso_online.setVisibility(View.GONE);
        }
        else
        {
            tv_accesso_online.setVisibility(View.VISIBLE);
            accesso_online.setVisibility(View.VISIBLE);
            TextView tv_accesso_online2 = findViewById(R.id.accessoOnlineText2);
            // Builds HTML made of a link followed by optional parts, each added only when
            // non-empty. For example, a note "PDF" adds " (PDF)", and each of contact, provider
            // and holdings adds a new line with an italic label.
            String aonline="<a href='"+scheda.getAccessoOnline()+"'>"+scheda.getTestoAccessoOnline()+"</a>";
            if (!scheda.getNoteAccessoOnline().equals(""))
                aonline+=" ("+scheda.getNoteAccessoOnline()+")";
            if (!scheda.getContattoAccessoOnline().equals(""))
                aonline+="<br><i>Contatto:</i> "+scheda.getContattoAccessoOnline();
            if (!scheda.getFonitoreAccessoOnline().equals(""))
                aonline+="<br><i>Fornitore:</i> "+scheda.getFonitoreAccessoOnline();
            if (!scheda.getPossedutoAccessoOnline().equals(""))
                aonline+="<br><i>Posseduto:</i> "+scheda.getPossedutoAccessoOnline();
            // The two-argument fromHtml exists from API 24, and older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                tv_accesso_online2.setText(Html.fromHtml(aonline, Html.FROM_HTML_MODE_COMPACT));
            else
                tv_accesso_online2.setText(Html.fromHtml(aonline));

            // Without this movement method the anchor would render but not respond to taps.
            tv_accesso_online2.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scheda);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extra keys are prefixed with the package name, and each flag defaults to false when
            // absent.
            isOneResult=bundle.getBoolean(getPackageName()+".oneResult",false);
            isCercaBack=bundle.getBoolean(getPackageName()+".cercaBack",false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        showScheda();
    }

}
