/*
 * Builds the confirmation dialog shown before another device is signed out. The caller supplies
 * the session and both actions, and decides what confirming does. Colors, shape and text styles
 * come from SecurityConnectTheme and smallShape.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.model.smallShape
import com.pelnodor.securityconnect.data.remote.api.dto.user_info.Session
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

/**
 * Asks before ending another device's session: names the device, confirms through onLogOutDevice,
 * and closes through onCancel, which a tap outside or back also calls.
 */
@Composable
fun SessionAlert(
    sessionUser: Session,
    onLogOutDevice: () -> Unit,
    onCancel: () -> Unit,
) {
    // The body text is the device name followed by a string resource, so AccountTest sees "Tablet:
    // This device will be signed out of your account."; the button labels come from
    // ComposableSingletonsAlertsKt, and that test finds the confirm button by the text Confirm.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            Button(
                onClick = onLogOutDevice,
                shape = smallShape,
                colors = ButtonDefaults.buttonColors(containerColor = SecurityConnectTheme.color.blue),
                content = ComposableSingletonsAlertsKt.confirmLabel
            )
        },
        dismissButton = {
            OutlinedButton(
                onClick = onCancel,
                shape = smallShape,
                border = BorderStroke(1.dp, SecurityConnectTheme.color.blue),
                content = ComposableSingletonsAlertsKt.cancelLabel
            )
        },
        title = {
            Text(
                text = stringResource(R.string.account_screen_11),
                style = SecurityConnectTheme.textStyle.bigText20
            )
        },
        text = {
            Text(
                text = "${sessionUser.deviceName}: ${stringResource(R.string.account_screen_12)}",
                color = SecurityConnectTheme.color.darkGray,
                style = SecurityConnectTheme.textStyle.mediumText14
            )
        },
        containerColor = SecurityConnectTheme.color.cardColor,
    )
}
