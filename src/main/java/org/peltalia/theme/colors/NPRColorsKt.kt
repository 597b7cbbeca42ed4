/*
 * Builds three Material palettes with darkColors from Long ARGB constants read by Color(Long),
 * plus a standalone Red. The palettes share constants: nprBrandPrimary feeds all three and
 * defaultSegoeUiSecondary feeds two, so editing one constant changes every palette that uses it.
 * Any parameter that is not passed keeps the darkColors default.
 */
package org.peltalia.theme.colors

import androidx.compose.material.darkColors
import androidx.compose.ui.graphics.Color

private const val nprBrandPrimary = 0xFF006AFF

private const val nprSecondary = 0xFF737373

private const val nprSecondaryVariant = 0xFFB2B2B2

private const val nprBackground = 0xFF001533

private const val nprPrimaryVariant = 0xFF99C4FF

private const val onError = 0xFF002B66

/**
 * surface reuses the background constant, so surface and background match. The onError argument
 * takes its value from the private top-level constant of the same name.
 */
val NPRColors = darkColors(
    primary = Color(nprBrandPrimary),
    primaryVariant = Color(nprPrimaryVariant),
    secondary = Color(nprSecondary),
    secondaryVariant = Color(nprSecondaryVariant),
    background = Color(nprBackground),
    surface = Color(nprBackground),
    onSurface = Color.White,
    onBackground = Color.White,
    onError = Color(onError)
)

private const val defaultBackground = 0xFFF2F2F2
private const val defaultPrimary = 0xFF333333
private const val defaultSegoeUiSecondary = 0xFFCCCCCC
private const val defaultOnBackground = 0xFF737373
private const val defaultSegoeUiSurface = 0xFF666666

/**
 * primaryVariant and onBackground share one constant, and onSurface is Black. Because it is built
 * with darkColors, isLight stays false whatever the background value.
 */
val DefaultMiniPlayerThemeColors = darkColors(
    primary = Color(defaultPrimary),
    primaryVariant = Color(defaultOnBackground),
    secondary = Color(nprBrandPrimary),
    secondaryVariant = Color(defaultSegoeUiSecondary),
    background = Color(defaultBackground),
    surface = Color(defaultSegoeUiSurface),

    onSurface = Color.Black,
    onBackground = Color(defaultOnBackground)
)

/**
 * Belongs to no palette here and is exported on its own.
 */
val Red = Color(0xFFDE2122)

private const val sponsorshipBackground = 0xFFE5F0FF

private const val sponsorshipOnBackground = 0xFF004099

// primary keeps the darkColors default
val SponsorshipMiniPlayerThemeColors = darkColors(
    primaryVariant = Color(nprBrandPrimary),
    secondary = Color(nprBrandPrimary),
    secondaryVariant = Color(defaultSegoeUiSecondary),
    background = Color(sponsorshipBackground),
    surface = Color.White,
    onBackground = Color(sponsorshipOnBackground),
    onSurface = Color(nprBrandPrimary)
)
