/*
 * Declares the CompositionLocal keys that carry theme colors and text styles to composables.
 */
package com.pelnodor.securityconnect.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalThemeColors = staticCompositionLocalOf<ColorTheme> {
    // The default throws IllegalStateException, so a read outside a provider fails instead of
    // returning fallback values.
    error("No colors provided")
}

val LocalThemeTextStyle = staticCompositionLocalOf<TextStyleTheme> {
    error("No style provided")
}
