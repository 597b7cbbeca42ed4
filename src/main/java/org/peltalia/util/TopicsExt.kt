/*
 * Tests whether a point hits a drawn shape, either a Compose path or an ellipse, and whether a
 * width and height fit inside 512 by 384. Also tells whether a Uri is a content Uri whose
 * authority is "media", and subscribes to or unsubscribes from the "prod_android_news_breaking"
 * messaging topic. The topic calls complete asynchronously, and their listeners run on the main
 * thread.
 */
package org.peltalia.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.messaging.FirebaseMessaging

fun isInPath(
    path: Path,
    x: Float,
    y: Float,
    tmpClipPath: Path?,
    tmpOtherPath: Path?
): Boolean {
    // The point becomes a 0.01 by 0.01 square, and the point counts as a hit when that square
    // overlaps the path.
    val clipRadius = 0.005f
    val clickRect = Rect(x - clipRadius, y - clipRadius, x + clipRadius, y + clipRadius)
    // Reusing caller-supplied paths avoids allocating on every call. addRect appends to whatever
    // the path already holds, so reused paths must be empty when passed in.
    val clipPath = (tmpClipPath ?: Path()).also { clipPath ->
        clipPath.addRect(clickRect)
    }

    val resultPath = (tmpOtherPath ?: Path()).also { resultPath ->
        resultPath.op(
            path1 = path,
            path2 = clipPath,
            operation = PathOperation.Intersect
        )
    }
    val result = !resultPath.isEmpty

    // Clean up for the next usage.
    resultPath.reset()
    clipPath.reset()

    return result
}

fun isWithinEllipse(posX: Float, posY: Float, radii: CornerRadius, centerX: Float, centerY: Float): Boolean {
    val x = posX - centerX
    val y = posY - centerY

    val radiusX = radii.x
    val radiusY = radii.y

    // Ellipse test: (x/rx)² + (y/ry)² ≤ 1. With radii 10 and 5, an offset of (6,0) gives 0.36,
    // which is inside, while (0,6) gives 1.44, which is outside. A zero radius makes the sum
    // Infinity or NaN, and both compare false.
    val lhs = x * x / (radiusX * radiusX) + y * y / (radiusY * radiusY)
    return lhs <= 1
}

fun isThumbnailSize(width: Int, height: Int): Boolean {
    // Both limits are inclusive, so 512x384 passes and 513x100 fails.
    return width != Int.MIN_VALUE && height != Int.MIN_VALUE && width <= 512 && height <= 384
}

fun isMediaStoreUri(uri: Uri?): Boolean =
    uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && "media" == uri.authority

fun subscribeToBNA(context: Context) {
    FirebaseMessaging.getInstance().subscribeToTopic("prod_android_news_breaking")
        .addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
            trackBNAToggle(SubscribeAction.subscribe)
            PreferenceUtils.saveBNATopicStatus(context, true)
            // Only after a successful subscribe, the "setting_news_alert" key is removed from the
            // "settings_storage" preferences.
            val prefs = context.getSharedPreferences("settings_storage", Context.MODE_PRIVATE).edit()
            prefs.remove("setting_news_alert")
            prefs.apply()
        }
        .addOnFailureListener(TaskExecutors.MAIN_THREAD) {
            // When subscribing fails, the stored topic status is recorded as false.
            PreferenceUtils.saveBNATopicStatus(context, false)
        }
}

fun Context.unsubscribeFromBNA() {
    FirebaseMessaging.getInstance().unsubscribeFromTopic("prod_android_news_breaking")
        .addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
            trackBNAToggle(SubscribeAction.unsubscribe)
            PreferenceUtils.saveBNATopicStatus(this, false)
        }
        .addOnFailureListener(TaskExecutors.MAIN_THREAD) {
            // When unsubscribing fails, the stored status goes back to true, since the topic
            // subscription remains.
            PreferenceUtils.saveBNATopicStatus(this, true)
        }
}
