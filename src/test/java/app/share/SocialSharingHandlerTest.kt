/*
 * Drives SocialSharingHandler through a Flutter method channel on a real FlutterEngine under
 * Robolectric, then inspects the activity it started through shadows. The host activity records
 * every URI permission grant, so a test can check which package got access to which URI. call()
 * sends one method call on the channel and turns the handler's reply into a "success:…", "error:…"
 * or "notImplemented" string. Installed apps and the activities that answer intents are set up
 * through the shadow package manager before each call.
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SocialSharingHandlerTest {

    /**
     * Records each grant before passing it on, so a test can compare the exact package and URI the
     * handler granted.
     */
    class HostActivity : Activity() {
        val grants = mutableListOf<Pair<String, Uri>>()

        override fun grantUriPermission(toPackage: String, uri: Uri, modeFlags: Int) {
            grants += toPackage to uri
            super.grantUriPermission(toPackage, uri, modeFlags)
        }
    }

    /**
     * Declared before engine because the handler built in the next initializer needs the started
     * activity.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val engine = FlutterEngine().also { SocialSharingHandler(activity).setupChannel(it) }

    /**
     * filePath defaults to null, and the argument map always carries the "filePath" key, even when
     * its value is null.
     */
    private fun call(method: String, filePath: String? = null): String {
        val replies = mutableListOf<String>()
        MethodChannel(engine.dartExecutor.dartMessenger, "com.brickit.brickit/socialSharing")
            .invokeMethod(method, mapOf("filePath" to filePath), object : MethodChannel.Result {
                override fun success(result: Any?) {
                    replies += "success:$result"
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    replies += "error:$errorCode"
                }

                override fun notImplemented() {
                    replies += "notImplemented"
                }
            })
        // single() fails the test unless exactly one reply has arrived by the time invokeMethod
        // returns, so a handler that answers later or answers twice fails here.
        return replies.single()
    }

    private fun addActivity(component: ComponentName, filter: IntentFilter) {
        // An implicit intent passed to startActivity carries CATEGORY_DEFAULT, so a filter without
        // that category would never match it.
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        // The activity is registered first so the shadow has an activity to attach the filter to.
        shadowOf(activity.packageManager).addActivityIfNotPresent(component)
        shadowOf(activity.packageManager).addIntentFilterForActivity(component, filter)
    }

    @Test
    fun instagramStoryIsSharedThroughTheInstalledAppWithAGrantedContentUri() {
        // With the package installed the handler takes the in-app path instead of the store
        // fallback.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        addActivity(
            ComponentName("com.instagram.android", "com.instagram.android.ShareActivity"),
            IntentFilter("com.instagram.share.ADD_TO_STORY", "image/*"),
        )
        // The file holds plain text, not an image; its bytes are read back through the shared URI
        // below to prove the URI serves this file.
        val image = File(activity.cacheDir, "share.png").apply { writeText("pixels") }

        assertEquals("success:success", call("shareInstagramStories", image.path))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.instagram.share.ADD_TO_STORY", intent.action)
        val uri = intent.getParcelableExtra("interactive_asset_uri", Uri::class.java)!!
        // The image goes out as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("content://norlavo.app.provider", "${uri.scheme}://${uri.authority}")
        assertEquals("pixels", activity.contentResolver.openInputStream(uri)!!.reader().readText())
        // Exactly one grant is expected, and it goes to the Instagram package for that same URI.
        assertEquals(listOf("com.instagram.android" to uri), activity.grants)
        // shareTwitterFeed is answered with notImplemented even though a valid file is given.
        assertEquals("notImplemented", call("shareTwitterFeed", image.path))
    }

    @Test
    fun missingAppOpensItsStorePageOnTheWebWhenNoStoreTakesMarketLinks() {
        // With checking on, startActivity throws when no activity resolves the intent, so only the
        // https browser registered next can take the fallback.
        shadowOf(activity.application).checkActivities(true)
        addActivity(
            ComponentName("browser", "browser.Browser"),
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") },
        )

        // Facebook is not installed and no file is given, so the handler has to fall back to the
        // store page.
        assertEquals("success:success", call("shareFacebookFeed"))

        assertEquals(
            "https://play.google.com/store/apps/details?id=com.facebook.katana",
            shadowOf(activity).nextStartedActivity.dataString,
        )
    }

    @Test
    fun facebookFeedGoesThroughTheInitialisedSdkWhenFacebookIsInstalled() {
        // The host's part: Android creates the manifest's init provider at process start.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "norlavo.app.FacebookInitProvider")
        // Facebook counts as installed, so the handler goes through the SDK that the init provider
        // above initialised.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        val image = File(activity.filesDir, "share.png")
        // This file holds a real 2×2 PNG, written through Bitmap.compress.
        image.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Only the reply is checked; success means the SDK path finished without an error reply.
        assertEquals("success:success", call("shareFacebookFeed", image.path))
    }
}
