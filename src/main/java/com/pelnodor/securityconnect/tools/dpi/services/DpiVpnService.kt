/*
 * Follows the same lifecycle as V2RayVpnService, but for the DPI proxy. A start intent opens a TUN
 * interface and starts DpiProxyCore with the settings split into arguments. A stop intent, or a
 * failed start, tears down and reports DISCONNECTED. The top-level appStatus follows the run, and
 * because tearDown resets it, it reads Running only between a successful start and the next
 * teardown.
 */
package com.pelnodor.securityconnect.tools.dpi.services

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import com.belvetec.ang.enums.VpnState
import com.belvetec.ang.handler.VpnStatusHub
import com.pelnodor.securityconnect.tools.dpi.core.DpiProxyCore
import com.pelnodor.securityconnect.tools.dpi.data.AppStatus

/**
 * The DPI service's status and the options its proxy runs with; set only by DpiVpnService.
 */
var appStatus: Pair<AppStatus, String> = AppStatus.Halted to ""
    private set

/**
 * Runs the DPI proxy core with the options it is started with behind the VPN interface.
 */
class DpiVpnService : VpnService() {

    companion object {
        const val EXTRA_SETTINGS = "settings"
        const val ACTION_STOP = "com.pelnodor.securityconnect.action.DPI_STOP"
        private const val TAG = "DpiVpnService"
        private const val TUN_ADDRESS = "10.10.15.1"
    }

    private var tunnel: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            stopProxy(startId)
        } else {
            startProxy(intent?.getStringExtra(EXTRA_SETTINGS).orEmpty(), startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Stopped by the system (e.g. the VPN was revoked) while running.
        if (tunnel != null) {
            // tunnel is checked first, so a service that never started, or has already stopped,
            // reports nothing here.
            tearDown()
            VpnStatusHub.report(this, VpnState.DISCONNECTED)
        }
        super.onDestroy()
    }

    private fun startProxy(settings: String, startId: Int) {
        tearDown()
        try {
            // establish returns null when the app is not prepared (VpnService.prepare).
            val fd = checkNotNull(
                Builder()
                    .setSession("DPI")
                    .addAddress(TUN_ADDRESS, 32)
                    .addRoute("0.0.0.0", 0)
                    .establish()
            ) { "VPN not prepared" }
            tunnel = fd
            // The settings are trimmed and split on runs of whitespace, so "  -a 1  -b " gives
            // [-a, 1, -b] and an empty string gives no arguments.
            DpiProxyCore.start(settings.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }, fd.fd)
            // This is set only after the core starts, so a start that throws leaves the status at
            // Halted.
            appStatus = AppStatus.Running to settings
            VpnStatusHub.report(this, VpnState.CONNECTED)
        } catch (e: Exception) {
            Log.e(TAG, "Start failed", e)
            stopProxy(startId)
        }
    }

    private fun stopProxy(startId: Int) {
        tearDown()
        VpnStatusHub.report(this, VpnState.DISCONNECTED)
        stopSelf(startId)
    }

    private fun tearDown() {
        DpiProxyCore.stop()
        tunnel?.close()
        tunnel = null
        appStatus = AppStatus.Halted to ""
    }
}
