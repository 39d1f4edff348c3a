/*
 * Shows one library's holding of a stored record and, for a logged-in user, whether it can be
 * reserved or requested there. The record is parsed from the "scheda" JSON in the app preferences,
 * and the ".pos" extra picks the library in getElencoBiblioteche. When the user is logged in,
 * loadScheda asks OpacRequests for that library's mode info. setPrenotaInfo and showPrenotaResult
 * store the replies and redraw through updateView, whose output depends on login state,
 * prenotaInfo and prenota. Both replies are kept across recreation in the saved instance state.
 */
package it.het.smartopacunipv;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.facebook.drawee.drawable.ScalingUtils;

import it.het.smartopacunipv.item.DisponibilitaBiblioteca;
import it.het.smartopacunipv.item.Prenota;
import it.het.smartopacunipv.item.PrenotaInfo;
import it.het.smartopacunipv.item.Scheda;

import java.net.URLEncoder;

import dialogs.ResultDialogFragment;

import app.opac.ui.OpacRequests;

import dialogs.AlertDialogFragment;

import org.parceler.Parcels;

public class SchedaPrenoActivity extends BaseActivity {


    /**
     * Index into scheda.getElencoBiblioteche(); this screen and BaseActivity's map button use it
     * to find the library.
     */
    int position;
    /**
     * Package-private so BaseActivity can read it; updateView overwrites it from preferences on
     * every call.
     */
    Scheda scheda;
    /**
     * Reservation outcome, null until showPrenotaResult. A local button shadows it in updateView,
     * hence this.prenota there.
     */
    Prenota prenota;
    /**
     * Null when logged out or before the mode reply arrives.
     */
    PrenotaInfo prenotaInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedapreno);

        // A missing ".pos" key reads as 0, the first library.
        position = getIntent().getExtras().getInt(getPackageName() + ".pos");
        loadScheda();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A record that failed to load in onCreate already shows its dialog.
        if (scheda != null)
            updateView();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate and before onResume, so these values are in place for the updateView
        // in onResume.
        prenotaInfo = Parcels.unwrap(savedInstanceState.getParcelable(getPackageName() + ".pi"));
        prenota = Parcels.unwrap(savedInstanceState.getParcelable(getPackageName() + ".prenotato"));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putParcelable(getPackageName() + ".pi", Parcels.wrap(prenotaInfo));
        savedInstanceState.putParcelable( getPackageName() + ".prenotato", Parcels.wrap(prenota));
    }

    public void loadScheda() {

        try {
            String schedaJson = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).getString("scheda", "");
            // With nothing stored the default "" parses to null, which is turned into an exception
            // so both cases share the error path.
            scheda = new GsonBuilder().serializeNulls().create().fromJson(schedaJson, new TypeToken<Scheda>() {}.getType());
            if (scheda == null)
                throw new IllegalStateException("Nessuna scheda salvata");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            DialogFragment dFragment = AlertDialogFragment.newInstanceWithRestart("Attenzione", "Errore caricamento dati!", false,
                    false, true, R.drawable.error);
            dFragment.show(getFragmentManager(), "dialog");
            // Hides the main layout so no half-filled screen shows behind the restart dialog.
            findViewById(R.id.llall).setVisibility(View.INVISIBLE);
            return;
        }

        // Logged out, both replies are cleared and the view drawn at once with the not-logged-in
        // message.
        if (isLoggedIn()) {
            OpacRequests.requestModalitaInfo(SchedaPrenoActivity.this, scheda.getElencoBiblioteche().get(position));
        } else {
            prenota = null;
            setPrenotaInfo(null);
        }
    }

    /**
     * Passing null, for a logged-in user, leaves only the record and library parts filled.
     */
    public void setPrenotaInfo(PrenotaInfo pi) {

        prenotaInfo = pi;
        updateView();
    }

    /**
     * Re-reads the record from preferences each time, then fills the record, the cover and the
     * library contacts, and finally the reservation area. The reservation button and its layout
     * start hidden; only the branches below show them.
     */
    public void updateView() {

        try {
            String schedaJson = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).getString("scheda", "");
            scheda = new GsonBuilder().serializeNulls().create().fromJson(schedaJson, new TypeToken<Scheda>() {}.getType());
            if (scheda == null)
                throw new IllegalStateException("Nessuna scheda salvata");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            DialogFragment dFragment = AlertDialogFragment.newInstanceWithRestart("Attenzione", "Errore caricamento dati!", false,
                    false, true, R.drawable.error);
            dFragment.show(getFragmentManager(), "dialog");
            findViewById(R.id.llall).setVisibility(View.INVISIBLE);
            return;
        }

        TextView bibl;
        TextView indirizzo, email, telefono, messaggio;
        TextView indirizzoT, emailT, telefonoT;
        TextView titolo;
        TextView tipologiaAnno;
        TextView autore;
        SimpleDraweeView icon;


        titolo = findViewById(R.id.titolo);
        tipologiaAnno = findViewById(R.id.tipologia_anno);
        autore = findViewById(R.id.autore);
        icon = findViewById(R.id.icon);

        titolo.setText(scheda.getTitolo());
        autore.setText(scheda.getAutore());

        // For example, tipologia "T" with pubblicazione "P" gives "T - anno: P", an empty
        // tipologia gives "Anno: P", and both empty give "".
        String anno = scheda.getTipologia().equals("")
                ? scheda.getPubblicazione().equals("") ? "" : "Anno: " + scheda.getPubblicazione()
                : scheda.getTipologia() + (scheda.getPubblicazione().equals("") ? "" : " - anno: " + scheda.getPubblicazione());

        tipologiaAnno.setText(anno);

        // The type code picks the placeholder shown until, or instead of, the cover.
        Drawable defaultDrawable = getResources().getDrawable(OpacRequests.coverDrawableFor(scheda.getCodTipologia()));

        icon.getHierarchy().setPlaceholderImage(defaultDrawable, ScalingUtils.ScaleType.FIT_CENTER);
        String url;
        // Only the first ISBN of a comma-separated list is used; for example, "A, B" gives "A".
        String isbn = scheda.getIsbn().split(",")[0].trim();

        // The ISBN is URL-encoded into the cover address; any failure is swallowed and the
        // placeholder stays.
        try {
            url = String.format("https://opac-covers.example/proxy/getcover.php?isbn=%s", URLEncoder.encode(isbn, "UTF-8"));
            icon.setImageURI(Uri.parse(url));
        }catch (Exception ignore){}

        icon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        final DisponibilitaBiblioteca biblioteca = scheda.getElencoBiblioteche().get(position);
        bibl = findViewById(R.id.bibliotecaText);
        bibl.setText(biblioteca.getBiblioteca());

        indirizzo = findViewById(R.id.indText);
        email = findViewById(R.id.emailText);
        telefono = findViewById(R.id.telText);
        messaggio = findViewById(R.id.messaggio);
        ImageView tIcon = findViewById(R.id.texticon);

        indirizzoT = findViewById(R.id.indTit);
        emailT = findViewById(R.id.emailTit);
        telefonoT = findViewById(R.id.telTit);

        // Each contact title and value are hidden or shown together, based on whether the raw
        // field is empty.
        if(biblioteca.getTelefono().equals(""))
        {
            telefonoT.setVisibility(View.GONE);
            telefono.setVisibility(View.GONE);
        }
        else
        {
            telefonoT.setVisibility(View.VISIBLE);
            telefono.setVisibility(View.VISIBLE);
        }

        // the composed address is only "()" when all of its parts are blank
        if((biblioteca.getIndirizzo() + " " + biblioteca.getCap() + " " + biblioteca.getComune() + " (" + biblioteca.getProvincia() + ")").trim().equals("()"))
        {
            indirizzoT.setVisibility(View.GONE);
            indirizzo.setVisibility(View.GONE);
        }
        else
        {
            indirizzoT.setVisibility(View.VISIBLE);
            indirizzo.setVisibility(View.VISIBLE);
        }

        if(biblioteca.getEmail().equals(""))
        {
            emailT.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
        }
        else
        {
            emailT.setVisibility(View.VISIBLE);
            email.setVisibility(View.VISIBLE);
        }

        telefono.setText(biblioteca.getTelefono());
        indirizzo.setText(biblioteca.getIndirizzo() + " " + biblioteca.getCap() + " " + biblioteca.getComune() + " (" + biblioteca.getProvincia() + ")");

        email.setText(biblioteca.getEmail());
        // Underlined like a link; the click opens a mailto chooser only when an address exists.
        email.setPaintFlags(email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!biblioteca.getEmail().equals("")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"+biblioteca.getEmail()));
                    startActivity(Intent.createChooser(emailIntent, ""));
                }
            }
        });

        ImageButton prenota = findViewById(R.id.prenota);
        prenota.setVisibility(View.GONE);
        LinearLayout llPrenota = findViewById(R.id.llprenota);
        llPrenota.setVisibility(View.GONE);

        // The library status is appended after a line break only when non-empty; for example, "S"
        // gives "Attenzione, utente non loggato!\nS".
        if(!isLoggedIn()) {
            int id = R.color.redND;
            String status = scheda.getElencoBiblioteche().get(position).getMsgStatus();
            messaggio.setText("Attenzione, utente non loggato!" + (status.equals("") ? status : "\n" + status));
            tIcon.setImageResource(R.drawable.redinfoute);
            messaggio.setTextColor(getResources().getColor(id));
            return;
        }

        // Mode info without a result: a multiLang of "OKK" shows msgStatus and a button chosen by
        // mode, anything else shows getMsg in red.
        if (prenotaInfo != null && this.prenota == null)
        {
            if (prenotaInfo.getMultiLang().equals("OKK")) {

                int id = R.color.redND;
                messaggio.setText(prenotaInfo.getMsgStatus());

                // PRENOTA and DAUTENTE get the reserve button in red, and RICHIEDI the request
                // button in grey; both send requestModalita for this library. Any other mode
                // returns before the colour is set, with the button hidden.
                if (prenotaInfo.getModalita().equals("PRENOTA") || prenotaInfo.getModalita().equals("DAUTENTE")) {
                    id = R.color.redND;
                    prenota.setImageResource(R.drawable.bott_prenota);
                    prenota.setVisibility(View.VISIBLE);
                    llPrenota.setVisibility(View.VISIBLE);
                    tIcon.setImageResource(R.drawable.redbook);

                    prenota.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpacRequests.requestModalita(SchedaPrenoActivity.this, scheda.getElencoBiblioteche().get(position));
                        }
                    });
                } else if (prenotaInfo.getModalita().equals("RICHIEDI")) {
                    id = R.color.greyText;
                    prenota.setImageResource(R.drawable.bott_richiedi);
                    prenota.setVisibility(View.VISIBLE);
                    llPrenota.setVisibility(View.VISIBLE);
                    tIcon.setImageResource(R.drawable.greeninfodisp);

                    prenota.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpacRequests.requestModalita(SchedaPrenoActivity.this, scheda.getElencoBiblioteche().get(position));
                        }
                    });
                }
                else
                    return;

                messaggio.setTextColor(getResources().getColor(id));
                return;
            }
            else
            {
                tIcon.setImageResource(R.drawable.redinfoutenon);
                int id = R.color.redND;
                messaggio.setTextColor(getResources().getColor(id));
                messaggio.setText(prenotaInfo.getMsg());
                return;
            }
        }
        else if (prenotaInfo == null)
            return;
        else if (this.prenota == null)
        {
            return;
        }

        // A non-"OKK" result shows the button and its layout again. An "OKK" result shows its
        // message, coloured and iconed by prenotaInfo's mode, with the button still hidden.
        if (!this.prenota.getMultiLang().equals("OKK")) {
            prenota.setVisibility(View.VISIBLE);
            llPrenota.setVisibility(View.VISIBLE);
            return;
        }
        else
        {
            int id = R.color.redND;
            messaggio.setText(this.prenota.getMsg());

            if (prenotaInfo.getModalita().equals("PRENOTA") || prenotaInfo.getModalita().equals("DAUTENTE")) {
                id = R.color.redND;
                tIcon.setImageResource(R.drawable.redbook);
            } else if (prenotaInfo.getModalita().equals("RICHIEDI")) {
                id = R.color.greyText;
                tIcon.setImageResource(R.drawable.greeninfodisp);
            }
            else
                return;

            messaggio.setTextColor(getResources().getColor(id));
        }
    }

    /**
     * Stores the result and redraws before the dialog. Both outcomes show prenota's message as
     * title with an empty body, differing only in the type "prenotaok" or "prenotaerror".
     */
    public void showPrenotaResult(Prenota pr) {
        prenota = pr;
        updateView();

        DialogFragment dFragment;
        Bundle bundle;

        if (prenota.getMultiLang().equals("OKK")) {
            dFragment = new ResultDialogFragment();
            bundle = new Bundle();
            bundle.putString(getPackageName() + ".type", "prenotaok");
            bundle.putString(getPackageName() + ".message", "");
            bundle.putString(getPackageName() + ".title", prenota.getMsg());
        }
        else
        {
            dFragment = new ResultDialogFragment();
            bundle = new Bundle();
            bundle.putString(getPackageName() + ".type", "prenotaerror");
            bundle.putString(getPackageName() + ".message", "");
            bundle.putString(getPackageName() + ".title", prenota.getMsg());
        }

        dFragment.setArguments(bundle);
        dFragment.show(getFragmentManager(), "ResultDialog");
    }
}
