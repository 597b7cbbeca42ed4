/*
 * Tears down headline-widget support once no HeadlinesWidget remains placed: it clears the
 * preference flag, cancels the unique refresh work and deletes stored widget headline records.
 */
package org.peltalia.widget.headlines.data

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.work.WorkManager
import org.peltalia.home.data.repo.local.HomeDb
import org.peltalia.util.PreferenceUtils
import org.peltalia.widget.headlines.ui.HeadlinesWidget

class HeadlinesWidgetRepo(
    val ctx: Context
) {
    suspend fun cleanUp(context: Context) {
        val manager = GlanceAppWidgetManager(context)
        val ids = manager.getGlanceIds(HeadlinesWidget::class.java)

        // With any widget still placed, cleanUp does nothing; it uses its context argument, not
        // ctx.
        if (ids.isEmpty()) {
            PreferenceUtils.updateHasHeadlinesWidget(context, false)

            val work = WorkManager.getInstance(context)
            work.cancelUniqueWork("headlinesWidgetRefresh")

            val homeDb = HomeDb.instance(context)
            val moduleDao = homeDb.getModuleDao()

            moduleDao.deleteAllWidgetHeadlineRecs()
        }
    }
}
