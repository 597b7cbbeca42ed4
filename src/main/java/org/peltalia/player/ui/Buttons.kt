/*
 * Compose button widgets for the player screens, each wrapping a Material component with the app's
 * theme colors, shapes and dimensions. PrimaryButton and SecondaryButton take a state object and
 * use with(state), so their text and onClick come from that state. The primary button loads its
 * optional icon from a URL through Coil, while the secondary button paints its icon from a
 * drawable resource. The two play-control functions take the click handler and content directly.
 */
package org.peltalia.player.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.request.ImageRequest
import com.google.accompanist.coil.rememberCoilPainter
import org.peltalia.player.ui.state.PrimaryButtonState
import org.peltalia.player.ui.state.SecondaryButtonState
import org.peltalia.theme.LocalAppDimens
import org.peltalia.theme.R
import org.peltalia.theme.colors.Red

/**
 * Renders the text as a small red pill, padded 8dp horizontally and 2dp vertically, using the
 * theme's onSurface text color.
 */
@Composable
fun Badge(
    text: String,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = Red
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(
                horizontal = 8.dp,
                vertical = 2.dp
            ),
            color = MaterialTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1,
        )
    }
}

/**
 * Paints a drawable resource as an icon with an explicit tint; resourceId must name a drawable,
 * because painterResource loads it.
 */
@Composable
fun ButtonIcon(
    modifier: Modifier = Modifier,
    @DrawableRes resourceId: Int,
    tint: Color,
    description: String
) {
    Icon(
        painter = painterResource(id = resourceId),
        contentDescription = description,
        modifier = modifier,
        tint = tint
    )
}

/**
 * Inside with(state), the bare names onClick and text resolve to the state's members, not to outer
 * variables.
 */
@Composable
fun PrimaryButton(
    state: PrimaryButtonState,
    modifier: Modifier = Modifier,
) = with(state) {
    Button(
        modifier = modifier,
        onClick = onClick,
        shape = RoundedCornerShape(22.dp),
        contentPadding = PaddingValues(
            horizontal = LocalAppDimens.current.padding,
            vertical = 0.dp
        ),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = MaterialTheme.colors.primary,
            contentColor = MaterialTheme.colors.onBackground
        ),
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = LocalAppDimens.current.padding,
                vertical = LocalAppDimens.current.padding,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is drawn only when iconUrl is non-null, and the 8dp end padding separates
            // it from the text.
            state.iconUrl?.let {
                val density = LocalDensity.current
                // Load the icon at its displayed size of 16dp
                val size = density.run { 16.dp.toPx() }.toInt()
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(data = it)
                    .size(size, size)

                // previewPlaceholder is the drawable that Compose previews show in place of the
                // network image.
                val painter = rememberCoilPainter(
                    request = request.build(),
                    previewPlaceholder = R.drawable.ic_podcast_default
                )

                // No tint is passed, so Icon's default content-color tint is applied to the loaded
                // image. A null description marks the icon as decorative, since the text carries
                // the label.
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 8.dp)
                )
            }

            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.button,
            )
        }
    }
}

@Composable
fun PrimaryPlayControl(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // The caller supplies the content and its colors, and this function sets only the onBackground
    // fill.
    FloatingActionButton(
        modifier = modifier,
        onClick = onClick,
        backgroundColor = MaterialTheme.colors.onBackground,
        content = content
    )
}

@Composable
fun SecondaryButton(
    state: SecondaryButtonState,
    modifier: Modifier = Modifier
) = with(state) {
    // Outlined with a 1dp primaryVariant border on a surface-colored background, using the theme's
    // large shape.
    OutlinedButton(
        modifier = modifier,
        onClick = onClick,
        shape = MaterialTheme.shapes.large,
        border = BorderStroke(1.dp, SolidColor(MaterialTheme.colors.primaryVariant)),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 8.dp
        ),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = MaterialTheme.colors.surface,
            contentColor = MaterialTheme.colors.primaryVariant
        ),
    ) {
        // The Spacer is emitted only together with the icon, so a text-only button has no leading
        // gap.
        state.icon?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = text,
                tint = MaterialTheme.colors.onSurface
            )
            Spacer(
                modifier = Modifier.width(LocalAppDimens.current.padding),
            )
        }

        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1,
        )
    }
}

@Composable
fun SecondaryPlayControl(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
    content: @Composable () -> Unit
) {
    // A null onClick disables the button, and the no-op lambda satisfies IconButton's non-null
    // onClick parameter.
    IconButton(
        modifier = modifier,
        onClick = onClick ?: {},
        enabled = onClick != null,
        content = content
    )
}
