/*
 * Map of the libraries, loaded asynchronously. Once it's ready, it adds the markers supplied by
 * OpacRequests, all with the same bib icon, and animates the camera to
 * OpacRequests.campusLocation. If location permission is held it enables the user's location;
 * otherwise it requests permission and repeats those steps in onRequestPermissionsResult. Each
 * time location is enabled, a confirm dialog about GPS appears. onResult opens the system location
 * settings only when the user confirms and location is actually off.
 */
package it.het.smartopacunipv;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.opac.ui.OpacRequests;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import dialogs.ConfirmDialogFragment;

import java.util.HashMap;

public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Assigned in onMapReady before the permission request is issued, so it is set when the
     * permission callback arrives.
     */
    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map=googleMap;
        // One bitmap is reused as every marker's icon. The drawable is cast to BitmapDrawable, so
        // the bib resource must be a bitmap.
        Drawable drawable = getResources().getDrawable(R.drawable.bib);
        HashMap<String,MarkerOptions> markers = OpacRequests.loadMapMarkers(this);
        // Each marker's info window is opened as soon as the marker is added.
        for (String key : markers.keySet())
            googleMap.addMarker(markers.get(key).icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) drawable).getBitmap()))).showInfoWindow();

        // The camera is animated rather than moved, centring on the campus at zoom level 8.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(OpacRequests.campusLocation).zoom(8).build()));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            showGpsDialog();
        } else
            ActivityCompat.requestPermissions( this, new String[] {  Manifest.permission.ACCESS_FINE_LOCATION },99);
    }

    public void showGpsDialog(){
        DialogFragment confirmDialog = new ConfirmDialogFragment();
        Bundle confirmDialogArgs = new Bundle();
        confirmDialogArgs.putString(getPackageName()+".message","Localizzazione GPS disattivata, vuoi procedere ad attivarla?");
        confirmDialogArgs.putString(getPackageName()+".item","gps");
        confirmDialog.setArguments(confirmDialogArgs);
        confirmDialog.show(getFragmentManager(),"ConfirmDialog");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Other request codes are ignored. The permission is checked again directly instead of
            // reading grantResults.
            if (requestCode == 99)
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                    showGpsDialog();
                }
        } catch (SecurityException se) {
        }
    }

    @Override
    public void onResult(Bundle resultItem){
        super.onResult(resultItem);
        // Both extras must be present. Only the "gps" dialog with the "OK" choice leads to action.
        String item = resultItem.getString(getPackageName() + ".item");
        String selected = resultItem.getString(getPackageName() + ".selected");
        if (item.equals("gps") && selected.equals("OK"))
            try {
                // From KitKat on, the location mode setting is checked; older versions look for
                // "gps" in the allowed-providers list. Settings open only when location is off, so
                // a user who already has it on sees nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE)==Settings.Secure.LOCATION_MODE_OFF)
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
                else {
                    String locationProviders = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    if (!locationProviders.contains("gps"))
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            } catch (Exception ignored) {}
    }
}
