package norlavo.capture;

import java.util.Set;

import kotlin.collections.s0_2;
import rm.l_2;
import rm.m_2;
import rm.o_2;

public abstract class ViewClassNames {

    public static final l_2 viewTypesLazy =
            m_2.b(
                    o_2.PUBLICATION,
                    ViewTypesInitializer.INSTANCE
            );

    /**
     * Fully qualified Flutter embedding view class names. Set lookup compares whole strings, so a
     * match must be exact, package included.
     */
    public static final Set<String> viewClassNameSet =
            s0_2.j(new String[]{
                    "io.flutter.embedding.android.FlutterSurfaceView",
                    "io.flutter.embedding.android.FlutterTextureView",
                    "io.flutter.embedding.android.FlutterImageView"
            });

}
