/*
 * Class names used to recognise Flutter's rendering views, plus a lazily built view type value.
 */
package norlavo.capture;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class ViewClassNames {

    /**
     * In PUBLICATION mode concurrent first reads may each run the initializer, and the first
     * result wins.
     */
    public static final Lazy viewTypesLazy =
            LazyKt.lazy(
                    LazyThreadSafetyMode.PUBLICATION,
                    ViewTypesInitializer.INSTANCE
            );

    /**
     * Fully qualified names of Flutter's surface, texture and image views. Set lookup compares
     * whole names, so a subclass under another name is not included.
     */
    public static final Set<String> viewClassNameSet =
            SetsKt.setOf(new String[]{
                    "io.flutter.embedding.android.FlutterSurfaceView",
                    "io.flutter.embedding.android.FlutterTextureView",
                    "io.flutter.embedding.android.FlutterImageView"
            });

}
