/*
 * Bundles Compose TextStyle values into one immutable value, so a theme can hand all of its text
 * styles around together.
 */
package com.pelnodor.securityconnect.ui.theme

import androidx.compose.ui.text.TextStyle

/**
 * None of the 22 parameters has a default, so each caller must supply every style; being a data
 * class, copy can replace single styles while equality compares all of them.
 */
data class TextStyleTheme(
    val largeText24: TextStyle,
    val largeText22: TextStyle,
    val largeText20: TextStyle,
    val largeText18: TextStyle,
    val largeText16: TextStyle,
    val largeText14: TextStyle,
    val largeText12: TextStyle,

    val bigText22: TextStyle,
    val bigText20: TextStyle,
    val bigText18: TextStyle,
    val bigText16: TextStyle,
    val bigText14: TextStyle,
    val bigText12: TextStyle,

    val mediumText24: TextStyle,
    val mediumText20: TextStyle,
    val mediumText18: TextStyle,
    val mediumText16: TextStyle,
    val mediumText14: TextStyle,
    val mediumText12: TextStyle,

    val smallText16: TextStyle,
    val smallText14: TextStyle,
    val smallText12: TextStyle,

)
