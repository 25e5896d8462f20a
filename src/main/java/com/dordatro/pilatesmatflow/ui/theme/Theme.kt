/*
 * Builds the app's Material 3 theme. Fixed brand colors feed a light and a dark color scheme.
 * PilatesTheme picks one of them from the system dark-mode setting and pairs it with a shared
 * typography before drawing its content.
 */
package com.dordatro.pilatesmatflow.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Brand colors; the color scheme is picked from the system's light/dark
// setting automatically.
val Teal = Color(0xFF2F6F6A)
val TealDeep = Color(0xFF1E4A47)
val Clay = Color(0xFFC8754A)
val Sand = Color(0xFFF6F1EA)
val Linen = Color(0xFFEDE5DA)
val Ink = Color(0xFF22302E)

/**
 * Any color role not set here keeps lightColorScheme's default. Primary and secondary use the
 * brand Teal and Clay, with white text on top.
 */
private val Light: ColorScheme = lightColorScheme(
    primary = Teal,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFD5E6E3),
    onPrimaryContainer = TealDeep,
    secondary = Clay,
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFF3DED1),
    onSecondaryContainer = Color(0xFF5A2E16),
    background = Sand,
    onBackground = Ink,
    surface = Sand,
    onSurface = Ink,
    surfaceVariant = Linen,
    onSurfaceVariant = Color(0xFF55625F),
    outline = Color(0xFFB9B0A4),
)

/**
 * The dark scheme swaps the brand colors for lighter tints so accents stay readable on a dark
 * background. TealDeep moves from text color in Light to the container fill here, and the light
 * container tint becomes the text on it.
 */
private val Dark: ColorScheme = darkColorScheme(
    primary = Color(0xFF8CC7BF),
    onPrimary = Color(0xFF0B2E2B),
    primaryContainer = TealDeep,
    onPrimaryContainer = Color(0xFFD5E6E3),
    secondary = Color(0xFFE9A880),
    onSecondary = Color(0xFF3D1A07),
    secondaryContainer = Color(0xFF6B3A1F),
    onSecondaryContainer = Color(0xFFF3DED1),
    background = Color(0xFF141A19),
    onBackground = Color(0xFFE4E9E7),
    surface = Color(0xFF141A19),
    onSurface = Color(0xFFE4E9E7),
    surfaceVariant = Color(0xFF243130),
    onSurfaceVariant = Color(0xFFB4C1BE),
    outline = Color(0xFF4F5D5A),
)

/**
 * Only the listed styles are overridden; every other Typography slot keeps the Material 3 default.
 * The display and headline styles use the system serif family.
 */
private val AppType = Typography(
    displayLarge = TextStyle(fontFamily = FontFamily.Serif, fontWeight = FontWeight.Normal, fontSize = 72.sp),
    headlineLarge = TextStyle(fontFamily = FontFamily.Serif, fontWeight = FontWeight.Normal, fontSize = 34.sp, lineHeight = 40.sp),
    headlineMedium = TextStyle(fontFamily = FontFamily.Serif, fontWeight = FontWeight.Normal, fontSize = 28.sp, lineHeight = 34.sp),
    titleMedium = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 16.sp),
    bodyLarge = TextStyle(fontSize = 17.sp, lineHeight = 25.sp),
    bodyMedium = TextStyle(fontSize = 15.sp, lineHeight = 21.sp),
    labelLarge = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.3.sp),
    labelMedium = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium, letterSpacing = 1.2.sp),
)

@Composable
fun PilatesTheme(content: @Composable () -> Unit) {
    // isSystemInDarkTheme is read on each composition, so the scheme follows the current system
    // setting rather than one stored choice.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) Dark else Light,
        typography = AppType,
        content = content,
    )
}
