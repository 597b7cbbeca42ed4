/*
 * Parses the URL into a Uri and hands it to the Context navigate extension, catching no
 * exceptions.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import android.net.Uri
import org.peltalia.util.navigate

object DeeplinkClickHandler: Function2<String, Context, Unit> {
    override fun invoke(url: String, ctx: Context) {
        val uri = Uri.parse(url)
        ctx.navigate(uri)
    }
}
