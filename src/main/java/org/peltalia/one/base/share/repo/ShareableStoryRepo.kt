/*
 * Builds story-share intents from a record. createStickerBitmap picks a color from the logo's
 * palette, draws a layout with logo, title and program into a bitmap, writes it as PNG to the
 * cache and exposes it through FileProvider. createStoryIntents then wraps that URI and the colors
 * into two ADD_TO_STORY intents. Only createShareableStoryIntent is abstract; the implementation
 * shown calls the other two in that order.
 */
package org.peltalia.one.base.share.repo

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

interface ShareableStoryRepo {

  fun createShareableStoryIntent(homeActivity: Context, rec: Rec): Array<Intent>?

  fun createStickerBitmap(context: Context, rec: Rec, bitmap: Bitmap): ShareableStory? {
    val palette = Palette.Builder(bitmap).generate()
    // The constant serves as both default and "not found" marker, so each fallback runs only when
    // the previous target had no swatch: vibrant, then light vibrant, then dark vibrant, else the
    // constant itself.
    var backgroundColor = palette.getColorForTarget(Target.VIBRANT, -0xAD8645)
    if (backgroundColor == -0xAD8645) {
      backgroundColor = palette.getColorForTarget(Target.LIGHT_VIBRANT, -0xAD8645)
    }
    if (backgroundColor == -0xAD8645) {
      backgroundColor = palette.getColorForTarget(Target.DARK_VIBRANT, -0xAD8645)
    }

    // Masking drops the alpha byte so the string always has six hex digits, e.g. 0xFF3366CC
    // becomes "#3366CC".
    val primaryStoryAssetBackgroundColor = String.format("#%06X", 0xFFFFFF and backgroundColor)
    val secondaryStoryAssetBackgroundColor = "0x000017"

    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = LinearLayout(context)
    // With attachToRoot true the layout goes inside the LinearLayout, so its views are found
    // through that wrapper.
    inflater.inflate(
      R.layout.shareable_story,
      view,
      true
    )

    val storySticker = view.findViewById<ImageView>(R.id.storySticker)
    storySticker.setImageBitmap(bitmap)
    val storyTitle = view.findViewById<TextView>(R.id.storyTitle)
    storyTitle.text = rec.title
    val storyProgram = view.findViewById<TextView>(R.id.storyProgram)
    storyProgram.text = rec.program
    // The view is never attached to a window, so measure and layout must run by hand before draw;
    // without them the measured size stays zero and createBitmap throws.
    view.measure(
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    val returnedBitmap = Bitmap.createBitmap(
      view.measuredWidth,
      view.measuredHeight,
      Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(returnedBitmap)
    view.draw(canvas)

    try {
      val path = context.cacheDir
      val f = File(path, "images")
      f.mkdirs()
      // Fixed name: each call overwrites the previous sticker, so an earlier URI shows the newest
      // image.
      val fileName = "$f/story_image.png"
      val out = FileOutputStream(fileName)
      returnedBitmap.compress(
        Bitmap.CompressFormat.PNG,
        100,
        out
      )
      out.close()
      val file = File(f, "story_image.png")
      // The authority must match a manifest FileProvider whose paths cover cache/images; otherwise
      // getUriForFile throws IllegalArgumentException, which this catch does not handle.
      val contentUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
      return ShareableStory(contentUri, primaryStoryAssetBackgroundColor, secondaryStoryAssetBackgroundColor)
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return null
  }

  fun createStoryIntents(
    context: Context,
    story: ShareableStory
  ): Array<Intent> {
    // Both intents carry the same sticker URI and colors under identical extra keys.
    with(story) {
      // For Instagram
      val instaIntent =
        Intent("com.instagram.share.ADD_TO_STORY").apply {
          // The flag grants read access to whichever app handles the intent; grantUriPermission
          // below also grants the named package directly.
          flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
          type = "image/jpg"

          putExtra("interactive_asset_uri", stickerUri)
          putExtra("top_background_color", primaryBackgroundColor)
          putExtra("bottom_background_color", secondaryBackgroundColor)
        }
      context.grantUriPermission(
        "com.instagram.android",
        stickerUri,
        Intent.FLAG_GRANT_READ_URI_PERMISSION
      )


      // For Facebook
      val facebookIntent =
        Intent("com.facebook.stories.ADD_TO_STORY").apply {
          putExtra("com.facebook.platform.extra.APPLICATION_ID", "YOUR_FACEBOOK_APP_ID")
          type = "image/*"
          putExtra("interactive_asset_uri", stickerUri)
          putExtra("top_background_color", primaryBackgroundColor)
          putExtra("bottom_background_color", secondaryBackgroundColor)
          flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
      context.grantUriPermission(
        "com.facebook.katana",
        stickerUri,
        Intent.FLAG_GRANT_READ_URI_PERMISSION
      )


      // Callers get both intents and choose which to start; no installed handler is checked here.
      return arrayOf(instaIntent, facebookIntent)
    }
  }
}
