/*
 * Holds the named color slots of one theme: accent colors in several strengths, a gray ramp, a
 * gradient brush, and role colors for background, text and cards. Palettes.kt fills two instances
 * and SecurityConnectTheme mixes them.
 */
package com.pelnodor.securityconnect.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Every slot is required, so adding one means updating both palettes and the theme function.
 */
data class ColorTheme(
    val blue: Color,
    val blue30: Color,
    val green: Color,
    val mediumGreen: Color,
    val lightGreen: Color,
    val sand: Color,
    val mediumSand: Color,
    val lightSand: Color,
    val terracotta: Color,
    val mediumTerracotta: Color,
    val lightTerracotta: Color,
    val black: Color,
    val darkGray: Color,
    val gray: Color,
    val mediumGray: Color,
    val lightGray: Color,
    val white: Color,
    val gradient: Brush,
    val heavenly: Color,
    val background: Color,
    val textColor: Color,
    val subTextColor: Color,
    val cardColor: Color
)
