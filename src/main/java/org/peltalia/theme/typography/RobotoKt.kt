/*
 * Defines a Material Typography that overrides ten text styles. Each of them uses the platform
 * default font family and a normal or italic style. The styles that are not passed, h5, h6 and
 * overline, keep Typography's defaults. Sizes come in pairs that differ only by weight or
 * alignment: h3 and h4, subtitle1 and subtitle2, body1 and body2.
 */
package org.peltalia.theme.typography

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Most line heights are about 1.172 times the font size: 16sp gives 18.75sp, 20sp gives 23.44sp,
 * 13sp gives 15.23sp and 10sp gives 11.72sp. h1 is tighter, at 31.36sp for 31sp, while h2 keeps
 * the ratio at 29.3sp for 25sp. h4 alone sets a text alignment, which is centered.
 */
val NPRTypography = Typography(
    h1 = TextStyle(
        lineHeight = 31.36.sp,
        fontSize = 31.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default
    ),
    h2 = TextStyle(
        lineHeight = 29.3.sp,
        fontSize = 25.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default
    ),
    h3 = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 23.44.sp
    ),
    h4 = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 23.44.sp,
        textAlign = TextAlign.Center
    ),
    subtitle1 = TextStyle(
        fontSize = 13.sp,
        lineHeight = 15.23.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default
    ),
    subtitle2 = TextStyle(
        fontSize = 13.sp,
        lineHeight = 15.23.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default
    ),
    body1 = TextStyle(
        fontSize = 16.sp,
        lineHeight = 18.75.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default
    ),
    body2 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.75.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default
    ),
    button = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        lineHeight = 18.75.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = FontFamily.Default
    ),
    caption = TextStyle(
        fontSize = 10.sp,
        lineHeight = 11.72.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Italic,
        fontFamily = FontFamily.Default
    ),
)
