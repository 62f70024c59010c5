/*
 * Draws two small status indicators from theme colors: a four-bar signal meter whose lit bar count
 * and color follow an integer quality, and a round selection dot that fades between two colors.
 * Callers pass the value on each recomposition, and only the dot keeps animation state.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

@Composable
fun ConnectionQuality(quality: Int = 0) {
    // One color serves every lit bar: 1 gives terracotta, 2 or 3 give sand, and any other value
    // gives green, though at 0 or below no bar is lit.
    val barColor = if (quality == 1) {
        SecurityConnectTheme.color.terracotta
    } else if (quality >= 2 && quality <= 3) {
        SecurityConnectTheme.color.sand
    } else {
        SecurityConnectTheme.color.green
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(1.82.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // Bar n is lit once quality reaches n, so quality 3 lights the three shorter bars in sand
        // and leaves the tallest medium gray; values above 4 light all four.
        Box(
            modifier = Modifier
                .width(2.75.dp)
                .height(5.45.dp)
                .clip(CircleShape)
                .background(if (quality >= 1) barColor else SecurityConnectTheme.color.mediumGray)
        )

        Box(
            modifier = Modifier
                .width(2.75.dp)
                .height(9.1.dp)
                .clip(CircleShape)
                .background(if (quality >= 2) barColor else SecurityConnectTheme.color.mediumGray)
        )

        Box(
            modifier = Modifier
                .width(2.75.dp)
                .height(12.75.dp)
                .clip(CircleShape)
                .background(if (quality >= 3) barColor else SecurityConnectTheme.color.mediumGray)
        )

        Box(
            modifier = Modifier
                .width(2.75.dp)
                .height(16.35.dp)
                .clip(CircleShape)
                .background(if (quality >= 4) barColor else SecurityConnectTheme.color.mediumGray)
        )
    }
}

@Composable
fun CustomCheckBox(selected: Boolean) {

    // Retargets whenever selected changes and fades over 250 ms instead of jumping.
    val color = animateColorAsState(
        targetValue = if (selected) SecurityConnectTheme.color.green else SecurityConnectTheme.color.gray,
        animationSpec = tween(250)
    )

    Box(
        modifier = Modifier
            .size(16.dp)
            .clip(CircleShape)
            .background(SecurityConnectTheme.color.mediumGray),
        contentAlignment = Alignment.Center
    ) {
        // The 10 dp dot is centered in the 16 dp medium gray disc, leaving a 3 dp ring.
        Box(
            modifier = Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(color.value)
        )
    }
}
