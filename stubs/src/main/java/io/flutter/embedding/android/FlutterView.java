// Stand-in for the Flutter embedding, which no registry serves: only the members this project calls.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine attachedFlutterEngine;

    public FlutterView(Context context) {
        super(context);
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        // Only records the engine; Flutter's FlutterView also binds its rendering surface and
        // input to it.
        attachedFlutterEngine = engine;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return attachedFlutterEngine;
    }
}
