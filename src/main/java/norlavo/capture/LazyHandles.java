package norlavo.capture;

import rm.l_2;
import rm.m_2;

public abstract class LazyHandles {

    /**
     * Each handle is built once, when the class initializes, from its initializer's INSTANCE.
     */
    public static final l_2 webViewHandle =
            m_2.a(
                    WebViewHandleInitializer.INSTANCE
            );


    public static final l_2 surfaceHandle =
            m_2.a(
                    SurfaceHandleInitializer.INSTANCE
            );


    public static final l_2 textureHandle =
            m_2.a(
                    TextureHandleInitializer.INSTANCE
            );

}
