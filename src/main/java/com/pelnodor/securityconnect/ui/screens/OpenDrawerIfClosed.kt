/*
 * Opens the navigation drawer, but only when it is currently closed.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.material3.DrawerState

suspend fun openDrawerIfClosed(drawerState: DrawerState) {
    if (drawerState.isClosed) {
        drawerState.open()
    }
}
