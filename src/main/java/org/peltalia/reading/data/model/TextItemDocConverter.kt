/*
 * Maps a TextItemDocument to the app's TextRec by picking image sizes from its image links,
 * parsing the date and translating TextRenderType to RenderType.
 */
package org.peltalia.reading.data.model

import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.listening.data.model.findByRel

fun TextItemDocument.toAppModel(): TextRec {
    // Each size falls back to the "standard" image link when its own rel is missing, and stays
    // null without image links.
    val imageWideSize = links.image?.findByRel("wide")?.href ?: links.image?.findByRel("standard")?.href
    val imageSquareSize = links.image?.findByRel("square")?.href ?: links.image?.findByRel("standard")?.href
    val url = links.web?.get(0)?.href
    val date = standardDateFormatter().parse(attributes.date)
    val hasAudio = links.audio.isNullOrEmpty().not()

    return TextRec(
        uid = attributes.uid,
        title = attributes.title,
        image = imageSquareSize,
        url = url,
        hasAudio = hasAudio,
        slug = attributes.slug?.title,
        badge = attributes.slug?.badge?.title,
        label = attributes.label,
        description = attributes.description,
        renderType = when (attributes.renderType) {
            // The when covers all three TextRenderType values, so a new value needs a branch here.
            TextRenderType.standard -> RenderType.STANDARD
            TextRenderType.primary -> RenderType.PRIMARY
            TextRenderType.secondary -> RenderType.SECONDARY
        },
        provider = attributes.provider,
        date = date,
        wideImage = imageWideSize,
    )
}
