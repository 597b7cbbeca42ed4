/*
 * Opens a URL through an ACTION_VIEW intent in an external activity; any failure, such as no
 * activity handling it, is printed and logged to the crash reporter.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.peltalia.rad.appGraph

object DonationClickHandler: Function2<Context, String, Unit> {
    override fun invoke(ctx: Context, url: String) {
        try{
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                // NEW_TASK lets the activity start from a Context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            ContextCompat.startActivity(ctx, intent, null)
        }catch (e: Exception) {
            e.printStackTrace()
            appGraph().crashReporter.logException(e)
        }

    }
}
