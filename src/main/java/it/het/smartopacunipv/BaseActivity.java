/*
 * Shared base for the app's screens: it keeps the login state in the app-named SharedPreferences
 * and rebuilds the header and bottom bar on every onResume. It also receives the answers of the
 * confirm and search-type dialogs. The four user keys decide the login state, and "codute" alone
 * decides isLoggedIn. Login, logout and record reloads all call onResume so the bar matches the
 * stored state. The four record screens are told apart with instanceof to pick the scheda passed
 * to OpacRequests.loadScheda.
 */
package it.het.smartopacunipv;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.MarkerOptions;

import it.het.smartopacunipv.item.ItemLibera;
import it.het.smartopacunipv.item.Scheda;
import it.het.smartopacunipv.item.Utente;

import java.util.Locale;
import java.util.Map;

import dialogs.ConfirmDialogFragment;
import dialogs.LicenseDialogFragment;
import dialogs.LoginDialogFragment;
import dialogs.SearchTypeDialogFragment;
import dialogs.AlertDialogFragment;

import app.opac.ui.OpacRequests;

import org.parceler.Parcels;

public class BaseActivity extends AppCompatActivity implements
        SearchTypeDialogFragment.SearchTypeListener, ConfirmDialogFragment.ConfirmListener {

    /**
     * A missing "codute" key falls back to "" and so counts as logged out; onLoginSuccess writes
     * this key and logout removes it.
     */
    public boolean isLoggedIn() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        return !prefs.getString("codute", "").equals("");
    }

    /**
     * Left empty, so choosing a search type changes nothing in this class.
     */
    @Override
    public void onSearchTypeSelected(Bundle bundle) {

    }

    /**
     * item is "exit" (from onBackPressed) or "logout" (from the logout button), and only a
     * selected value of "OK" acts; any other answer leaves the screen as it is.
     */
    @Override
    public void onResult(Bundle bundle) {

        String item = bundle.getString(getPackageName() + ".item");
        String selected = bundle.getString(getPackageName() + ".selected");

        if(item.equals("exit") && selected.equals("OK")) {
            // finishAffinity closes this activity and those below it in the task, so confirming
            // leaves the app rather than one screen.
            finishAffinity();
        }

        else if(item.equals("logout") && selected.equals("OK")) {
            logout();
        }
    }

    /**
     * Refreshes the header, then reloads the shown record only on the four record screens; other
     * subclasses stop after the refresh. On those screens scheda must already be set.
     */
    public void reloadScheda()
    {
        onResume();

        Scheda scheda = null;

        if(this instanceof SchedaActivity)
        {
            scheda = ((SchedaActivity)this).scheda;
        }
        else if(this instanceof SchedaBibActivity)
        {
            scheda = ((SchedaBibActivity)this).scheda;
        }
        else if(this instanceof SchedaMapActivity)
        {
            scheda = ((SchedaMapActivity)this).scheda;
        }
        else if(this instanceof SchedaPrenoActivity)
        {
            scheda = ((SchedaPrenoActivity)this).scheda;
        }
        else
            return;

        // Passes true then false, the same pair as after login; the single-hit search path passes
        // false then true.
        OpacRequests.loadScheda(BaseActivity.this, scheda.getCodRecord(), true, false);


    }

    /**
     * A null or empty result list shows an alert. From the search screen with exactly one hit, the
     * keyboard is toggled and that record loads directly. Otherwise the whole ItemLibera is
     * wrapped with Parceler under ".ricerca" for ListaActivity; for example, one hit from another
     * screen, or three hits anywhere.
     */
    public void handleSearchResult(ItemLibera item, boolean isCercaActivity) {

        if (item.getResult() != null && !item.getResult().isEmpty()) {
            if (isCercaActivity && item.getResult().size() == 1) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                OpacRequests.loadScheda(BaseActivity.this,item.getResult().get(0).getCodRecord(), false, true);
            }
            else
            {
                Intent intent = new Intent(this, ListaActivity.class);
                intent.putExtra(getPackageName() + ".ricerca", Parcels.wrap(item));
                startActivity(intent);
            }
        }
        else
        {
            DialogFragment dFragment = AlertDialogFragment.newInstance("Attenzione", "Nessun risultato trovato!", false,
                    R.drawable.info);
            dFragment.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Stores the four user fields and greets the user except on MainActivity. It then does the
     * same header refresh and record reload as reloadScheda.
     */
    public void onLoginSuccess(Utente utente)
    {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.putString("codute", utente.getCodUte());
        spe.putString("sesso", utente.getSesso());
        spe.putString("utente", utente.getUtente());
        spe.putString("check", utente.getCheck());
        // commit writes synchronously, so the onResume below already sees the new "codute".
        spe.commit();

        if(!(this instanceof MainActivity)) {
            // "Benvenuto" only when sesso equals "M"; any other value gets "Benvenuta".
            DialogFragment dFragment = AlertDialogFragment.newInstance("", (utente.getSesso().equals("M") ? "Benvenuto" : "Benvenuta") + " " + utente.getUtente() , false,
                    R.drawable.info);
            dFragment.show(getFragmentManager(), "dialog");
        }

        onResume();

        Scheda scheda = null;

        if(this instanceof SchedaActivity)
        {
            scheda = ((SchedaActivity)this).scheda;
        }
        else if(this instanceof SchedaBibActivity)
        {
            scheda = ((SchedaBibActivity)this).scheda;
        }
        else if(this instanceof SchedaMapActivity)
        {
            scheda = ((SchedaMapActivity)this).scheda;
        }
        else if(this instanceof SchedaPrenoActivity)
        {
            scheda = ((SchedaPrenoActivity)this).scheda;
        }
        else
            return;

        OpacRequests.loadScheda(BaseActivity.this, scheda.getCodRecord(), true, false);
    }

    /**
     * Removes exactly the keys onLoginSuccess wrote, so isLoggedIn turns false, then requests a
     * new session with the flag true.
     */
    public void logout() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = prefs.edit();
        spe.remove("codute");
        spe.remove("sesso");
        spe.remove("utente");
        spe.remove("check");
        spe.commit();

        OpacRequests.createSession(BaseActivity.this, true);
    }

    /**
     * The ".cercaBack" extra is added only from CercaActivity. onResume hides the back button of a
     * SchedaActivity whose isOneResult is set and isCercaBack is not.
     */
    public void openFirstResult() {
        Intent intent = new Intent(BaseActivity.this, SchedaActivity.class);
        intent.putExtra(getPackageName() + ".oneResult", true);

        if(this instanceof CercaActivity)
        {
            intent.putExtra(getPackageName() + ".cercaBack", true);
        }

        startActivity(intent);
    }

    /**
     * Back shows an exit confirmation instead of leaving; the answer reaches onResult with item
     * "exit".
     */
    @Override
    public void onBackPressed() {
        DialogFragment dFragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(getPackageName() + ".message", "Confermi di voler chiudere l'app?");
        bundle.putString(getPackageName() + ".item", "exit");
        dFragment.setArguments(bundle);
        dFragment.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    /**
     * Listeners are set anew on each resume, replacing earlier ones. Header views checked for null
     * may be missing from a subclass layout. loginTextH is optional, but barloginH, barlogoutH and
     * logoH are used unchecked, so each layout reaching here needs them.
     */
    @Override
    public void onResume() {
        super.onResume();

        final TextView loginText = findViewById(R.id.loginTextH);
        ImageButton login = findViewById(R.id.barloginH);
        ImageButton logout = findViewById(R.id.barlogoutH);

        if (isLoggedIn()) {

            if(loginText != null)
                loginText.setVisibility(TextView.GONE);

            login.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        }
        else
        {
            if(loginText != null)
                loginText.setVisibility(TextView.VISIBLE);

            login.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        }

        final EditText searchField = findViewById(R.id.cercaHeaderText);
        ImageButton cerca = findViewById(R.id.cercaHeader);
        if(cerca != null)
            cerca.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
                    String tiporicerca = prefs.getString("tiporicerca", "R");
                    // The search type comes from the "tiporicerca" preference, "R" when none is
                    // stored; the field text is sent as typed.
                    OpacRequests.searchFree(BaseActivity.this, tiporicerca, searchField.getText().toString(), true);
                }
            });

        final ImageButton ordina = findViewById(R.id.ordinamentoHeader);
        if(ordina != null)
            ordina.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogFragment dFragment = new SearchTypeDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getPackageName() + ".item", "tiporicerca");
                    dFragment.setArguments(bundle);
                    dFragment.show(getFragmentManager(), "TipoRicercaDialog");
                }
            });

        ImageButton logo = findViewById(R.id.logoH);
        // The logo returns to MainActivity with ".newToken" false; on MainActivity itself the logo
        // gets no listener.
        if(!(this instanceof MainActivity)) {
            logo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                    intent.putExtra(getPackageName() + ".newToken", false);
                    startActivity(intent);
                }
            });
        }

        ImageButton cercabar = findViewById(R.id.barcercaH);
        ImageButton back = findViewById(R.id.barbackH);
        ImageButton map = findViewById(R.id.barmapH);

        ImageButton info = findViewById(R.id.barinfoH);

        if(back != null)
        {
            if(this instanceof SchedaActivity)
            {
                SchedaActivity sa = (SchedaActivity)this;
                if(sa.isOneResult && !sa.isCercaBack)
                    back.setVisibility(View.GONE);
                else
                    back.setVisibility(View.VISIBLE);
            }

            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
        }

        if(!(this instanceof MainActivity)) {
            logo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                    intent.putExtra(getPackageName() + ".newToken", false);
                    startActivity(intent);
                }
            });
        }

        if(cercabar != null)
            cercabar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(BaseActivity.this, CercaActivity.class);
                    startActivity(intent);
                }
            });

        if(info != null)
            info.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogFragment dFragment = new LicenseDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getPackageName() + ".item", "info");
                    dFragment.setArguments(bundle);
                    dFragment.show(getFragmentManager(), "InfoDialog");
                }
            });

        // Acts only on the two library screens: SchedaBibActivity opens SchedaMapActivity, while
        // SchedaPrenoActivity opens an external map at the shown library.
        if(map != null) {
            if (this instanceof SchedaBibActivity) {
                map.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(BaseActivity.this, SchedaMapActivity.class);
                        startActivity(intent);
                    }
                });
            }
            else if (this instanceof SchedaPrenoActivity) {
                map.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int position = ((SchedaPrenoActivity) BaseActivity.this).position;

                        final String codBiblio = ((SchedaPrenoActivity) BaseActivity.this).scheda.getElencoBiblioteche().get(position).getCodBiblio();
                        Map<String, MarkerOptions> markers = OpacRequests.loadMapMarkers(BaseActivity.this);
                        // Markers are keyed by library code; a code without a marker ends in the
                        // unknown-position alert.
                        MarkerOptions marker = markers.get(codBiblio);


                        if(marker != null) {
                            // Locale.US with ten decimals keeps a dot separator; for example,
                            // latitude 45.5 becomes "45.5000000000". The view intent lets the
                            // system pick the app.
                            String uri = "https://www.google.com/maps/search/?api=1&query="
                                    +String.format(Locale.US,"%.10f",marker.getPosition().latitude)
                                    +","
                                    +String.format(Locale.US,"%.10f", marker.getPosition().longitude);

                            Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(uri));
                            startActivity(i);
                        }
                        else
                        {
                            DialogFragment dFragment = AlertDialogFragment.newInstance("Attenzione", "Posizione biblioteca sconosciuta!", false,
                                    R.drawable.error);
                            dFragment.show(getFragmentManager(), "dialog");
                        }

                    }
                });
            }
        }

        if(loginText != null)
            loginText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogFragment dFragment = new LoginDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getPackageName() + ".item", "login");
                    dFragment.setArguments(bundle);
                    dFragment.show(getFragmentManager(), "LoginDialog");
                }
            });

        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogFragment dFragment = new LoginDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getPackageName() + ".item", "login");
                dFragment.setArguments(bundle);
                dFragment.show(getFragmentManager(), "LoginDialog");
            }
        });

        // Only an "OK" answer reaching onResult actually calls logout.
        logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogFragment dFragment = new ConfirmDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getPackageName() + ".message", "Confermi di voler effettuare il logout?");
                bundle.putString(getPackageName() + ".item", "logout");
                dFragment.setArguments(bundle);
                dFragment.show(getFragmentManager(), "ConfirmDialog");
            }
        });
    }
}
