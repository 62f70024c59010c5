/*
 * Provides a shared composable lambda, run inside an AnimatedVisibilityScope, so its appearance
 * follows the enclosing AnimatedVisibility.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

/**
 * The circle takes its whole size from the parent's constraints through fillMaxSize. Clip comes
 * before background, so the 15% blue fill stays inside the circle.
 */
internal object ComposableSingletonsBottomNavigationKt {
    // Translucent circular highlight shown while visible
    @JvmField
    var selectedHighlight: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(SecurityConnectTheme.color.blue.copy(alpha = 0.15f))
        )
    }
}
