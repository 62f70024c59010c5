package com.pelnodor.securityconnect.ui.theme

import androidx.compose.runtime.Composable

/**
 * These getters work only inside composition, and fail unless the locals were provided.
 */
object SecurityConnectTheme {
    val color: ColorTheme
        @Composable
        get() = LocalThemeColors.current
    val textStyle: TextStyleTheme
        @Composable
        get() = LocalThemeTextStyle.current
}
