/*
 * Models what the widget shows as a sealed class whose subclasses each draw a full widget body in
 * ComposeLayout: a centred loading row, a centred error message, or a lazy list of headlines.
 * Shared row-content lambdas supply the bodies of those rows and of the divider line. Each list
 * item attaches a run-callback action that stores contentUrl and uid under the keys declared here,
 * and HeadlineClickAction reads them back on tap. Colours and text styles come from composition
 * locals, so only inside WidgetTheme do they take the light palette instead of the Unspecified
 * defaults.
 */
package org.peltalia.widget.headlines.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.background
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import org.peltalia.widget.theme.LocalColorComposition
import org.peltalia.widget.theme.LocalTypographyComposition
import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews
import androidx.glance.AndroidResourceImageProvider
import androidx.glance.Image
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.appwidget.ImageProvider
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.itemsIndexed
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import org.peltalia.widget.R
import org.peltalia.widget.headlines.data.WidgetHeadline

/**
 * HeadlineClickAction reads values with these same Key objects, so the names here and the lookups
 * there must stay matched.
 */
val urlParameter = ActionParameters.Key<String>("url")
val uidParameter = ActionParameters.Key<String>("uid")

/**
 * Body of the Loading row: the label, then a 32dp spinner whose 8dp start padding keeps it apart
 * from the text.
 */
val loadingContent: @Composable RowScope.() -> Unit = {
    val typography = LocalTypographyComposition.current

    Text(
        text = "Loading...",
        style = typography.body1
    )

    CircularProgressIndicator(
        modifier = GlanceModifier
            .width(32.dp)
            .height(32.dp)
            .padding(start = 8.dp)
    )
}

val errorContent: @Composable RowScope.() -> Unit = {
    val typography = LocalTypographyComposition.current

    Text(
        text = "Update failed. Please refresh.",
        style = typography.body1
    )
}

/**
 * Empty body for rows whose only visible part is their background, such as the divider line.
 */
val emptyContent: @Composable RowScope.() -> Unit = { }

/**
 * A full-width row 1dp tall, filled with the surface colour, forms the visible separator line.
 */
val dividerContent: @Composable RowScope.() -> Unit = {
    val modifier = GlanceModifier
        .fillMaxWidth()
        .height(1.dp)
    val colors = LocalColorComposition.current

    Row(modifier = modifier.background(colors.surface), content = emptyContent)
}

/**
 * The caller picks a subclass for the current data and calls ComposeLayout inside a composition.
 */
sealed class HeadlinesState {

    @Composable
    abstract fun ComposeLayout()

    class Loading : HeadlinesState() {
        @Composable
        override fun ComposeLayout() {
            Row(
                modifier = GlanceModifier.fillMaxSize().background(LocalColorComposition.current.background),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalAlignment = Alignment.CenterVertically,
                content = loadingContent
            )
        }
    }

    class Error : HeadlinesState() {
        @Composable
        override fun ComposeLayout() {
            Row(
                modifier = GlanceModifier.fillMaxSize().background(LocalColorComposition.current.background),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalAlignment = Alignment.CenterVertically,
                content = errorContent
            )
        }
    }

    /**
     * The Context is used only for its package name, which RemoteViews needs to inflate the title
     * layout.
     */
    class HeadlinesList(val ctx: Context, val data: List<WidgetHeadline>) : HeadlinesState() {

        /**
         * Wraps the line in a row with 16dp horizontal padding on the background colour, so the
         * separator stops short of the widget edges.
         */
        @Composable
        private fun Divider() {
            Row(
                modifier = GlanceModifier.fillMaxWidth().padding(horizontal = 16.dp)
                    .background(LocalColorComposition.current.background),
                content = dividerContent
            )
        }

        @Composable
        private fun HeadlineListItem(headline: WidgetHeadline) {
            // A fixed 120dp row that is the tap target as a whole. It runs HeadlineClickAction
            // with this headline's url and uid.
            Row(
                modifier = GlanceModifier.fillMaxWidth().height(120.dp)
                    .background(LocalColorComposition.current.background)
                    .padding(16.dp)
                    .clickable(
                        actionRunCallback<HeadlineClickAction>(
                            parameters = actionParametersOf(
                                urlParameter to headline.contentUrl,
                                uidParameter to headline.uid
                            )
                        ),
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // defaultWeight lets the text column fill the width left over after the optional
                // logo.
                Column(
                    modifier = GlanceModifier.defaultWeight(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalAlignment = Alignment.Start
                ) {
                    HeadlineTitle(headline.title)
                    Label(headline.formattedTime, headline.hasAudio)
                }
                // The logo and its leading spacer appear only when image is non-null.
                headline.image?.let { Logo(it) }
            }
        }

        /**
         * Inflates R.layout.title_text in the app's package, sets the title on its text view, then
         * embeds those views in the Glance tree.
         */
        @Composable
        private fun HeadlineTitle(text: String) {
            val remoteViews = RemoteViews(
                ctx.packageName,
                R.layout.title_text
            ).apply {
                setTextViewText(
                    R.id.headline_title_textView,
                    text
                )
            }
            AndroidRemoteViews(remoteViews)
        }

        /**
         * Each part is optional: there is no time text when formattedTime is null and no megaphone
         * icon when hasAudio is false. With both absent, the row is empty.
         */
        @Composable
        private fun Label(formattedTime: String?, hasAudio: Boolean) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                formattedTime?.let {
                    Text(
                        it, style = LocalTypographyComposition.current.subtitle1
                    )
                }
                if (hasAudio) {
                    Image(
                        provider = AndroidResourceImageProvider(R.drawable.ic_megaphone),
                        contentDescription = "Has audio",
                        modifier = GlanceModifier.padding(start = 4.dp, top = 1.dp)
                    )
                }
            }
        }

        @Composable
        private fun Logo(imageString: String) {
            // Keeps 16dp between the text column and the logo.
            Spacer(modifier = GlanceModifier.width(16.dp))
            val imageUri = Uri.parse(imageString)
            val provider = ImageProvider(imageUri)
            // Size and corner radius come from dimension resources, not fixed dp values.
            val logoModifier = GlanceModifier
                .width(R.dimen.module_story_logo_size)
                .height(R.dimen.module_story_logo_size)
                .cornerRadius(R.dimen.module_logo_radius)
            Image(provider, "Logo of headline", modifier = logoModifier)
        }

        @Composable
        override fun ComposeLayout() {
            Log.d("WidgetDebug", "ComposeLayout() HeadlinesList size ${data.size}")
            LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
                // Every item except the last gets a divider below it. With three headlines,
                // indices 0 and 1 get one and index 2 (lastIndex) does not. An empty list draws no
                // rows.
                itemsIndexed(data) { index, headline ->
                    Column {
                        HeadlineListItem(headline)
                        if (index < data.lastIndex) {
                            Divider()
                        }
                    }
                }
            }
        }
    }
}
