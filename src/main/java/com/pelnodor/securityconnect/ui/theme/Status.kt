/*
 * Makes the status and navigation bars transparent, with icon shade chosen from the theme flag.
 */
package com.pelnodor.securityconnect.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun Status(isDarkTheme: Boolean) {
    val systemUiController = rememberSystemUiController()
    // Icons are dark when the theme is light, and light when it is dark, so they contrast with the
    // content behind the bars.
    systemUiController.setSystemBarsColor(
        color = Color.Transparent,
        darkIcons = isDarkTheme.not()
    )
    systemUiController.setNavigationBarColor(
        color = Color.Transparent,
        darkIcons = isDarkTheme.not()
    )
}
