/*
 * Parcelable content module item holding the display data for one text entry, including title,
 * images, date, provider and render type.
 */
package org.peltalia.reading.data.model

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize
import org.peltalia.home.data.model.ContentModuleItem

@Parcelize
data class TextRec(
    val uid: String,
    val title: String,
    val image: String?,
    val url: String?,
    val hasAudio: Boolean,
    val slug: String?,
    val badge: String?,
    val label: String?,
    val description: String,
    val renderType: RenderType,
    val date: Date,
    val provider: String,
    val wideImage: String?,
) : ContentModuleItem, Parcelable
