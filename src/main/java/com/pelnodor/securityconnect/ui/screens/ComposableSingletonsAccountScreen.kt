/*
 * Holds ready-made composable lambdas for the account screen. Each one is stored once as a val in
 * a singleton object, so every caller reuses the same instance. One draws a themed pull-to-refresh
 * indicator, one switches an arrow icon between up and down from a Boolean, and one renders a
 * log-out text label for a row slot. All of them take their colors and text styles from
 * SecurityConnectTheme.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

internal object ComposableSingletonsAccountScreenKt {
    /**
     * The (state, trigger) shape matches the indicator slot of accompanist SwipeRefresh. The
     * trigger distance is passed through unchanged, and while refreshing, the indicator rests 20
     * dp from its top.
     */
    internal val refreshIndicator: @Composable (SwipeRefreshState, Dp) -> Unit =
        { state: SwipeRefreshState, trigger: Dp ->
          SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = trigger,
            backgroundColor = SecurityConnectTheme.color.background,
            contentColor = SecurityConnectTheme.color.blue,
            refreshingOffset = 20.dp
          )
        }


    internal val sessionsArrow: @Composable (Boolean) -> Unit =
        { show: Boolean ->
          if (show) {
            // True gives the up arrow and false the down arrow; both branches share width, tint
            // and description, so only the icon changes.
            Icon(
              imageVector = Icons.Default.KeyboardArrowUp,
              contentDescription = "Arrow",
              modifier = Modifier.width(22.dp),
              tint = SecurityConnectTheme.color.textColor
            )
          } else {
            Icon(
              imageVector = Icons.Default.KeyboardArrowDown,
              contentDescription = "Arrow",
              modifier = Modifier.width(22.dp),
              tint = SecurityConnectTheme.color.textColor
            )
          }
        }


    /**
     * The RowScope receiver lets this label fill a Row-based content slot, such as a button's.
     */
    internal val logOutLabel: @Composable RowScope.() -> Unit =
        {
          Text(
            text = stringResource(R.string.account_screen_7),
            color = SecurityConnectTheme.color.blue,
            style = SecurityConnectTheme.textStyle.mediumText16
          )
        }

}
