// Stand-in for the Flutter engine's FlutterActivity (the engine's Maven artifacts are not served
// here): an Activity that creates its FlutterEngine and hands it to configureFlutterEngine. No Dart
// UI runs here, so the screen shows no views.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    /**
     * Empty here, though Flutter's default registers the generated plugins.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine that this activity configured; its messenger is where the Dart side would call. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
