package it.het.smartopacunipv;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Application class: sets up Fresco before any layout inflates a SimpleDraweeView.
 */
public class CatalogoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process, before any activity can inflate a layout.
        Fresco.initialize(this);
    }
}
