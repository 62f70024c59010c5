/*
 * Shows a tabbed area in which a nested navigation host, with its own controller, switches between
 * three screens while a bottom bar drawn over it drives that inner controller. Each screen gets
 * the outer controller passed in, so it can navigate outside the tabs. The enter and exit
 * animations compare the positions of the source and target routes in routeOrder to choose which
 * way to slide. Four helpers build the horizontal slides for a given duration.
 */
package com.pelnodor.securityconnect.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.pelnodor.securityconnect.ui.components.BottomNavigationBar
import com.pelnodor.securityconnect.ui.screens.AccountScreen
import com.pelnodor.securityconnect.ui.screens.MainScreen
import com.pelnodor.securityconnect.ui.screens.OtherScreen
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme
import kotlin.reflect.KClass

@Composable
fun Tabs(navController: NavHostController) {
    // The inner controller is remembered across recompositions and handles only tab switches; the
    // bottom bar drives it too.
    val tabsNavController = rememberNavController()
    Scaffold(containerColor = SecurityConnectTheme.color.background) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Only the top padding is applied, so tab content reaches under the overlaid bottom
            // bar.
            NavHost(
                navController = tabsNavController,
                startDestination = Route.MainScreen,
                modifier = Modifier.padding(
                    top = paddingValues.calculateTopPadding()
                ),
                // Slide direction follows the tab order in routeOrder
                enterTransition = remember {
                    {
                        // indexOfFirst gives -1 when no route in routeOrder matches the
                        // destination.
                        val initialIndex =
                            routeOrder.indexOfFirst {
                                initialState.destination.hasRoute(it)
                            }
                        val targetIndex =
                            routeOrder.indexOfFirst {
                                targetState.destination.hasRoute(it)
                            }
                        // Moving from MainScreen (0) to OtherScreen (2) gives 2 > 0, so the new
                        // screen enters from the right. Equal indices and a -1 target fall into
                        // the else branch.
                        if (targetIndex > initialIndex) {
                            slideInToRight(250)
                        } else {
                            slideInToLeft(250)
                        }
                    }
                },
                exitTransition = remember {
                    {
                        val initialIndex =
                            routeOrder.indexOfFirst {
                                initialState.destination.hasRoute(it)
                            }
                        val targetIndex =
                            routeOrder.indexOfFirst {
                                targetState.destination.hasRoute(it)
                            }
                        // Mirrors the enter rule so both screens move the same way: on 0 → 2 the
                        // old screen leaves to the left as the new one comes in from the right.
                        if (targetIndex > initialIndex) {
                            slideOutToLeft(250)
                        } else {
                            slideOutToRight(250)
                        }
                    }
                },
                builder = remember(navController) {
                    {
                        composable<Route.MainScreen> {
                            MainScreen(navController = navController)
                        }
                        composable<Route.AccountScreen> {
                            AccountScreen(navController = navController)
                        }
                        composable<Route.OtherScreen> {
                            OtherScreen(navController = navController)
                        }
                    }
                },
            )
            // Declared after the NavHost inside the Box, so it draws on top, sitting 5dp above the
            // scaffold's bottom inset.
            BottomNavigationBar(
                tabsNavController,
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = paddingValues.calculateBottomPadding() + 5.dp),
            )
        }
    }
}

/**
 * The offset lambda receives the full width, so the screen starts one width to the right. delay is
 * the tween duration in milliseconds.
 */
fun slideInToRight(delay: Int): EnterTransition = slideInHorizontally(
    animationSpec = tween(delay),
    initialOffsetX = { it },
)

/**
 * -it moves the screen one full width off to the left.
 */
fun slideOutToLeft(delay: Int): ExitTransition = slideOutHorizontally(
    animationSpec = tween(delay),
    targetOffsetX = { -it },
)

fun slideInToLeft(delay: Int): EnterTransition = slideInHorizontally(
    animationSpec = tween(delay),
    initialOffsetX = { -it },
)

fun slideOutToRight(delay: Int): ExitTransition = slideOutHorizontally(
    animationSpec = tween(delay),
    targetOffsetX = { it },
)

/**
 * List position sets the slide direction, so reordering the tabs here reverses their animations,
 * and an unlisted route is treated as index -1.
 */
private val routeOrder =
    listOf<KClass<*>>(
        Route.MainScreen::class,
        Route.AccountScreen::class,
        Route.OtherScreen::class,
    )
