/*
 * Turns a URL into an ACTION_VIEW intent titled "Topics" and passes it to the internal deeplink
 * handler with a null second argument.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.peltalia.util.handleInternalDeeplink

object TopicBrowseClickHnadler : (Context, String) -> Unit {
  override fun invoke(ctx: Context, url: String) {
    val intent = Intent()
    intent.data = Uri.parse(url)
    intent.action = Intent.ACTION_VIEW
    intent.putExtra("webPageTitle", "Topics")
    ctx.handleInternalDeeplink(intent, null)
  }
}
