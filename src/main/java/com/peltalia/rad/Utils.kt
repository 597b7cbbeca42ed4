/*
 * Builds Compose ImageBitmaps backed by platform Bitmaps, turning Compose configs and color spaces
 * into their Android equivalents and falling back where the running SDK lacks a feature. Several
 * steps depend on whether the device runs API 26 or newer, since that level adds color-space-aware
 * bitmap creation, half-float configs and hardware bitmaps. The file also exposes the shared app
 * graph and parses colon-separated timestamps into milliseconds.
 */
@file:JvmName("Utils")

package com.peltalia.rad

import android.graphics.Bitmap
import android.os.Build
import android.util.DisplayMetrics

import androidx.annotation.RequiresApi
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces

import org.peltalia.one.di.AppGraph
import org.peltalia.one.di.AppGraphInstance

/**
 * Creates the backing Bitmap with the platform config from toBitmapConfig and wraps it with
 * asImageBitmap.
 */
fun ImageBitmap(
    width: Int,
    height: Int,
    config: ImageBitmapConfig = ImageBitmapConfig.Argb8888,
    hasAlpha: Boolean = true,
    colorSpace: ColorSpace = ColorSpaces.Srgb
): ImageBitmap {
    val bitmap: Bitmap
    val bitmapConfig = config.toBitmapConfig()
    // The createBitmap overload that takes hasAlpha and a color space, and getAndroidColorSpace
    // itself, exist only from API 26.
    if (Build.VERSION.SDK_INT >= 26) {
        bitmap = Bitmap.createBitmap(
            null as DisplayMetrics?, width, height, bitmapConfig, hasAlpha,
            getAndroidColorSpace(colorSpace)
        )
    } else {
        // No color space can be passed on this path, so colorSpace is ignored and alpha is set on
        // the finished bitmap instead.
        bitmap = Bitmap.createBitmap(null as DisplayMetrics?, width, height, bitmapConfig)
        bitmap.setHasAlpha(hasAlpha)
    }
    return bitmap.asImageBitmap()
}

/**
 * F16 and Gpu fall back to ARGB_8888 below API 26 because RGBA_F16 and HARDWARE only exist from
 * then; Argb8888 and any other value also map to ARGB_8888.
 */
internal fun ImageBitmapConfig.toBitmapConfig(): Bitmap.Config = when (this) {
    ImageBitmapConfig.Alpha8 -> Bitmap.Config.ALPHA_8
    ImageBitmapConfig.Rgb565 -> Bitmap.Config.RGB_565
    ImageBitmapConfig.F16 ->
        if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.RGBA_F16 else Bitmap.Config.ARGB_8888
    ImageBitmapConfig.Gpu ->
        if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.HARDWARE else Bitmap.Config.ARGB_8888
    else -> Bitmap.Config.ARGB_8888
}

/**
 * Matches each known ColorSpaces constant to its named platform space; any other color space, such
 * as a custom one, becomes SRGB, and ColorSpace.get then returns the platform instance.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal fun getAndroidColorSpace(colorSpace: ColorSpace): android.graphics.ColorSpace =
    when (colorSpace) {
        ColorSpaces.Srgb -> android.graphics.ColorSpace.Named.SRGB
        ColorSpaces.Aces -> android.graphics.ColorSpace.Named.ACES
        ColorSpaces.Acescg -> android.graphics.ColorSpace.Named.ACESCG
        ColorSpaces.AdobeRgb -> android.graphics.ColorSpace.Named.ADOBE_RGB
        ColorSpaces.Bt2020 -> android.graphics.ColorSpace.Named.BT2020
        ColorSpaces.Bt709 -> android.graphics.ColorSpace.Named.BT709
        ColorSpaces.CieLab -> android.graphics.ColorSpace.Named.CIE_LAB
        ColorSpaces.CieXyz -> android.graphics.ColorSpace.Named.CIE_XYZ
        ColorSpaces.DciP3 -> android.graphics.ColorSpace.Named.DCI_P3
        ColorSpaces.DisplayP3 -> android.graphics.ColorSpace.Named.DISPLAY_P3
        ColorSpaces.ExtendedSrgb -> android.graphics.ColorSpace.Named.EXTENDED_SRGB
        ColorSpaces.LinearExtendedSrgb -> android.graphics.ColorSpace.Named.LINEAR_EXTENDED_SRGB
        ColorSpaces.LinearSrgb -> android.graphics.ColorSpace.Named.LINEAR_SRGB
        ColorSpaces.Ntsc1953 -> android.graphics.ColorSpace.Named.NTSC_1953
        ColorSpaces.ProPhotoRgb -> android.graphics.ColorSpace.Named.PRO_PHOTO_RGB
        ColorSpaces.SmpteC -> android.graphics.ColorSpace.Named.SMPTE_C
        else -> android.graphics.ColorSpace.Named.SRGB
    }.let { android.graphics.ColorSpace.get(it) }

/**
 * Returns the graph held by AppGraphInstance on every call.
 */
fun appGraph(): AppGraph =
    AppGraphInstance.appGraph


// Converts an "h:m:s" timestamp into milliseconds
fun getTime(it: String): Long {
    // The string needs at least three parts, or indexing throws; hours and minutes must be whole
    // numbers, and seconds may be fractional and are truncated after scaling, so "1:02:03.5" gives
    // 3,600,000 + 120,000 + 3,500 = 3,723,500.
    val split = it.split(":")
    val hours = split[0].toLong() * 60 * 60 * 1000
    val minutes = split[1].toLong() * 60 * 1000
    val seconds = (split[2].toFloat() * 1000f).toLong()
    return hours + minutes + seconds
}
