/*
 * Drives the channel handler end to end under Robolectric. The package manager is seeded with
 * com.instagram.android, whose activity takes both share actions for image types, and a small PNG
 * is written to the cache dir. Each share method is then invoked over the channel with that file's
 * path. After every call the activity's queue of started intents is drained, so each reply is
 * followed by the intents it caused. shareFacebookFeed runs twice, the second time after
 * com.facebook.katana is installed.
 */
package app.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.internal.FacebookInitProvider
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host's part of the social sharing job: a Flutter engine, an Activity that sets the handler up on
 * it, and the Dart side calling each method on the channel. Prints the replies, the intents started and
 * the URI grants. The device has Instagram (with the activity that takes its share intents) and no
 * Facebook; then Facebook is installed and its feed share runs through the Facebook SDK, which the
 * manifest's init provider has set up.
 */
@RunWith(RobolectricTestRunner::class)
class SocialSharingExample {

    class HostActivity : Activity() {
        /**
         * Overridden to print each grant before the platform handles it, so the output shows which
         * package was granted the file's URI and with which flags.
         */
        override fun grantUriPermission(toPackage: String, uri: Uri, modeFlags: Int) {
            println("  granted $uri to $toPackage (flags $modeFlags)")
            super.grantUriPermission(toPackage, uri, modeFlags)
        }
    }

    @Test
    fun run() {
        // The host's part: Android creates the manifest's content providers at process start.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "norlavo.app.FacebookInitProvider")
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val packageManager = shadowOf(activity.packageManager)
        // Installing the package alone does not let intents resolve to it; the activity and its
        // filters added below let queries for the two share actions find a component.
        packageManager.installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        val instagram = ComponentName("com.instagram.android", "com.instagram.android.ShareActivity")
        packageManager.addActivityIfNotPresent(instagram)
        for (action in listOf("com.instagram.share.ADD_TO_STORY", "com.instagram.share.ADD_TO_FEED")) {
            packageManager.addIntentFilterForActivity(
                instagram,
                IntentFilter(action, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) },
            )
        }
        val image = File(activity.cacheDir, "share.png")
        // A real 2x2 PNG is written so the handler gets an existing, decodable file at filePath.
        image.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val engine = FlutterEngine()
        // The handler is set up on this engine before the Dart-side channel below sends anything.
        SocialSharingHandler(activity).setupChannel(engine)

        // Plays the Dart side: calls on this channel go through the messenger of the same engine
        // the handler was set up on.
        val dart = MethodChannel(engine.dartExecutor.dartMessenger, "com.brickit.brickit/socialSharing")
        val methods = listOf(
            "shareInstagramStories",
            "shareInstagramFeed",
            "shareFacebookFeed",
            "shareFacebookStories",
            "shareTwitterFeed",
        )
        // Iterates the five methods plus a second shareFacebookFeed; withIndex numbers them 0 to
        // 5, and step 5, equal to methods.size, is the appended call.
        for ((step, method) in (methods + "shareFacebookFeed").withIndex()) {
            // The package is installed only before the last call, so the first shareFacebookFeed
            // runs without it and the second with it.
            if (step == methods.size) {
                println("(com.facebook.katana installed)")
                packageManager.installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
            }
            println("$method(filePath=${image.path})")
            // Each callback only prints, so the output shows whether the handler answered with
            // success, error or notImplemented.
            dart.invokeMethod(method, mapOf("filePath" to image.path), object : MethodChannel.Result {
                override fun success(result: Any?) = println("  reply: success($result)")

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                    println("  reply: error($errorCode, $errorMessage)")

                override fun notImplemented() = println("  reply: notImplemented")
            })
            // nextStartedActivity pops the shadow's queue of started intents and gives null when
            // it is empty, so this prints every intent the call started and leaves none for the
            // next step.
            while (true) {
                val intent = shadowOf(activity).nextStartedActivity ?: break
                // Turns the bundle into a key-to-value map so the printed line shows each extra;
                // null when the intent has no extras.
                val extras = intent.extras?.let { bundle -> bundle.keySet().associateWith { bundle.get(it) } }
                println("  started ${intent.action} data=${intent.data} type=${intent.type} package=${intent.`package`} flags=${intent.flags} extras=$extras")
            }
        }
    }
}
