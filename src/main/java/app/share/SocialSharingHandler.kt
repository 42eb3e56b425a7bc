/*
 * Bridges a Flutter MethodChannel to Android sharing of one image file to Facebook or Instagram
 * feeds and stories. setupChannel must run first so that calls from Dart reach handleMethodCall.
 * That method picks the target app from the method name, checks that the app is installed, and
 * then either shares the file or opens the app's store page. Each share method turns the path into
 * a content URI through this app's FileProvider, grants the target read access and starts the
 * target only if something can handle the request.
 */
package app.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodCall
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import com.facebook.internal.FacebookDialogBase
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent
import java.io.File

class SocialSharingHandler(val activity: Activity) {

    /**
     * The channel name must match the one used on the Dart side, or calls never arrive here.
     */
    fun setupChannel(flutterEngine: FlutterEngine) {
        val channel: MethodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.brickit.brickit/socialSharing")
        channel.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result -> 
            handleMethodCall(call, result)
        }
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // filePath is null when the Dart caller omits it; the installed-app branches then throw
        // NullPointerException at the !! before any result is sent.
        val filePath = call.argument<String>("filePath")

        when (call.method) {
            "shareFacebookFeed" -> {
                if (isPackageInstalled("com.facebook.katana")) {
                    shareFacebookFeed(filePath!!)
                } else {
                    openInMarketplace("com.facebook.katana")
                }
                // Success is reported whether the file was shared, the share was skipped or the
                // store page was opened instead.
                result.success("success")
            }

            "shareInstagramFeed" -> {
                if (isPackageInstalled("com.instagram.android")) {
                    shareInstagramFeed(filePath!!)
                } else {
                    openInMarketplace("com.instagram.android")
                }
                result.success("success")
            }

            "shareFacebookStories" -> {
                if (isPackageInstalled("com.facebook.katana")) {
                    shareFacebookStory(filePath!!)
                } else {
                    openInMarketplace("com.facebook.katana")
                }
                result.success("success")
            }

            "shareInstagramStories" -> {
                if (isPackageInstalled("com.instagram.android")) {
                    shareInstagramStory(filePath!!)
                } else {
                    openInMarketplace("com.instagram.android")
                }
                result.success("success")
            }

            else -> result.notImplemented()
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is mapped to
     * false; flags 0 asks for no extra package details.
     */
    fun isPackageInstalled(packagename: String): Boolean {
        return try {
            activity.applicationContext.packageManager.getPackageInfo(packagename, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The store app's market: scheme is tried first, and the web page is used when no activity
     * handles it; the fallback call is not caught again.
     */
    fun openInMarketplace(packagename: String) {
        try {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packagename"))
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packagename")
                )
            )
        }
    }

    fun shareFacebookFeed(filePath: String) {
        val file = File(filePath)
        // The authority is the package name plus ".provider", so it must match the FileProvider
        // declared for this app; a path outside that provider's configured roots makes
        // getUriForFile throw IllegalArgumentException.
        val fileUri = FileProvider.getUriForFile(
            activity,
            "${activity.applicationContext.packageName}.provider",
            file
        )

        // The whole image is decoded into a Bitmap in memory before it is shared.
        val sharePhoto = SharePhoto.Builder()  
            .setBitmap(MediaStore.Images.Media.getBitmap(activity.contentResolver, fileUri))  
            .build()  
        
        val content = SharePhotoContent.Builder()  
            .addPhoto(sharePhoto)  
            .build()  
        
        val shareDialog: FacebookDialogBase<ShareContent<*, *>, Sharer.Result> = ShareDialog(activity)  
        
        // When the dialog cannot show photo content, nothing happens and the caller still gets
        // success.
        if (ShareDialog.canShow(SharePhotoContent::class.java)) {  
            shareDialog.show(content)
        }
    }

    fun shareFacebookStory(filePath: String) {
        val file = File(filePath)
        val fileUri = FileProvider.getUriForFile(
            activity,
            "${activity.applicationContext.packageName}.provider",
            file
        )

        // No package is set on this intent, so the read grant is also given to the Facebook app by
        // name below.
        val intent = Intent("com.facebook.stories.ADD_TO_STORY").apply {
            type = "image/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            putExtra(
                "com.facebook.platform.extra.APPLICATION_ID",
                0L
            )

            putExtra("interactive_asset_uri", fileUri)
        }

        activity.grantUriPermission(
            "com.facebook.katana",
            fileUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        // Starting only when an activity resolves avoids ActivityNotFoundException; otherwise the
        // share is silently skipped.
        if (activity.packageManager.resolveActivity(intent, 0) != null) {
            activity.startActivity(intent)
        }
    }

    fun shareInstagramFeed(filePath: String) {
        val file = File(filePath)
        val fileUri = FileProvider.getUriForFile(
            activity,
            "${activity.applicationContext.packageName}.provider",
            file
        )

        val intent = Intent("com.instagram.share.ADD_TO_FEED").apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            // setPackage limits the intent to Instagram, the same package that receives the URI
            // grant below.
            setPackage("com.instagram.android")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        activity.grantUriPermission(
            "com.instagram.android",
            fileUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        if (activity.packageManager.resolveActivity(intent, 0) != null) {
            activity.startActivity(intent)
        }
    }

    fun shareInstagramStory(filePath: String) {
        val file = File(filePath)
        val fileUri = FileProvider.getUriForFile(
            activity,
            "${activity.applicationContext.packageName}.provider",
            file
        )

        // Unlike the feed intent, this one sets no package, so any app handling the story action
        // may resolve it, though only Instagram gets the explicit grant.
        val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
            type = "image/*"
            putExtra("interactive_asset_uri", fileUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        activity.grantUriPermission(
            "com.instagram.android",
            fileUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        if (activity.packageManager.resolveActivity(intent, 0) != null) {
            activity.startActivity(intent)
        }
    }
}
