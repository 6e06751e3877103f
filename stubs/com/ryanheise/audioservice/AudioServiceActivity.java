// Stand-in for audio_service's AudioServiceActivity (a FlutterActivity): the Flutter host is not served.
package com.ryanheise.audioservice;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ka0;

public class AudioServiceActivity extends Activity {
    private ka0 flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As the real activity does, the engine is created here and handed on for configuration.
        flutterEngine = new ka0();
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(ka0 flutterEngine) {
    }

    public ka0 getFlutterEngine() {
        return flutterEngine;
    }
}
