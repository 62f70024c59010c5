/*
 * Sends start and stop intents to DpiVpnService. A stop also goes through startService, so it
 * reaches a service that is not running; that service then reports DISCONNECTED and stops itself.
 */
package com.pelnodor.securityconnect.tools.dpi.services

import android.content.Context
import android.content.Intent

object ServiceManager {

    /**
     * settings: the server's pi_settings, the DPI proxy's command-line options.
     */
    fun start(context: Context, settings: String) {
        context.startService(
            Intent(context, DpiVpnService::class.java).putExtra(DpiVpnService.EXTRA_SETTINGS, settings)
        )
    }

    fun stop(context: Context) {
        context.startService(
            Intent(context, DpiVpnService::class.java).setAction(DpiVpnService.ACTION_STOP)
        )
    }
}
