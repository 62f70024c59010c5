/*
 * Reusable Compose buttons styled through SecurityConnectTheme: a round VPN connect control whose
 * label and tint follow a VpnState, a full-width primary button that can swap its label for a
 * spinner, a compact button with overridable colors and padding, and a card row with a leading
 * icon and a trailing arrow. Each takes an onClick lambda and keeps no state of its own apart from
 * a remembered interaction source. Callers own the state, such as stage, enabled and isLoad, and
 * pass it in on each recomposition.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belvetec.ang.enums.VpnState
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.model.smallShape
import com.pelnodor.securityconnect.data.model.standardShape
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

@Composable
fun ConnectButton(stage: VpnState, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // remember keeps one MutableInteractionSource across recompositions, so a press in progress
    // keeps its ripple when stage changes and the button recomposes.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // A when used as an expression must be exhaustive, so adding a VpnState value stops this
    // mapping and the color mapping below from compiling until both handle it.
    val buttonText = when (stage) {
        VpnState.DISCONNECTED -> stringResource(R.string.main_screen_connect_button_1)
        VpnState.CONNECTING -> stringResource(R.string.main_screen_connect_button_2)
        VpnState.CONNECTED -> stringResource(R.string.main_screen_connect_button_3)
    }

    // One color drives the outer ring, the icon tint and the label, so a single stage change
    // recolors all three together.
    val color = when (stage) {
        VpnState.DISCONNECTED -> SecurityConnectTheme.color.mediumGray
        VpnState.CONNECTING -> SecurityConnectTheme.color.sand
        VpnState.CONNECTED -> SecurityConnectTheme.color.green
    }
    // Both circles cast their spot shadow in black at 10% alpha.
    val spotColor = Color.Black.copy(alpha = 0.1f)
    // The outer 204 dp circle is filled with the state color, and the inner 180 dp disc is painted
    // over it in the background color. That leaves a ring (204 − 180) / 2 = 12 dp wide as the
    // visible state indicator. clip = false lets the shadow fall outside the circle, and the later
    // clip(CircleShape) rounds only the fill and the ripple.
    Box(
        modifier = modifier
            .size(204.dp)
            .graphicsLayer(
                shadowElevation = 80f,
                shape = CircleShape,
                clip = false,
                spotShadowColor = spotColor,
            )
            .clip(CircleShape)
            .background(color)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                onClick = { onClick() },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The inner disc has no click handler of its own, so a tap on it still reaches the outer
        // Box's clickable and ripples across the whole circle.
        Box(
            modifier = Modifier
                .size(180.dp)
                .graphicsLayer(
                    shadowElevation = 80f,
                    shape = CircleShape,
                    clip = false,
                    spotShadowColor = spotColor,
                )
                .clip(CircleShape)
                .background(SecurityConnectTheme.color.background),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The content description stays "On" in every stage, while only the visible text
                // changes.
                Icon(
                    painterResource(R.drawable.on),
                    contentDescription = "On",
                    tint = color,
                )
                Text(
                    buttonText,
                    color = color,
                    style = SecurityConnectTheme.textStyle.mediumText16,
                )
            }
        }
    }
}

/**
 * A primary button with fixed 48 dp height that fills the width. When isLoad is true, a 28 dp
 * progress indicator replaces the label, but the button stays clickable unless the caller also
 * passes enabled = false.
 */
@Composable
fun CustomButton(
    text: String, enabled: Boolean = true, isLoad: Boolean = false,
    modifier: Modifier = Modifier, onClick: () -> Unit
) {
    // Only the container colors are overridden, and the disabled state uses the 30% blue variant.
    val colors = ButtonDefaults.buttonColors(
        containerColor = SecurityConnectTheme.color.blue,
        disabledContainerColor = SecurityConnectTheme.color.blue30
    )
    Button(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        enabled = enabled,
        shape = standardShape,
        colors = colors,
        contentPadding = PaddingValues(0.dp),
    ) {
        if (isLoad) {
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = SecurityConnectTheme.color.background,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text,
                color = SecurityConnectTheme.color.background,
                style = SecurityConnectTheme.textStyle.mediumText16,
            )
        }
    }
}

/**
 * No modifier parameter is offered here. The width has only a lower bound of minWidth, so longer
 * text makes the button grow. The default padding is 10 dp horizontal by 6 dp vertical.
 */
@Composable
fun CustomSmallButton(
    minWidth: Dp = 85.dp,
    buttonPadding: PaddingValues = PaddingValues(10.dp, 6.dp),
    buttonColor: Color = SecurityConnectTheme.color.blue,
    text: String, textStyle: TextStyle = SecurityConnectTheme.textStyle.mediumText16,
    textColor: Color = SecurityConnectTheme.color.background, onClick: () -> Unit
) {
    val colors = ButtonDefaults.buttonColors(containerColor = buttonColor)
    Button(
        onClick = onClick,
        modifier = Modifier.widthIn(min = minWidth),
        shape = smallShape,
        colors = colors,
        contentPadding = buttonPadding,
    ) {
        Text(
            text,
            color = textColor,
            style = textStyle,
        )
    }
}

/**
 * A clickable card showing an icon and text on the left and a chevron on the right, used as a
 * navigation row.
 */
@Composable
fun ButtonCard(@DrawableRes iconResID: Int, text: String, onClick: () -> Unit) {
    Card(
        onClick,
        shape = standardShape,
        colors = CardDefaults.cardColors(containerColor = SecurityConnectTheme.color.cardColor)
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the icon and text all the width left after the arrow is measured,
            // so long text is squeezed inside this row instead of pushing the arrow off the card.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(iconResID),
                    contentDescription = "Icon",
                    modifier = Modifier.size(30.dp),
                    tint = SecurityConnectTheme.color.textColor,
                )
                Text(text, style = SecurityConnectTheme.textStyle.mediumText16)
            }
            // The AutoMirrored arrow flips to point the other way in right-to-left layouts.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = "Icon",
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(30.dp),
                tint = SecurityConnectTheme.color.textColor,
            )
        }
    }
}
