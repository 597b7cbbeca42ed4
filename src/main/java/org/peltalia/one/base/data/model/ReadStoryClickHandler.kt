/*
 * Handles a tap on a text story by pending the rating with a null value, tracking a read
 * interaction, and then opening the story URL. URLs for which isNprDomain is true open the in-app
 * read story destination through the NavController. Any other URL goes to an external ACTION_VIEW
 * activity.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.peltalia.rad.appGraph
import org.peltalia.R
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.reading.data.model.TextRec
import org.peltalia.util.trackStoryInteraction

object ReadStoryClickHandler: Function4<TextRec, Context, (ModuleRating?) -> Unit, NavController, Unit> {
    override fun invoke(rec: TextRec, ctx: Context, pendRating: (ModuleRating?) -> Unit, navController: NavController) {
        // Rating and tracking run before the URL check, so a story with a null URL is still rated
        // and tracked but opens nothing.
        pendRating.invoke(null)
        trackStoryInteraction(Interaction.read, null, rec.uid, rec.url)
        rec.url?.let {
            if(it.isNprDomain())
                navController.navigate(
                    R.id.dest_readStory,
                    bundleOf(
                        "contentLink" to it
                    )
                )
            else{
                // A failure to start the external activity is only sent to the crash reporter and
                // is not printed.
                try {
                    // links outside the NPR domain open in an external app
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                    ctx.startActivity(intent)
                }catch (e: Exception){
                    appGraph().crashReporter.logException(e)
                }

            }
        }
    }
}
