/*
 * Background job that fetches the top-headlines module, stores its text items as widget headline
 * records in the local database, then redraws every placed HeadlinesWidget. doWork chooses the
 * outcome; updateExistingWidgets runs on every branch, so widgets are redrawn whether or not the
 * fetch worked.
 */
package org.peltalia.widget.headlines

import android.content.Context
import android.util.Log
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.home.data.model.ModuleDocument
import org.peltalia.home.data.repo.local.HomeDb
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.reading.data.model.HeadlineWidgetTextRec
import org.peltalia.reading.data.model.TextItemDocument
import org.peltalia.reading.data.model.toAppModel
import org.peltalia.widget.headlines.ui.HeadlinesWidget
import org.peltalia.widget.headlines.ui.hasLoadedPreviouslyKey

class HeadlinesWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        Log.d("WidgetDebug", "doWork()")
        val url = "${ListeningService.url}/modules/topHeadlines/module"
        val result = ListeningService.ModuleWithUrl(url)
        // Success stores fresh records and reports success; Failure or any other result skips
        // storage and returns retry, so WorkManager reschedules the job.
        return if (result is Success) {
            Log.d("WidgetDebug", "result SUCCESS")

            // Both casts are unchecked: a payload that isn't a ModuleDocument, or an item that
            // isn't a TextItemDocument, throws ClassCastException out of doWork.
            val items = (result.data as ModuleDocument).items
            val recs = items.map { HeadlineWidgetTextRec((it as TextItemDocument).toAppModel()) }

            val homeDb = HomeDb.instance(applicationContext)
            val moduleDao = homeDb.getModuleDao()

            moduleDao.insertAndReplaceExistingWidgetHeadlineRecs(recs)

            // Called only after the insert returns, so the redraw starts once the new records are
            // stored.
            updateExistingWidgets()
            Result.success()
        } else if (result is Failure) {
            Log.d("WidgetDebug", "result Failure ${result.error}")

            updateExistingWidgets()
            Result.retry()
        } else {
            Log.d("WidgetDebug", "result else happened")

            updateExistingWidgets()
            Result.retry()
        }
    }

    suspend fun updateExistingWidgets() {
        val glanceAppWidgetManager = GlanceAppWidgetManager(applicationContext)
        val glanceIds = glanceAppWidgetManager.getGlanceIds(HeadlinesWidget::class.java)
        glanceIds.forEach { glanceId ->
            Log.d("WidgetDebug", "updating widget $glanceId")
            // The flag is written before update, so the redraw already sees it, even after a
            // failed fetch.
            updateAppWidgetState(applicationContext, glanceId) { widgetState ->
                widgetState[hasLoadedPreviouslyKey] = true
            }
            val widget = HeadlinesWidget()
            widget.update(applicationContext, glanceId)
        }
    }
}
