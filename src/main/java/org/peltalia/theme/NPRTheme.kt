/*
 * Sets up the Compose Material theming for the app. The main theme wraps its content in a
 * dimensions provider and then in a MaterialTheme built from the shared colors, typography and
 * shapes. The two mini-player themes start from that same typography and those shapes. Each swaps
 * in its own color set, replaces subtitle1 (the default one also replaces h4) with a fixed text
 * style, and rounds large shapes to 22dp. Dimension tokens reach descendants through a static
 * composition local that falls back to defaultDimensions when no provider sits above the reader.
 */
package org.peltalia.theme

import android.content.res.Configuration
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.peltalia.theme.colors.DefaultMiniPlayerThemeColors
import org.peltalia.theme.colors.NPRColors
import org.peltalia.theme.colors.SponsorshipMiniPlayerThemeColors
import org.peltalia.theme.designgrid.Dimensions
import org.peltalia.theme.designgrid.defaultDimensions
import org.peltalia.theme.shapes.logoShapes
import org.peltalia.theme.typography.NPRTypography

@Composable
fun NPRTheme(
    darkTheme: Boolean =
        LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit
) {
    val width = LocalConfiguration.current.smallestScreenWidthDp
    // Every screen width currently uses the same dimensions.
    val dimension = defaultDimensions
    // Dimensions are provided outside MaterialTheme, so everything inside the themed content can
    // read LocalAppDimens.
    ProvidesDimensions(dimension) {
        MaterialTheme(
            colors = NPRColors,
            typography = NPRTypography,
            shapes = logoShapes,
            content = content
        )
    }
}

@Composable
fun SponsorshipMiniPlayerTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider {
        // The copy replaces only subtitle1 and keeps every other style from NPRTypography. The new
        // TextStyle does not inherit the old subtitle1's other fields, so unset ones such as color
        // take TextStyle defaults.
        MaterialTheme(
            colors = SponsorshipMiniPlayerThemeColors,
            typography = NPRTypography.copy(
                subtitle1 = TextStyle(
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Normal,
                    fontSize = 16.sp,
                    lineHeight = 18.75.sp
                )
            ),
            shapes = logoShapes.copy(
                large = RoundedCornerShape(22.dp)
            ),
            content = content
        )
    }
}
@Composable
fun DefaultMiniPlayerTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider {
        // Here subtitle1 sets no font weight, while h4 is Medium and start-aligned. Both use a
        // 15.23sp line height on 13sp text, about 1.17 times the font size.
        MaterialTheme(
            colors = DefaultMiniPlayerThemeColors,
            typography = NPRTypography.copy(
                subtitle1 = TextStyle(
                    fontFamily = FontFamily.Default,
                    fontStyle = FontStyle.Normal,
                    fontSize = 13.sp,
                    lineHeight = 15.23.sp
                ),
                h4 = TextStyle(
                    fontFamily = FontFamily.Default,
                    fontStyle = FontStyle.Normal,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                    lineHeight = 15.23.sp
                )
            ),
            shapes = logoShapes. copy(
                large = RoundedCornerShape(22.dp)
            ),
            content = content
        )
    }
}





/**
 * Being static, a change in the provided value recomposes the whole provided subtree rather than
 * tracking individual readers.
 */
val LocalAppDimens = staticCompositionLocalOf { defaultDimensions }

@Composable
fun ProvidesDimensions(
    dimen: Dimensions,
    content: @Composable () -> Unit
) {
    // The first dimensions passed in are kept for the life of the composition.
    val dimensionTokens = remember { dimen }
    CompositionLocalProvider(
        LocalAppDimens provides dimensionTokens,
        content = content
    )
}

private val localButtonColors = staticCompositionLocalOf {
    // A reader of this local with no provider above it gets the sponsorship mini-player colors.
    SponsorshipMiniPlayerThemeColors
}
