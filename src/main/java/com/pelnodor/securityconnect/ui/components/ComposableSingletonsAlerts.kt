/*
 * Holds two shared composable label lambdas for buttons in a RowScope. Each draws a themed Text
 * from a string resource, which is read at composition, so the label follows the current locale
 * and theme.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

/**
 * Both fields are mutable vars shared by all callers, so reassigning one changes that label
 * wherever it is read afterwards.
 */
internal object ComposableSingletonsAlertsKt {
    // Label of the outlined button
    @JvmField
    var cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.camera_alert_3),
            color = SecurityConnectTheme.color.blue,
            style = SecurityConnectTheme.textStyle.mediumText16
        )
    }

    // Label of the filled button
    @JvmField
    var confirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.camera_alert_4),
            color = SecurityConnectTheme.color.background,
            style = SecurityConnectTheme.textStyle.mediumText16
        )
    }
}
