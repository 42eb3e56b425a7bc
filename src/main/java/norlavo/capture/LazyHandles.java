/*
 * Three lazily built values, each made by its initializer singleton on first access. Kotlin's
 * default lazy mode is synchronized, so each initializer runs once.
 */
package norlavo.capture;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyHandles {

    public static final Lazy webViewHandle =
            LazyKt.lazy(
                    WebViewHandleInitializer.INSTANCE
            );


    public static final Lazy surfaceHandle =
            LazyKt.lazy(
                    SurfaceHandleInitializer.INSTANCE
            );


    public static final Lazy textureHandle =
            LazyKt.lazy(
                    TextureHandleInitializer.INSTANCE
            );

}
