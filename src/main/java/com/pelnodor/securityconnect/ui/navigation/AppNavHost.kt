/*
 * Builds the app's navigation graph. A full-screen box painted with the theme background holds a
 * NavHost that starts at the splash destination. Each typed Route is mapped to its screen through
 * the route helper, which gives every destination the same fade. All screens share one controller
 * for navigation, and two of them read their arguments from the back stack entry.
 */
package com.pelnodor.securityconnect.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.pelnodor.securityconnect.ui.screens.AccountScreen
import com.pelnodor.securityconnect.ui.screens.AuthorizationScreen
import com.pelnodor.securityconnect.ui.screens.DebugScreen
import com.pelnodor.securityconnect.ui.screens.FAQScreen
import com.pelnodor.securityconnect.ui.screens.LocationsScreen
import com.pelnodor.securityconnect.ui.screens.MainScreen
import com.pelnodor.securityconnect.ui.screens.SplashScreen
import com.pelnodor.securityconnect.ui.screens.SubscriptionScreen
import com.pelnodor.securityconnect.ui.screens.WebViewScreen
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

@Composable
fun AppNavHost() {
    // Remembering the controller keeps one instance across recompositions, so every screen
    // navigates on the same back stack.
    val controller = rememberNavController()
    // The themed background sits behind the NavHost, so areas left transparent while screens
    // cross-fade show the theme colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SecurityConnectTheme.color.background),
    ) {
        // Route.SplashScreen is the first back stack entry, so the splash screen appears at
        // launch.
        NavHost(
            navController = controller,
            startDestination = Route.SplashScreen,
        ) {
            route<Route.SplashScreen> { SplashScreen(controller) }
            route<Route.MainScreen> { MainScreen(controller) }
            // toRoute decodes the entry's navigation arguments into a Route.LocationsScreen
            // instance that the screen receives.
            route<Route.LocationsScreen> { LocationsScreen(controller, it.toRoute<Route.LocationsScreen>()) }
            route<Route.AuthorizationScreen> { AuthorizationScreen(controller) }
            route<Route.AccountScreen> { AccountScreen(controller) }
            route<Route.FAQScreen> { FAQScreen(controller) }
            route<Route.SubscriptionScreen> { SubscriptionScreen(controller) }
            route<Route.DebugScreen> { DebugScreen(controller) }
            // As with locations, the WebViewScreen arguments are decoded from the back stack
            // entry.
            route<Route.WebViewScreen> { WebViewScreen(controller, it.toRoute<Route.WebViewScreen>()) }
            route<Route.Tabs> { Tabs(controller) }
        }
    }
}

// Registers a destination that fades in and out over `delay` milliseconds in both directions.
inline fun <reified T : Any> NavGraphBuilder.route(
    delay: Int = 250,
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    // None of the registrations above pass a delay, so every destination fades over 250 ms.
    // Forward and back navigation use the same timing.
    composable<T>(
        enterTransition = { fadeIn(tween(delay)) },
        exitTransition = { fadeOut(tween(delay)) },
        popEnterTransition = { fadeIn(tween(delay)) },
        popExitTransition = { fadeOut(tween(delay)) },
        content = content,
    )
}
