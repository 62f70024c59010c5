/*
 * Defines the three bottom bar tabs as fixed objects, each pairing a navigation destination with
 * drawable ids for its normal and selected icon and a string id for its label.
 */
package com.pelnodor.securityconnect.ui.navigation

import com.pelnodor.securityconnect.R

/**
 * route is typed Any and here holds a nested Route object; icon and activeIcon are drawable ids.
 */
sealed class BottomScreen(
    val route: Any,
    val icon: Int,
    val activeIcon: Int,
    val title: Int
) {
    data object MainScreen : BottomScreen(
        route = Route.MainScreen,
        icon = R.drawable.home,
        activeIcon = R.drawable.home_active,
        title = R.string.bottom_bar_1
    )

    data object ProfileScreen : BottomScreen(
        route = Route.AccountScreen,
        icon = R.drawable.profile,
        activeIcon = R.drawable.profile_active,
        title = R.string.bottom_bar_2
    )

    data object OtherScreen : BottomScreen(
        route = Route.OtherScreen,
        icon = R.drawable.other,
        activeIcon = R.drawable.other_active,
        title = R.string.bottom_bar_3
    )
}
