/*
 * Shows the stored record's header and cover above a map with one marker per library. Libraries
 * not marked "NODISPONIBILE" get a star icon, and the rest get a library icon. The record arrives
 * through onResume → showScheda and the map arrives through onMapReady, in either order. Both
 * paths call showMarkers, which draws only once both are set. Location access enables the
 * my-location layer and then asks, through a confirm dialog, whether to turn GPS on. The answer
 * returns through onResult, which opens the system location settings only when location is off.
 */
package it.het.smartopacunipv;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialogs.AlertDialogFragment;
import dialogs.ConfirmDialogFragment;

import app.opac.ui.OpacRequests;

import com.facebook.drawee.drawable.ScalingUtils;

import it.het.smartopacunipv.item.DisponibilitaBiblioteca;
import it.het.smartopacunipv.item.Scheda;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SchedaMapActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Set by showScheda; showMarkers does nothing while it is null.
     */
    Scheda scheda;
    /**
     * Set once in onMapReady; until then showMarkers does nothing.
     */
    GoogleMap map;

    @Override
    public void onResult(Bundle data) {
        super.onResult(data);
        String item = data.getString(getPackageName()+".item");
        String selectedItem = data.getString(getPackageName()+".selected");
        if (item.equals("gps")) {
            if (selectedItem.equals("OK"))
            {
                try {
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // From API 19 a location mode other than off means location is already on,
                        // so the settings screen is not opened.
                        int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                        if (locationMode != Settings.Secure.LOCATION_MODE_OFF)
                            return;
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    }
                    else {
                        // Before API 19 the enabled providers are read as a string. If it already
                        // contains "gps", nothing opens.
                        String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                        if (locationProviders.contains("gps"))
                            return;
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    }
                    // Any exception from reading the settings or starting the settings screen is
                    // swallowed.
                    startActivity(intent);
                }catch (Exception ex){}
            }
        }
    }
    /**
     * The "gps" item tag set here is what onResult matches to know the answer came from this
     * dialog.
     */
    public void showGpsDialog()
    {
        DialogFragment newFragment=new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(getPackageName()+".message","Localizzazione GPS disattivata, vuoi procedere ad attivarla?");
        args.putString(getPackageName()+".item","gps");
        newFragment.setArguments(args);
        newFragment.show(getFragmentManager(),"ConfirmDialog");
    }

    public void showMarkers() {
        if (map != null && scheda != null) {
            // Clearing first means repeated calls, from every resume and from map readiness,
            // redraw the markers instead of stacking duplicates.
            map.clear();

            Drawable starIcon = getResources().getDrawable(R.drawable.redstar);
            Drawable bibIcon = getResources().getDrawable(R.drawable.bib);

            // Collects the codes of libraries whose status is anything other than "NODISPONIBILE".
            // These are matched against the marker keys below.
            ArrayList <String> listdisp = new ArrayList<>();

            if (scheda.getElencoBiblioteche() != null)
                for (DisponibilitaBiblioteca biblioteca : scheda.getElencoBiblioteche()) {
                    if (!biblioteca.getStatus().equals("NODISPONIBILE")) {
                        listdisp.add(biblioteca.getCodBiblio());
                    }
                }

            // Marker options are keyed by library code, so a library in the record with no entry
            // here gets no marker.
            HashMap <String, MarkerOptions> markers = OpacRequests.loadMapMarkers(this);
            // Two passes add library-icon markers first and star markers after them.
            for (String k : markers.keySet()) {
                if (!listdisp.contains(k)) {
                    // Every marker opens its info window. Since the map shows one window at a
                    // time, the window that stays open belongs to the last marker added.
                    map.addMarker(markers.get(k).icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable)bibIcon).getBitmap()))).showInfoWindow();
                }
            }
            for (String k : markers.keySet()) {
                if (listdisp.contains(k)) {
                    map.addMarker(markers.get(k).icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable)starIcon).getBitmap()))).showInfoWindow();
                }
            }

            // The camera always animates to the same campus position at a fixed zoom, whatever
            // libraries the record lists.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(OpacRequests.campusLocation)
                    .zoom(8)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }


    /**
     * Loads the record as the other screens do. It then calls showMarkers, so the map reflects the
     * newly loaded record once the map exists.
     */
    public void showScheda() {
        try {
            SharedPreferences sp = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            String jscheda = sp.getString("scheda", "");
            scheda = new GsonBuilder().serializeNulls().create().fromJson(jscheda, new TypeToken<Scheda>() {
            }.getType());
            if (scheda == null)
                throw new IllegalStateException("Nessuna scheda salvata");
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            AlertDialogFragment.newInstanceWithRestart("Attenzione", "Errore caricamento dati!", false, false, true, R.drawable.error).show(getFragmentManager(), "dialog");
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
        if (scheda.getTipologia().equals("")) {
            if (scheda.getPubblicazione().equals(""))
                stipoanno = "";
            else
                stipoanno = "Anno: " + scheda.getPubblicazione();
        } else {
            stipoanno = scheda.getTipologia() + (scheda.getPubblicazione().equals("") ? "" : " - anno: " + scheda.getPubblicazione());
        }
        tvTipoAnno.setText(stipoanno);
        icon.getHierarchy().setPlaceholderImage(OpacRequests.coverDrawableFor(scheda.getCodTipologia()), ScalingUtils.ScaleType.FIT_CENTER);
        // Only the first comma-separated ISBN, trimmed, is used for the cover.
        String isbn = scheda.getIsbn().split(",")[0].trim();
        try {
            // A failure here is ignored and leaves the placeholder showing.
            icon.setImageURI(Uri.parse(String.format("https://covers.example/proxy/getcover.php?isbn=%s", URLEncoder.encode(isbn, "UTF-8"))));
        } catch (Exception ex) {
        }
        icon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        showMarkers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedamap);

        // The map arrives asynchronously through onMapReady, which may run before or after the
        // first showScheda.
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Draws the markers right away if a record is already loaded. Otherwise showScheda draws
        // them later.
        showMarkers();
        // The GPS dialog is offered whenever permission is held, even if location is already on.
        if (ContextCompat.checkSelfPermission( this, android.Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED)
        {
            map.setMyLocationEnabled(true);
            showGpsDialog();
        }
        else
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},99);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                case 99: {
                    // The permission is checked again rather than reading grantResults. The same
                    // enable-and-ask steps then run as when permission was already held.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        map.setMyLocationEnabled(true);
                        showGpsDialog();
                    }
                }
                break;
            }
        } catch (SecurityException x) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading the record on every resume also refreshes the markers through showScheda.
        showScheda();
    }

}
