package org.peltalia.widget.headlines.ui

import android.content.Context
import android.util.Log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.provideContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import java.util.concurrent.ConcurrentHashMap

/**
 * A single uiState is shared by every placed instance of the widget, and by every object of the
 * widget's class: a placed instance is drawn by the object that started its Glance session, while
 * each broadcast's receiver, Glance itself and the refresh worker make objects of their own. Content
 * always renders the value loaded last.
 */
abstract class BaseGlanceWidget<T>(defaultValue: T) : GlanceAppWidget() {
    @Suppress("UNCHECKED_CAST")
    var uiState: T by states.getOrPut(javaClass) { mutableStateOf(defaultValue) } as MutableState<T>

    override suspend fun provideGlance(context: Context, id: GlanceId) = provideContent { Content() }

    @Composable
    fun Content() {
        Log.d("WidgetDebug", "Base Content()")
        Content(uiState)
    }

    @Composable
    abstract fun Content(uiState: T)


    /**
     * The SupervisorJob keeps one failed load from cancelling later loads started on this scope.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun initiateLoad(context: Context) {
        Log.d("WidgetDebug", "Base initiateLoad()")

        // loadData runs on the IO dispatcher, and uiState is replaced before any update, so each
        // redraw reads the new value.
        coroutineScope.launch(Dispatchers.IO){
            uiState = loadData()
            Log.d("WidgetDebug", "Base initiateLoad() loadData complete")
            // Every placed HeadlinesWidget is redrawn. If none are placed, nothing is updated.
            val glanceIds: List<GlanceId> = GlanceAppWidgetManager(context)
                .getGlanceIds(HeadlinesWidget::class.java)

            for (id in glanceIds) {
                Log.d("WidgetDebug", "id is ${glanceIds}")
                update(context, id)
            }

        }
        // This logs before the load finishes, because launch returns at once.
        Log.d("WidgetDebug", "Base initiateLoad() loadData exited coroutine")

    }

    abstract suspend fun loadData(): T

    companion object {
        private val states = ConcurrentHashMap<Class<*>, MutableState<*>>()
    }
}
