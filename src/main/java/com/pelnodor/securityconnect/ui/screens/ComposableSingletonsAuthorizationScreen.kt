/*
 * Supplies one cached composable label for the authorization screen: the text of
 * R.string.authorization_screen_8 in the theme's mediumText14 style, with no explicit color.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

internal object ComposableSingletonsAuthorizationScreenKt {
    /**
     * The RowScope receiver lets it fill a Row-based content slot.
     */
    internal val pasteLabel: @Composable RowScope.() -> Unit =
        {
          Text(
            text = stringResource(R.string.authorization_screen_8),
            style = SecurityConnectTheme.textStyle.mediumText14
          )
        }

}
