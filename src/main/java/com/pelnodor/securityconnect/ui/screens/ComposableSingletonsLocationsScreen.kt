/*
 * Keeps one reusable lazy-list item for the locations screen, created once as an object val.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsLocationsScreenKt {
    /**
     * The LazyItemScope receiver lets it be added as a list item; it draws nothing and only adds
     * 60 dp of empty height where it is placed.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit =
        {
          Spacer(Modifier.height(60.dp))
        }

}
