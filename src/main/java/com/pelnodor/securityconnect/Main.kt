/*
 * Every screen that AppNavHost shows can read SecurityConnectTheme's colors and text styles, as
 * the dialog in Alerts.kt does.
 */
package com.pelnodor.securityconnect

import androidx.compose.runtime.Composable
import com.pelnodor.securityconnect.ui.navigation.AppNavHost
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

/**
 * The activity's whole content: the theme around the navigation host, which starts at the splash.
 */
@Composable
fun Main() {
    SecurityConnectTheme {
        AppNavHost()
    }
}
