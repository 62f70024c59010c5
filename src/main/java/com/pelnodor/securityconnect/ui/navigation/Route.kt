/*
 * Declares serializable navigation destinations: plain objects when a screen takes no argument,
 * data classes when it does.
 */
package com.pelnodor.securityconnect.ui.navigation

import kotlinx.serialization.Serializable

@Suppress("unused")
sealed interface Route {

    @Serializable
    object AuthorizationScreen

    @Serializable
    object MainScreen

    @Serializable
    object AccountScreen

    @Serializable
    object OtherScreen

    @Serializable
    object FAQScreen

    @Serializable
    object DebugScreen

    /**
     * Two values with different url are unequal destinations.
     */
    @Serializable
    data class WebViewScreen(
        val url: String
    )

    /**
     * connected defaults to false, so callers may omit it.
     */
    @Serializable
    data class LocationsScreen(
        val connected: Boolean = false
    )

    @Serializable
    object SplashScreen

    @Serializable
    object SubscriptionScreen

    @Serializable
    object Tabs

}
