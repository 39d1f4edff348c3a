/*
 * Static helpers that connect the app's activities to the OPAC proxy and load local map data. Each
 * request method shows a non-cancelable progress dialog and reads the session token from the
 * app-named SharedPreferences; some also read the user code. It then posts form fields with an
 * Eventname to proxyUrl through Volley, parses the JSON reply, dismisses the dialog and calls back
 * into the activity subtype that started it. createSession stores the token under "token", where
 * every other request reads it, so it must succeed first. Every method but createSession treats
 * MultiLang "TOK" as a session problem and shows a restart dialog. Timeouts and missing
 * connections end in an alert; other failures are also reported to Crashlytics.
 */
package app.opac.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialogs.AlertDialogFragment;
import dialogs.LoginDialogFragment;
import dialogs.ProgressDialogFragment;

import it.het.smartopacunipv.BaseActivity;
import it.het.smartopacunipv.CercaActivity;
import it.het.smartopacunipv.ListaActivity;
import it.het.smartopacunipv.R;
import it.het.smartopacunipv.SchedaBibActivity;
import it.het.smartopacunipv.SchedaPrenoActivity;
import it.het.smartopacunipv.item.DisponibilitaBiblioteca;
import it.het.smartopacunipv.item.ItemAvanzata;
import it.het.smartopacunipv.item.ItemLibera;
import it.het.smartopacunipv.item.Prenota;
import it.het.smartopacunipv.item.PrenotaInfo;
import it.het.smartopacunipv.item.Scheda;
import it.het.smartopacunipv.item.Utente;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no instance state: each method builds its own progress dialog, request queue and request,
 * and passes data back either through activity callbacks or through SharedPreferences keys shared
 * with the activities.
 */
public class OpacRequests {
    /**
     * Public constant built once when the class loads; LatLng takes latitude first, then
     * longitude.
     */
    public static final LatLng campusLocation = new LatLng(45.19205, 9.15917);
    /** Address of the OPAC proxy that every request posts to. */
    public static String proxyUrl = "https://opac.example/proxy/proxyApp.php";

    /*
     * Carica le coordinate delle biblioteche dal file della mappa
     * */
    public static HashMap<String, MarkerOptions> loadMapMarkers(final Activity activity){
        // Markers are keyed by the library id in the first column, so if the resource has two rows
        // with the same id, the later row replaces the earlier one.
        HashMap<String, MarkerOptions> locations = new HashMap<>();
        InputStream is;
        try {
            is = activity.getResources().openRawResource(R.raw.geolocalizzazioni_unipv);
            // The reader decodes the raw resource with the platform default charset and reads it
            // line by line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                // Each line is appended with a newline so that the split on "\n" below can break
                // the text back into rows.
                while((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                // Closing the reader in finally releases the resource even if readLine throws;
                // that exception then reaches the outer catch.
                reader.close();
            }
            String jsonString = sb.toString();
            is.close();
            // An empty resource skips parsing entirely, and the method returns an empty map
            // without showing an alert.
            if(!jsonString.equals("")){
                String[] lines = jsonString.split("\n");
                for (String row : lines) {
                    // Each row is expected as id, name, latitude, longitude, separated by commas.
                    // For example, "X1, Sala, 45.1, 9.1" gives key "X1", title "Sala" and position
                    // 45.1, 9.1.
                    final String[] items = row.split(",");
                    // A row with fewer than four fields throws ArrayIndexOutOfBoundsException, and
                    // a non-numeric coordinate throws NumberFormatException; the empty catch skips
                    // just that row and keeps the rest.
                    try {
                        String biblioId = items[0].trim();
                        String lat = items[2].trim();
                        String lon = items[3].trim();
                        String name = items[1].trim();
                        // Fields are trimmed before Double.valueOf, so spaces after the commas are
                        // accepted.
                        locations.put(biblioId, new MarkerOptions().position(new LatLng(Double.valueOf(lat), Double.valueOf(lon))).title(name));
                    }catch (Exception ignored){}
                }
            }
        } catch(Exception e) {
            // Only failures in opening or reading the resource reach here. After the alert, the
            // method still returns whatever markers were already collected, which may be none.
            AlertDialogFragment.newInstanceWithFinishApp("Errore", "Errore caricamento coordinate mappa!",false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
        }
        return locations;
    }

    /**
     * Sends the username and password to the proxy as a PatronIdentifySMARequest. On success it
     * builds a Utente from the reply and passes it to BaseActivity.onLoginSuccess. On a
     * server-side error it writes the message into the login dialog and keeps the dialog open for
     * another try. mem decides whether the credentials are kept in preferences.
     */
    public static void login(final Activity activity, final DialogFragment loginDialog, final String username, final String password, boolean mem) {
        //Se l'utente non ha richiesto il salvataggio dei dati di login, rimuoviamoli dalle sharedpreferences
        if(!mem) {
            SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("username");
            editor.remove("password");
            editor.putBoolean("mem", mem);
            editor.commit();
        }
        // The progress dialog's arguments are keyed by package name plus a suffix. This same block
        // is repeated at the start of every request method below.
        final DialogFragment progressDialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(activity.getPackageName()+".cancelable", false);
        args.putString(activity.getPackageName() + ".message", "Caricamento in corso...");
        args.putString(activity.getPackageName() + ".item", "progressDialog");
        progressDialog.setArguments(args);
        progressDialog.show(activity.getFragmentManager(), "progressDialog");
        try {
            SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
            // The token comes from the "token" key that createSession writes. If no session has
            // been created yet, an empty string is sent.
            final String token = prefs.getString("token", "");
            // A fresh RequestQueue is created on each call; no queue is shared between requests.
            RequestQueue queue = Volley.newRequestQueue(activity);
            // Volley delivers this listener on the main thread, so the dialogs and activity
            // callbacks below can touch the UI directly.
            Request<String> sr = new StringRequest(Request.Method.POST, proxyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // Any MultiLang value other than "OKK", "TOK" included, counts as an
                        // error.
                        final boolean errore = !jsonObj.getString("MultiLang").equals("OKK");
                        // "TOK" is tested before the general error branch, because errore is also
                        // true for it; swapping the two would hide the restart dialog behind the
                        // login error text.
                        if(jsonObj.getString("MultiLang").equals("TOK")){//Se abbiamo un problema di session key...
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            // The fifth argument is true here, as in every TOK branch in this
                            // class, while loadScheda passes its close flag in its other restart
                            // alerts.
                            AlertDialogFragment.newInstanceWithRestart("Attenzione", ""+msg,false, false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else if(errore){
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            // The instanceof check already rules out null. The message goes into
                            // the dialog's error text, and the username field gets a red
                            // background; the dialog is not dismissed, so the user can correct the
                            // input.
                            if(loginDialog != null && loginDialog instanceof LoginDialogFragment) {
                                ((LoginDialogFragment) loginDialog).errorText.setText("Attenzione: "+msg);
                                ((LoginDialogFragment) loginDialog).username.setBackground(activity.getResources().getDrawable(R.drawable.etredbg));
                            }
                        } else {
                            dismissQuietly(progressDialog);
                            // The reply's PatronIdentifySMARequest object holds the user data; a
                            // missing object throws and ends in the catch alert below.
                            JSONObject parserLogin = jsonObj.getJSONObject("PatronIdentifySMARequest");

                            Gson gson = new GsonBuilder().serializeNulls().create();
                            // Gson maps the object's fields onto Utente by name.
                            Utente user = gson.fromJson(parserLogin.toString(), new TypeToken<Utente>(){}.getType());

                            // Credentials are saved only after the server accepts them, and only
                            // when mem is true.
                            if(mem){
                                SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("username", username);
                                editor.putString("password", password);
                                editor.putBoolean("mem", mem);
                                editor.commit();
                            }
                            // The login dialog is closed only on success, and only if it is a
                            // LoginDialogFragment.
                            if(loginDialog != null && loginDialog instanceof LoginDialogFragment) {
                                loginDialog.dismiss();
                            }
                            // If the activity is not a BaseActivity, the parsed user is dropped
                            // after the progress dialog has already closed.
                            if(activity instanceof BaseActivity){
                                ((BaseActivity) activity).onLoginSuccess(user);
                            }

                        }
                    } catch (Exception e) {
                        // Non-JSON replies or missing keys such as "MultiLang" or "Msg" throw
                        // here. They are reported and end in an alert rather than a crash.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissQuietly(progressDialog);
                    // Timeouts and missing connections get the attention icon and are not sent to
                    // Crashlytics; every other VolleyError is recorded before the alert.
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError){
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Impossibile connettersi al server, verificare lo stato della connessione internet", false, false, R.drawable.attention).show(activity.getFragmentManager(), "dialog");
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(volleyError);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // The form content type matches the fields that getParams returns, which
                    // Volley encodes into the POST body.
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the body, using the final values captured
                    // at call time; a null value here would make Volley's encoder throw.
                    Map<String, String> params = new HashMap<>();
                    params.put("Username", username);
                    params.put("Password", password);
                    params.put("Token", token);
                    params.put("Eventname", "PatronIdentifySMARequest");
                    return params;
                }
            };

            // Caching is turned off, so every call reaches the proxy.
            sr.setShouldCache(false);
            // DefaultRetryPolicy(20000, 1, 1.0f) allows one retry. The timeout grows by itself
            // times 1.0 on that retry, from 20 s to 40 s, so a failing call can take about 60 s
            // before the error listener runs.
            sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));//Timeout 20 secondi
            // Adding the request starts it asynchronously, so login returns at once and the
            // progress dialog stays up until a listener dismisses it.
            queue.add(sr);
        } catch (Exception e){
            // Only synchronous setup failures, before the request is queued, land here.
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissQuietly(progressDialog);
            AlertDialogFragment.newInstanceWithFinishApp("Errore", "Si è verificato un errore!",false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
        }
    }

    /**
     * Picks the cover drawable for a record type key. The table is rebuilt on every call, and
     * several keys share a drawable. For example, "421" returns cover_ebook, while a null or
     * unlisted key such as "999" falls through to cover_documento.
     */
    public static int coverDrawableFor(String typeKey){
        HashMap<String, Integer> covers = new HashMap<>();
        covers.put("102", R.drawable.cover_monografia);
        covers.put("103", R.drawable.cover_monografia);
        covers.put("200", R.drawable.cover_monografia);
        covers.put("108", R.drawable.cover_contenitore);
        covers.put("111", R.drawable.cover_analitico);
        covers.put("100", R.drawable.cover_analitico);
        covers.put("101", R.drawable.cover_analitico);
        covers.put("120", R.drawable.cover_periodico);
        covers.put("130", R.drawable.cover_musica_stampa);
        covers.put("131", R.drawable.cover_musica);
        covers.put("132", R.drawable.cover_vidoregistrazione);
        covers.put("138", R.drawable.cover_foto);
        covers.put("139", R.drawable.cover_dvd);
        covers.put("140", R.drawable.cover_mappa);
        covers.put("320", R.drawable.cover_manoscritto);
        covers.put("330", R.drawable.cover_musica_stampa);
        covers.put("331", R.drawable.cover_audiobook);
        covers.put("340", R.drawable.cover_mappa);
        covers.put("410", R.drawable.cover_risorsa_elettronica);
        covers.put("420", R.drawable.cover_risorsa_el_locale);
        covers.put("421", R.drawable.cover_ebook);
        covers.put("422", R.drawable.cover_ebook);
        covers.put("423", R.drawable.cover_ebook);
        covers.put("510", R.drawable.cover_evento);
        covers.put("700", R.drawable.cover_oggetto3d);
        // The lookup is done twice: once to test for null and once to unbox the Integer into the
        // int return value.
        if(covers.get(typeKey) != null) {
            return covers.get(typeKey);
        }
        return R.drawable.cover_documento;
    }

    /**
     * Sends a ModalitaRequest for one copy, identified by library code, inventory and series,
     * along with the stored user code and token. The reply's MultiLang and Msg are wrapped into a
     * Prenota and handed to SchedaPrenoActivity.
     */
    public static void requestModalita(final Activity activity, final DisponibilitaBiblioteca biblioteca) {
        final DialogFragment progressDialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(activity.getPackageName()+".cancelable", false);
        args.putString(activity.getPackageName() + ".message", "Caricamento in corso...");
        args.putString(activity.getPackageName() + ".item", "progressDialog");
        progressDialog.setArguments(args);
        progressDialog.show(activity.getFragmentManager(), "progressDialog");

        try {
            SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
            final String token = prefs.getString("token", "");
            // The user code defaults to an empty string when none is stored under "codute".
            final String codute = prefs.getString("codute", "");
            RequestQueue queue = Volley.newRequestQueue(activity);
            Request<String> sr = new StringRequest(Request.Method.POST, proxyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // The Prenota is filled before the status is checked; a reply missing
                        // "MultiLang" or "Msg" throws and goes to the catch alert.
                        final Prenota prenota = new Prenota();
                        prenota.setMultiLang(jsonObj.getString("MultiLang"));
                        prenota.setMsg(jsonObj.getString("Msg"));
                        // The progress dialog is dismissed once here, before branching, instead of
                        // inside each branch as in login.
                        dismissQuietly(progressDialog);
                        if(jsonObj.getString("MultiLang").equals("TOK")){//Se abbiamo un problema di session key...
                            final String msg = jsonObj.getString("Msg");
                            AlertDialogFragment.newInstanceWithRestart("Attenzione", ""+msg,false, false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else {
                            if(activity instanceof SchedaPrenoActivity){
                                ((SchedaPrenoActivity) activity).showPrenotaResult(prenota);
                            }
                        }
                    } catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissQuietly(progressDialog);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError){
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Impossibile connettersi al server, verificare lo stato della connessione internet", false, false, R.drawable.attention).show(activity.getFragmentManager(), "dialog");
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(volleyError);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The copy's identifiers come from the DisponibilitaBiblioteca getters when
                    // the body is built, not when the method is called.
                    params.put("CodBiblio", biblioteca.getCodBiblio());
                    params.put("Inventario", biblioteca.getInventario());
                    params.put("Serie", biblioteca.getSerie());
                    params.put("CodUte", codute);
                    params.put("Token", token);
                    params.put("Eventname", "ModalitaRequest");
                    return params;
                }
            };

            sr.setShouldCache(false);
            sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));//Timeout 20 secondi
            queue.add(sr);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissQuietly(progressDialog);
            AlertDialogFragment.newInstanceWithFinishApp("Errore", "Si è verificato un errore!",false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
        }
    }

    /**
     * Sends a ModalitaInformationRequest for the same copy fields as requestModalita. It builds a
     * PrenotaInfo from the top-level status, plus Modalita and MsgStatus from the nested object,
     * and hands it to SchedaPrenoActivity.setPrenotaInfo.
     */
    public static void requestModalitaInfo(final Activity activity, final DisponibilitaBiblioteca biblioteca) {
        final DialogFragment progressDialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(activity.getPackageName()+".cancelable", false);
        args.putString(activity.getPackageName() + ".message", "Caricamento in corso...");
        args.putString(activity.getPackageName() + ".item", "progressDialog");
        progressDialog.setArguments(args);
        progressDialog.show(activity.getFragmentManager(), "progressDialog");
        try {
            SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
            final String token = prefs.getString("token", "");
            final String codute = prefs.getString("codute", "");
            RequestQueue queue = Volley.newRequestQueue(activity);
            Request<String> sr = new StringRequest(Request.Method.POST, proxyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        final PrenotaInfo prenotaInfo = new PrenotaInfo();
                        prenotaInfo.setMultiLang(jsonObj.getString("MultiLang"));
                        prenotaInfo.setMsg(jsonObj.getString("Msg"));
                        // If the reply has no ModalitaInformationRequest object, an empty
                        // JSONObject is used instead. optString then yields "" for both fields
                        // instead of throwing, so an error reply still produces a PrenotaInfo.
                        JSONObject modalitaInfo = jsonObj.has("ModalitaInformationRequest") ? jsonObj.getJSONObject("ModalitaInformationRequest") : new JSONObject();
                        prenotaInfo.setModalita(modalitaInfo.optString("Modalita", ""));
                        prenotaInfo.setMsgStatus(modalitaInfo.optString("MsgStatus", ""));
                        dismissQuietly(progressDialog);
                        if(jsonObj.getString("MultiLang").equals("TOK")){//Se abbiamo un problema di session key...
                            final String msg = jsonObj.getString("Msg");
                            AlertDialogFragment.newInstanceWithRestart("Attenzione", ""+msg,false, false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else {
                            // As in requestModalita, any non-TOK reply goes to the activity, which
                            // receives the status code in the PrenotaInfo.
                            if(activity instanceof SchedaPrenoActivity){
                                ((SchedaPrenoActivity) activity).setPrenotaInfo(prenotaInfo);
                            }
                        }
                    } catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dismissQuietly(progressDialog);
                        // Unlike the other request methods, this one passes true as the third
                        // argument of newInstanceWithFinishApp in all of its failure alerts.
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", true, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissQuietly(progressDialog);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError){
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Impossibile connettersi al server, verificare lo stato della connessione internet", true, false, R.drawable.attention).show(activity.getFragmentManager(), "dialog");
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(volleyError);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", true, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("CodBiblio", biblioteca.getCodBiblio());
                    params.put("Inventario", biblioteca.getInventario());
                    params.put("Serie", biblioteca.getSerie());
                    params.put("CodUte", codute);
                    params.put("Token", token);
                    params.put("Eventname", "ModalitaInformationRequest");
                    return params;
                }
            };

            sr.setShouldCache(false);
            sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));//Timeout 20 secondi
            queue.add(sr);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissQuietly(progressDialog);
            AlertDialogFragment.newInstanceWithFinishApp("Errore", "Si è verificato un errore!", true, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
        }
    }

    /**
     * Runs an advanced search with ordering, author, title and ISBN. On "OKK" it parses the
     * SOLRItemAvanzata object into an ItemAvanzata and passes it to CercaActivity or
     * ListaActivity; other codes end in an alert with the server's message.
     */
    public static void searchAdvanced(final Activity activity, final String ordering, final String autore, final String titolo, final String isbn) {
        final DialogFragment progressDialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(activity.getPackageName()+".cancelable", false);
        args.putString(activity.getPackageName() + ".message", "Caricamento in corso...");
        args.putString(activity.getPackageName()+".item", "progressDialog");
        progressDialog.setArguments(args);
        progressDialog.show(activity.getFragmentManager(), "progressDialog");
        try {

            SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
            final String token = prefs.getString("token", "");
            RequestQueue queue = Volley.newRequestQueue(activity);
            Request<String> sr = new StringRequest(Request.Method.POST, proxyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        final boolean errore = !jsonObj.getString("MultiLang").equals("OKK");
                        if(jsonObj.getString("MultiLang").equals("TOK")){//Se abbiamo un problema di session key...
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            AlertDialogFragment.newInstanceWithRestart("Attenzione", ""+msg,false, false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else if(errore){
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            // For a non-OKK, non-TOK code, the server's Msg is shown in a
                            // finish-app alert; no result reaches the activity.
                            AlertDialogFragment.newInstanceWithFinishApp("Attenzione", ""+msg,false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else {
                            dismissQuietly(progressDialog);
                            JSONObject parserSOLRItemAvanzata = jsonObj.getJSONObject("SOLRItemAvanzata");
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            ItemAvanzata itemAvanzata = gson.fromJson(parserSOLRItemAvanzata.toString(), new TypeToken<ItemAvanzata>(){}.getType());
                            // CercaActivity is tested before ListaActivity. If the activity is
                            // neither, the parsed result is dropped once the dialog has closed.
                            if(activity instanceof CercaActivity){
                                ((CercaActivity) activity).showAdvancedResult(itemAvanzata);
                            } else if(activity instanceof ListaActivity){
                                ((ListaActivity) activity).openAdvancedResults(itemAvanzata);
                            }
                        }
                    } catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissQuietly(progressDialog);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError){
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Impossibile connettersi al server, verificare lo stato della connessione internet", false, false, R.drawable.attention).show(activity.getFragmentManager(), "dialog");
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(volleyError);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // All four search fields are sent as given; a null one would make Volley's
                    // body encoding throw.
                    params.put("Ordinamento", ordering);
                    params.put("Autore", autore);
                    params.put("Titolo", titolo);
                    params.put("Isbn", isbn);
                    params.put("Token", token);
                    params.put("Eventname", "SOLRItemAvanzata");
                    return params;
                }
            };

            sr.setShouldCache(false);
            sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));//Timeout 20 secondi
            queue.add(sr);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissQuietly(progressDialog);
            AlertDialogFragment.newInstanceWithFinishApp("Errore", "Si è verificato un errore!",false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
        }
    }

    /**
     * Runs a free-text search for term with the given ordering. On "OKK" it parses the
     * SOLRItemLibera object into an ItemLibera and passes it, along with replaceFragment, to
     * BaseActivity.handleSearchResult.
     */
    public static void searchFree(final Activity activity, final String ordering, final String term, final boolean replaceFragment) {
        final DialogFragment progressDialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(activity.getPackageName()+".cancelable", false);
        args.putString(activity.getPackageName() + ".message", "Caricamento in corso...");
        args.putString(activity.getPackageName()+".item", "progressDialog");
        progressDialog.setArguments(args);
        progressDialog.show(activity.getFragmentManager(), "progressDialog");
        try {

            SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
            final String token = prefs.getString("token", "");
            RequestQueue queue = Volley.newRequestQueue(activity);
            Request<String> sr = new StringRequest(Request.Method.POST, proxyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        final boolean errore = !jsonObj.getString("MultiLang").equals("OKK");
                        if(jsonObj.getString("MultiLang").equals("TOK")){//Se abbiamo un problema di session key...
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            AlertDialogFragment.newInstanceWithRestart("Attenzione", ""+msg,false, false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else if(errore){
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            AlertDialogFragment.newInstanceWithFinishApp("Attenzione", ""+msg,false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else {
                            dismissQuietly(progressDialog);
                            JSONObject parserSOLRItemLibera = jsonObj.getJSONObject("SOLRItemLibera");
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            ItemLibera itemLibera = gson.fromJson(parserSOLRItemLibera.toString(), new TypeToken<ItemLibera>(){}.getType());
                            // replaceFragment is not used in this class; it is only carried
                            // through to the activity.
                            if(activity instanceof BaseActivity){
                                ((BaseActivity) activity).handleSearchResult(itemLibera, replaceFragment);
                            }
                        }
                    } catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissQuietly(progressDialog);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError){
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Impossibile connettersi al server, verificare lo stato della connessione internet", false, false, R.drawable.attention).show(activity.getFragmentManager(), "dialog");
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(volleyError);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Ordinamento", ordering);
                    // The free-text term is sent under "Termine", alongside the ordering and the
                    // stored token.
                    params.put("Termine", term);
                    params.put("Token", token);
                    params.put("Eventname", "SOLRItemLibera");
                    return params;
                }
            };

            sr.setShouldCache(false);
            sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));//Timeout 20 secondi
            queue.add(sr);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissQuietly(progressDialog);
            AlertDialogFragment.newInstanceWithFinishApp("Errore", "Si è verificato un errore!",false, false, R.drawable.error).show(activity.getFragmentManager(), "dialog");
        }
    }

    /**
     * Loads one record by codeId. On "OKK" it stores the parsed Scheda as JSON under the "scheda"
     * preference, then signals the activity. close is passed as the fifth argument of every
     * restart alert except the TOK one. openFirstResult picks the BaseActivity.openFirstResult
     * path.
     */
    public static void loadScheda(final Activity activity, final String codeId, final boolean close, final boolean openFirstResult) {
        final DialogFragment progressDialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(activity.getPackageName()+".cancelable", false);
        args.putString(activity.getPackageName() + ".message", "Caricamento in corso...");
        args.putString(activity.getPackageName()+".item", "progressDialog");
        progressDialog.setArguments(args);
        progressDialog.show(activity.getFragmentManager(), "progressDialog");

        try {

            SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
            final String token = prefs.getString("token", "");
            final String codute = prefs.getString("codute", "");
            RequestQueue queue = Volley.newRequestQueue(activity);
            Request<String> sr = new StringRequest(Request.Method.POST, proxyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        final boolean errore = !jsonObj.getString("MultiLang").equals("OKK");
                        if(jsonObj.getString("MultiLang").equals("TOK")){//Se abbiamo un problema di session key...
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            AlertDialogFragment.newInstanceWithRestart("Attenzione", ""+msg,false, false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else if(errore){
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            // Server errors here use a restart alert with close, not the
                            // finish-app alert that the search methods use.
                            AlertDialogFragment.newInstanceWithRestart("Attenzione", ""+msg,false, false, close, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else {
                            dismissQuietly(progressDialog);
                            JSONObject parserSOLRScheda = jsonObj.getJSONObject("SOLRScheda");

                            Gson gson = new GsonBuilder().serializeNulls().create();
                            // The SOLRScheda object is parsed into a Scheda; a missing object
                            // throws and ends in the catch alert.
                            Scheda scheda = gson.fromJson(parserSOLRScheda.toString(), new TypeToken<Scheda>(){}.getType());

                            // Serializing the Scheda again with serializeNulls keeps every Scheda
                            // field in the stored JSON, nulls included. Reply fields that Scheda
                            // lacks are dropped by Gson.
                            String schedaString = gson.toJson(scheda, new TypeToken<Scheda>(){}.getType());
                            SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
                            editor.putString("scheda", schedaString);
                            // commit writes synchronously, so the "scheda" value is already stored
                            // before the activity callbacks below read it.
                            editor.commit();
                            // Only the first matching branch runs. When openFirstResult is true
                            // and the activity is a BaseActivity, that path wins even if the
                            // activity is also one of the later types.
                            if(activity instanceof BaseActivity && openFirstResult){
                                ((BaseActivity) activity).openFirstResult();
                            } else if(activity instanceof ListaActivity){
                                ((ListaActivity) activity).openSchedaActivity();
                            } else if(activity instanceof SchedaBibActivity){
                                ((SchedaBibActivity) activity).showLibraries();
                            } else if(activity instanceof SchedaPrenoActivity){
                                ((SchedaPrenoActivity) activity).loadScheda();
                            }
                        }
                    } catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithRestart("Attenzione", "Errore lettura dati dal server", false, false, close, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissQuietly(progressDialog);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError){
                        AlertDialogFragment.newInstanceWithRestart("Attenzione", "Impossibile connettersi al server, verificare lo stato della connessione internet", false, false, close, R.drawable.attention).show(activity.getFragmentManager(), "dialog");
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(volleyError);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithRestart("Attenzione", "Errore lettura dati dal server", false, false, close, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The user code and record id are sent with the token; missing preferences
                    // give empty strings.
                    params.put("CodUte", codute);
                    params.put("CodRecord", codeId);
                    params.put("Token", token);
                    params.put("Eventname", "SOLRScheda");
                    return params;
                }
            };

            sr.setShouldCache(false);
            sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));//Timeout 20 secondi
            queue.add(sr);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissQuietly(progressDialog);
            AlertDialogFragment.newInstanceWithRestart("Errore", "Si è verificato un errore!",false, false, close, R.drawable.error).show(activity.getFragmentManager(), "dialog");
        }
    }

    /**
     * Opens a session with a bare CreateSession event, without any token, and stores the returned
     * "Token" under "token", where the other request methods read it. This method has no TOK
     * branch. Its finish-app alerts pass true as the fourth argument. reloadScheda asks the
     * activity to reload after the token is saved.
     */
    public static void createSession(final Activity activity, final boolean reloadScheda){
        final DialogFragment progressDialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(activity.getPackageName()+".cancelable", false);
        args.putString(activity.getPackageName() + ".message", "Caricamento in corso...");
        args.putString(activity.getPackageName()+".item", "progressDialog");
        progressDialog.setArguments(args);
        progressDialog.show(activity.getFragmentManager(), "progressDialog");
        try {
            // Debug output uses the tag "AAA" throughout this method.
            Log.d("AAA", "Url collegamento: " + proxyUrl);
            RequestQueue queue = Volley.newRequestQueue(activity);
            Request<String> sr = new StringRequest(Request.Method.POST, proxyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The whole raw response is logged before parsing, including the token it
                    // carries.
                    Log.d("AAA", "Response: " + response);
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        final boolean errore = !jsonObj.getString("MultiLang").equals("OKK");
                        // Any code other than "OKK" is treated as a server error, and its message
                        // is shown with an "Errore server: " prefix.
                        if(errore){
                            final String msg = jsonObj.getString("Msg");
                            dismissQuietly(progressDialog);
                            AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore server: "+msg,false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                        } else {
                            dismissQuietly(progressDialog);
                            SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
                            // getString throws if the reply lacks "Token"; in that case nothing is
                            // stored, and the catch alert is shown.
                            editor.putString("token", jsonObj.getString("Token"));
                            editor.commit();
                            Log.d("AAA", "Session token ricevuto");
                            // Only when reloadScheda is true is the activity cast to BaseActivity
                            // and asked to reload.
                            if(reloadScheda) {
                                ((BaseActivity) activity).reloadScheda();
                            }
                        }
                    } catch (Exception e){
                        Log.d("AAA", "Errore connessione: "+e.getMessage());
                        FirebaseCrashlytics.getInstance().recordException(e);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissQuietly(progressDialog);
                    Log.d("AAA", "volleyError: "+volleyError);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError){
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Impossibile connettersi al server, verificare lo stato della connessione internet", false, true, R.drawable.attention).show(activity.getFragmentManager(), "dialog");
                    } else {
                        // Non-network errors are logged twice, the second time through
                        // logLongMessage so that a long cause text is not cut off.
                        Log.d("AAA", "Errore connessione 2: "+volleyError.getStackTrace());
                        logLongMessage("AAA", "Errore connessione 3: "+volleyError.getCause());
                        FirebaseCrashlytics.getInstance().recordException(volleyError);
                        dismissQuietly(progressDialog);
                        AlertDialogFragment.newInstanceWithFinishApp("Attenzione", "Errore lettura dati dal server", false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Eventname", "CreateSession");
                    return params;
                }
            };

            sr.setShouldCache(false);
            sr.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));//Timeout 20 secondi
            queue.add(sr);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            dismissQuietly(progressDialog);
            AlertDialogFragment.newInstanceWithFinishApp("Errore", "Si è verificato un errore!", false, true, R.drawable.error).show(activity.getFragmentManager(), "dialog");
        }
    }

    /**
     * Dismisses the dialog and swallows any exception it throws, so the alert shown after it
     * always gets a chance to appear. Several handlers call it twice on the same path.
     */
    public static void dismissQuietly(DialogFragment dismissable) {
        try {
            dismissable.dismiss();
        } catch (Exception ignored) {}
    }

    /**
     * Log.d lines are split into pieces of at most 4000 characters by recursion on the remainder.
     * For example, a 9500-character message becomes pieces of 4000, 4000 and 1500 characters. A
     * null message throws on length().
     */
    public static void logLongMessage(String tag, String message) {
        if (message.length() > 4000) {
            Log.d(tag, message.substring(0, 4000));
            logLongMessage(tag, message.substring(4000));
        } else {
            Log.d(tag, message);
        }
    }

}
