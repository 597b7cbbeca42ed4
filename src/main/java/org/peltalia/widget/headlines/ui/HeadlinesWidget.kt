/*
 * Drives the headlines home-screen widget: loadData reads headline records from the local
 * database, drops those lacking text or a URL, caches each image as a small local file through
 * Glide, and returns either an error state or a list state. The base class stores that result in
 * the class-wide uiState and updates each placed instance. Content wraps the state's own layout in
 * a themed column under a top bar holding a logo, the title and a refresh button that broadcasts
 * an update to HeadlinesWidgetReceiver. Each instance shows the loading layout until its own
 * Glance preferences hold hasLoadedPreviouslyKey as true.
 */
package org.peltalia.widget.headlines.ui

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.glance.AndroidResourceImageProvider
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.LocalContext
import androidx.glance.LocalState
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.text.Text
import com.bumptech.glide.Glide
import com.peltalia.rad.appGraph
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.peltalia.home.data.repo.local.HomeDb
import org.peltalia.reading.data.model.HeadlineWidgetTextRec
import org.peltalia.util.data.toFormattedTime
import org.peltalia.widget.R
import org.peltalia.widget.headlines.data.HeadlinesWidgetRepo
import org.peltalia.widget.headlines.data.WidgetHeadline
import org.peltalia.widget.headlines.ui.state.HeadlinesState
import org.peltalia.widget.theme.LocalColorComposition
import org.peltalia.widget.theme.LocalTypographyComposition
import org.peltalia.widget.theme.WidgetTheme
import org.peltalia.util.immutablePendingIntentUpdateCurrent

/**
 * Per-widget flag kept in each instance's Preferences state; Content treats a missing value as
 * false and keeps showing the loading layout until it reads true.
 */
val hasLoadedPreviouslyKey: Preferences.Key<Boolean> = booleanPreferencesKey("hasloadedPreviously")

class HeadlinesWidget : BaseGlanceWidget<HeadlinesState>(HeadlinesState.Loading()) {

    // Each new object starts a background load at once, using the application context because the
    // constructor receives no context of its own.
    init {
        Log.d("WidgetDebug", "init HeadlinesWidget()")
        initiateLoad(appGraph().appCtx())
    }

    // Preferences-backed state is what lets Content cast LocalState.current to Preferences;
    // another definition would make that cast fail.
    override val stateDefinition: GlanceStateDefinition<*>  get() = PreferencesGlanceStateDefinition

    // When called from initiateLoad this runs in the IO coroutine, so the blocking database query
    // and the Glide get calls below stay off the main thread.
    override suspend fun loadData() : HeadlinesState {
        Log.d("WidgetDebug", "Widget loadData() calling repo")

        val repo = HeadlinesWidgetRepo(appGraph().appCtx())
        // onDelete reads this lateinit field when it is set, and builds its own repo when no
        // load has run yet.
        this.repo = repo

        val headlineRecs: List<HeadlineWidgetTextRec> =
            HomeDb.instance(repo.ctx).getModuleDao().widgetHeadlineRecs()
        Log.d("WidgetDebug", "headlineRecs size is ${headlineRecs.size}")
        // Only an empty query result gives the error state; records that are all filtered out
        // below still give a list state, with an empty list.
        if (headlineRecs.isEmpty()) {
            return HeadlinesState.Error()
        }

        // mapNotNull drops a record whose textRec or url is null, while a record whose image fails
        // to download is kept with a null imageUri. For example, three records where one lacks
        // textRec and one image download throws give two headlines, one of them without an image.
        val headlines = headlineRecs.mapNotNull { rec ->
            val textRec = rec.textRec ?: return@mapNotNull null
            val monthDayFormat = SimpleDateFormat("MMMM d", Locale.US)
            val monthDayYearFormat = SimpleDateFormat("MMMM d, yyyy", Locale.US)
            // download a 256x256 center-cropped copy of the image and point the widget at the local file
            val imageUri = textRec.image?.let { image ->
                try {
                    // Blocks until Glide has the center-cropped 256 by 256 file, then turns that
                    // file into a string URI the widget can load locally.
                    Glide.with(appGraph().appCtx())
                        .downloadOnly()
                        .load(image)
                        .centerCrop()
                        .submit(256, 256)
                        .get()
                        .toUri()
                        .toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val uid = textRec.uid
            textRec.url?.let { url ->
                WidgetHeadline(
                    textRec.title,
                    imageUri,
                    uid,
                    url,
                    textRec.date.toFormattedTime(Date(), monthDayFormat, monthDayYearFormat, Calendar.getInstance()),
                    textRec.hasAudio
                )
            }
        }
        return HeadlinesState.HeadlinesList(repo.ctx, headlines)
    }

    lateinit var repo :HeadlinesWidgetRepo
    // super.onDelete runs first so Glance handles the removed id before the repo's cleanUp runs
    // with the incoming context.
    override suspend fun onDelete(context: Context, id: GlanceId) {
        super.onDelete(context, id)
        Log.d("WidgetDebug", "onDelete() $id")
        (if (::repo.isInitialized) repo else HeadlinesWidgetRepo(appGraph().appCtx())).cleanUp(context)
    }

    // Formatted once when the object is built, so the refresh button shows the time this object
    // was created, such as 3:07 PM, not the time of the latest render.
    val timeLastUpdate = SimpleDateFormat("h:mm a").format(Date()).toString()

    @Composable
    private fun RefreshButton(text: String) {

        // A classic RemoteViews layout wrapped in AndroidRemoteViews lets the button take text
        // through setTextViewText and a plain click PendingIntent.
        val remoteViews =
            RemoteViews(
                appGraph().appCtx().packageName,
                R.layout.image_button_refresh)
        // A tap reaches HeadlinesWidgetReceiver as ACTION_APPWIDGET_UPDATE, which starts a fresh
        // load there, and the replaceWorker extra makes it reschedule the periodic worker with the
        // REPLACE policy.
        val intent: Intent =  Intent(appGraph().appCtx(), HeadlinesWidgetReceiver::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // always set this flag when sending a refresh
        intent.putExtra("replaceWorker", true)
        remoteViews.setTextViewText(R.id.imageButton_refresh, text)

        // The request code is fixed at 0 and the intent carries no per-widget data, so every
        // placed instance's button sends the same broadcast.
        remoteViews.setOnClickPendingIntent(
            R.id.imageButton_refresh,
            PendingIntent.getBroadcast(
                LocalContext.current,
                0,
                intent,
                immutablePendingIntentUpdateCurrent()
            )

        )
        AndroidRemoteViews(
            remoteViews
        )
    }

    @Composable
    private fun TopBarContent() {
        Log.d("WidgetDebug", "Widget TopBarContent()")
        val modifier: GlanceModifier = GlanceModifier
            .fillMaxWidth()
        // The two defaultWeight spacers split the free width equally, placing the title midway
        // between the logo and the refresh button.
        Row(
            modifier = modifier.background(LocalColorComposition.current.background).padding(16.dp, 2.dp, 0.dp, 10.dp),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
                Image(
                    provider = AndroidResourceImageProvider(R.drawable.npr_logo),
                    contentDescription = "npr logo",
                )
                Spacer(modifier= GlanceModifier.defaultWeight())

                Text(text= "Top Headlines", style = LocalTypographyComposition.current.h1)
            Spacer(modifier= GlanceModifier.defaultWeight())
            Column(
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.End
            ) {
                RefreshButton(timeLastUpdate)
            }

        }
        Row (modifier=GlanceModifier
            .fillMaxWidth()) {

        }
    }

    @Composable
    fun ParentWrapper(
        content: @Composable () -> Unit
    ){
        Log.d("WidgetDebug", "Widget ParentWrapper()")
        // The theme wraps the whole layout so the color and typography locals read in
        // TopBarContent resolve from it.
        WidgetTheme{
            // The drawable background and 8dp vertical padding frame the top bar and the state's
            // layout, stacked from the top and centered horizontally.
            Column (modifier = GlanceModifier
                .fillMaxSize()
                .background(AndroidResourceImageProvider(R.drawable.background_widget))
                .padding(vertical = 8.dp),
                verticalAlignment = Alignment.Top,
                horizontalAlignment = Alignment.CenterHorizontally
                ){


                TopBarContent()
                content()

            }
        }
    }


    @Composable
    override fun Content(uiState: HeadlinesState) {
        // Reads this instance's own Glance preferences, so each placed widget decides separately;
        // the shared uiState is not shown until the flag is true.
        val hasLoadedPreviously = (LocalState.current as Preferences)[hasLoadedPreviouslyKey] ?: false
        Log.d("WidgetDebug", "HeadlinesWidget Content $uiState hasLoaded $hasLoadedPreviously")
        ParentWrapper{
            if (hasLoadedPreviously){
                uiState.ComposeLayout()
            }else{
                HeadlinesState.Loading().ComposeLayout()
            }
        }

    }



}
