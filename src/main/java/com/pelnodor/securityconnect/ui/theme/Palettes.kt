/*
 * Defines the light and dark ColorTheme palettes as ARGB hex colors. They share every value except
 * darkGray, background, textColor, subTextColor and cardColor, and SecurityConnectTheme switches
 * only those five by mode. The gradient runs top to bottom from 0xFF0072FF to 0xFF00C6FF, and
 * heavenly repeats its bottom color. blue30 is blue with alpha 0x4D, which is 77 of 255, or about
 * 30 percent.
 */
package com.pelnodor.securityconnect.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// COLOR PALETTES
val lightPalettes = ColorTheme(
    blue = Color(0xFF5A45FF),
    blue30 = Color(0x4D5A45FF),
    green = Color(0xFF33CC8C),
    mediumGreen = Color(0xFFBFFFE4),
    lightGreen = Color(0xFFE4FFF4),
    sand = Color(0xFFCCB333),
    mediumSand = Color(0xFFFFF4BF),
    lightSand = Color(0xFFFFFBE4),
    terracotta = Color(0xFFCC6633),
    mediumTerracotta = Color(0xFFFFD4BF),
    lightTerracotta = Color(0xFFFFEDE4),
    black = Color(0xFF252626),
    darkGray = Color(0xFF707373),
    gray = Color(0xFFB7BDBF),
    mediumGray = Color(0xFFD0D7D9),
    lightGray = Color(0xFFE9F0F2),
    white = Color(0xFFF5F9FA),
    gradient = Brush.verticalGradient(listOf(Color(0xFF0072FF), Color(0xFF00C6FF))),
    heavenly = Color(0xFF00C6FF),
    background = Color(0xFFF5F9FA),
    textColor = Color(0xFF252626),
    subTextColor = Color(0xFF747277),
    cardColor = Color(0xFFFFFFFF),
)

/**
 * Dark roles invert the light ones: background takes the light textColor 0xFF252626, textColor and
 * subTextColor both take white 0xFFF5F9FA, and cards use 0xFF303131 so they stand apart from the
 * background.
 */
val darkPalettes = ColorTheme(
    blue = Color(0xFF5A45FF),
    blue30 = Color(0x4D5A45FF),
    green = Color(0xFF33CC8C),
    mediumGreen = Color(0xFFBFFFE4),
    lightGreen = Color(0xFFE4FFF4),
    sand = Color(0xFFCCB333),
    mediumSand = Color(0xFFFFF4BF),
    lightSand = Color(0xFFFFFBE4),
    terracotta = Color(0xFFCC6633),
    mediumTerracotta = Color(0xFFFFD4BF),
    lightTerracotta = Color(0xFFFFEDE4),
    black = Color(0xFF252626),
    darkGray = Color(0xFF999E9F),
    gray = Color(0xFFB7BDBF),
    mediumGray = Color(0xFFD0D7D9),
    lightGray = Color(0xFFE9F0F2),
    white = Color(0xFFF5F9FA),
    gradient = Brush.verticalGradient(listOf(Color(0xFF0072FF), Color(0xFF00C6FF))),
    heavenly = Color(0xFF00C6FF),
    background = Color(0xFF252626),
    textColor = Color(0xFFF5F9FA),
    subTextColor = Color(0xFFF5F9FA),
    cardColor = Color(0xFF303131),
)
