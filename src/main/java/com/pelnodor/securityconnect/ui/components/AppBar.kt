/*
 * Draws a screen header with a back button at the start, a centred title and an optional icon
 * button at the end, then places the caller's content below it. The header and the content are
 * stacked in a column. The back action defaults to popping the NavController's back stack, so
 * callers pass `back` only to change that behaviour.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.model.Consts
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

/**
 * `additionalIconButton` is used as a drawable resource id for painterResource whenever it differs
 * from -1.
 */
@Composable
fun AppBar(
    title: String = "",
    navController: NavController,
    back: () -> Unit = { navController.popBackStack() },
    topPadding: Dp = 40.dp,
    verticalArrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy(20.dp),
    // -1 hides the additional icon button
    additionalIconButton: Int = -1,
    additionalIconButtonSize: Dp = 26.dp,
    additionalIconButtonOnClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The top padding is applied outside the arrangement, so the spacing from
    // `verticalArrangement` (20.dp by default) only separates the header from the content.
    Column(
        modifier = modifier.padding(top = topPadding),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Children of this Box overlap and are placed with align, so the title stays centred
        // whether or not the end button is shown.
        Box(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxWidth()
        ) {
            IconButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = { back() },
                content = ComposableSingletonsAppBarKt.backIcon
            )

            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                style = SecurityConnectTheme.textStyle.bigText20
            )

            // Drawing the end button only when it is not -1 keeps painterResource from being
            // called with -1.
            if (additionalIconButton != -1) {
                IconButton(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onClick = { additionalIconButtonOnClick() }
                ) {
                    Icon(
                        painter = painterResource(additionalIconButton),
                        contentDescription = "Additional Icon Button",
                        modifier = Modifier.size(additionalIconButtonSize),
                        tint = SecurityConnectTheme.color.textColor
                    )
                }
            }
        }

        // The content is capped at `Consts.MAX_WIDTH` dp and centred by the column, so on a wide
        // screen it stays in the middle with a 20.dp inset.
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(max = Consts.MAX_WIDTH.dp)
        ) {
            content()
        }
    }
}
