/*
 * A DisposableEffect result that unregisters the stored context from VpnStatusHub when the effect
 * is disposed.
 */
package com.pelnodor.securityconnect.ui.screens

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

import com.belvetec.ang.handler.VpnStatusHub

class VpnUnregister(private val context: Context) : DisposableEffectResult {
    override fun dispose() {
        VpnStatusHub.unregister(context)
    }
}
