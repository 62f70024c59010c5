/*
 * Supplies one shared composable lambda that draws the back icon at 26 dp, tinted with the theme
 * text colour.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

internal object ComposableSingletonsAppBarKt {
    /**
     * The content description is the fixed literal "Bar", not a string resource, so it does not
     * change with locale.
     */
    @JvmField
    var backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.back),
            contentDescription = "Bar",
            modifier = Modifier.size(26.dp),
            tint = SecurityConnectTheme.color.textColor
        )
    }
}
