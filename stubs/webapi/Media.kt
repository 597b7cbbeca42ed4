/*
 * Part of the stand-in for the app's web API (see WebApiStandIn): the media it links to, made in
 * code: a solid-colour PNG per image name, a short WAV tone per audio name, a small HTML page per
 * story.
 */
package org.peltalia.stubs.webapi

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.serialization.json.JsonObject

/** A 96x96 PNG in a colour taken from the name, so that different images look different. */
internal fun png(name: String): ByteArray {
    val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.5f, 0.8f)
    g.fillRect(0, 0, 96, 96)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** Three seconds of a sine tone (8 kHz, 16-bit mono PCM), its pitch taken from the name. */
internal fun wav(name: String): ByteArray {
    val rate = 8000
    val samples = rate * 3
    val pitch = 220 + (name.hashCode() and 0xff)
    val out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    out.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
    out.putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
    out.put("data".toByteArray()).putInt(samples * 2)
    for (i in 0 until samples) out.putShort((sin(2 * PI * pitch * i / rate) * 8000).toInt().toShort())
    return out.array()
}

/** The reader's page for a story: its title, date and paragraphs. */
internal fun storyPage(story: JsonObject) = buildString {
    append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${story.str("title")}</title></head><body>")
    append("<h1>${story.str("title")}</h1><p><i>${story.str("provider")}, ${story.str("date").take(10)}</i></p>")
    story.strings("body").forEach { append("<p>$it</p>") }
    append("</body></html>")
}
