/*
 * Home screen. On creation it decides whether to start a new session, then wires two buttons to
 * the search and map screens. On every resume it sets a welcome text that depends on login state.
 * A new session is skipped only when the launching Intent sets the package-name ".newToken" extra
 * to false and a token is already stored. Otherwise the stored token and user fields are cleared
 * before createSession runs.
 */
package it.het.smartopacunipv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.opac.ui.OpacRequests;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Bundle bundle=getIntent().getExtras();
        // Defaults to true, so a launch without extras always starts a fresh session.
        boolean newToken=true;
        if (bundle!=null)
            newToken=bundle.getBoolean(getPackageName()+".newToken",true);

        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        String token=prefs.getString("token","");
        // For example, newToken false with an empty stored token still resets, because there is no
        // session to reuse.
        if (newToken || token.equals("")) {
            //se startando senza un token creo una sessione
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("token");
            editor.remove("codute");
            editor.remove("sesso");
            editor.remove("utente");
            editor.remove("check");
            editor.remove("scheda");
            // commit writes synchronously, so the keys are removed before createSession runs.
            editor.commit();
            OpacRequests.createSession(this, false);
        }


        ImageButton cerca = findViewById(R.id.cerca);
        cerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CercaActivity.class);
                startActivity(intent);

            }
        });

        ImageButton mappa = findViewById(R.id.mappa);
        mappa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MapActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        String textTop;
        TextView welcome = findViewById(R.id.textTop);
        // Done in onResume rather than onCreate, so the text follows login changes made while this
        // screen was in the background.
        if (!isLoggedIn())
            textTop="Accedi con le tue credenziali per avere tutte le funzionalità del Catalogo!";
        else {
            SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            // Any stored value other than "M", compared after upper-casing, gives the feminine
            // greeting; a missing value counts as "M".
            String sesso = prefs.getString("sesso", "M").toUpperCase();
            String username = prefs.getString("utente", "").toUpperCase();
            textTop="Benvenuto";
            if (!sesso.equals("M"))
                textTop="Benvenuta";
            textTop+="\n"+username;
        }

        welcome.setText(textTop);
    }

}
