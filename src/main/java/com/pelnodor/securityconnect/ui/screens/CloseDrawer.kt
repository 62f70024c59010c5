/*
 * Suspends while the given drawer state animates closed, so call it from a coroutine.
 */
package com.pelnodor.securityconnect.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
