/*
 * Draws a rounded bottom navigation bar whose entries both show and change the NavController's
 * current destination. BottomNavigationBar lays out a fixed list of BottomScreen entries and hands
 * each one to BottomNavigationItem along with the shared controller. Each item reads the back
 * stack as Compose state, so any navigation recomposes every item and recomputes which one is
 * selected. That one selected flag drives the item's color, highlight, icon and label style, each
 * animated over 350 ms, and tapping an unselected item navigates to its route.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import com.pelnodor.securityconnect.ui.navigation.BottomScreen
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

@Composable
fun BottomNavigationBar(navController: NavController, modifier: Modifier = Modifier) {

    // The order of this list sets the left-to-right order of the items, because the Row below uses
    // Arrangement.Start.
    val items = listOf(BottomScreen.MainScreen, BottomScreen.ProfileScreen, BottomScreen.OtherScreen)

    // The outer padding insets the pill from the screen edges before clipping, and the inner
    // padding keeps item highlights off the rounded border.
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp, vertical = 0.dp)
            .clip(CircleShape)
            .background(SecurityConnectTheme.color.cardColor)
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (item in items) {
            BottomNavigationItem(navController, item)
        }
    }
}

/**
 * Renders one entry and derives its selected state independently, so no selection state is passed
 * in or stored by the bar.
 */
@Composable
fun BottomNavigationItem(navController: NavController, screen: BottomScreen) {

    // Remembered so the same source is reused across recompositions instead of a new one being
    // created on every frame.
    val interactionSource = remember { MutableInteractionSource() }

    // Collected as state, so each push or pop recomposes this item with the new top entry.
    val navBackStackEntry by navController.currentBackStackEntryAsState()

    val currentDestination = navBackStackEntry?.destination

    // Walks the destination and each parent graph, so the item also counts as selected when the
    // current screen sits inside a graph whose route matches this screen's route class. A null
    // entry, when nothing is on the back stack yet, yields false.
    val selected = currentDestination?.hierarchy?.any { it.hasRoute(screen.route::class ) } ?: false

    // Shared by the label below, so both the fading-out and the fading-in label use the same
    // interpolated color.
    val contentColor by animateColorAsState(
        if (selected) SecurityConnectTheme.color.blue
        else SecurityConnectTheme.color.textColor,
        animationSpec = tween(350)
    )

    // Clicks are disabled while selected, so tapping the current tab does not navigate to it
    // again. With indication null there is no ripple, and the highlight animation is the only
    // press feedback.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = !selected,
                onClick = {
                    navController.navigate(screen.route)
                }
            )
    ) {
        // Placed before the Column so it draws behind it. matchParentSize takes the Box's size
        // without adding to its measurement, and the scale animates between 60% and full size.
        AnimatedVisibility(
            selected,
            modifier = Modifier.matchParentSize(),
            enter = scaleIn(tween(350), 0.6f) + fadeIn(tween(350)),
            exit = scaleOut(tween(350), 0.6f) + fadeOut(tween(350)),
            content = ComposableSingletonsBottomNavigationKt.selectedHighlight
        )

        Column(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Swaps the outline and active painters with a cross-blend. Each icon has a fixed
            // tint, so the color change comes only from the fade.
            Crossfade(
                selected,
                animationSpec = tween(350)
            ) { selected ->
                if (selected) {
                    Icon(
                        painter = painterResource(screen.activeIcon),
                        contentDescription = "Active Bottom Icon",
                        modifier = Modifier.size(22.dp),
                        tint = SecurityConnectTheme.color.blue
                    )
                } else {
                    Icon(
                        painter = painterResource(screen.icon),
                        contentDescription = "Bottom Icon",
                        modifier = Modifier.size(22.dp),
                        tint = SecurityConnectTheme.color.textColor
                    )
                }
            }

            Box(contentAlignment = Alignment.Center) {
                // The lambda's selected is the target state of the content being shown, while the
                // color still comes from the outer animated contentColor.
                AnimatedContent(
                    selected,
                    transitionSpec = {
                        (fadeIn(tween(350))) togetherWith
                                (fadeOut(tween(350)))
                    },
                ) { selected ->
                        Text(
                            text = stringResource(screen.title),
                            color = contentColor,
                            style = (if (selected) SecurityConnectTheme.textStyle.bigText12
                            else SecurityConnectTheme.textStyle.mediumText12)
                        )
                }
                // Invisible bold copy keeps the label width stable while the style animates
                Text(
                    text = stringResource(screen.title),
                    color = Color.Transparent,
                    style = SecurityConnectTheme.textStyle.bigText12
                )
            }
        }
    }
}
