/*
 * Sends start and stop intents to V2RayVpnService; both go through startService, and the service
 * tells them apart by the intent's action.
 */
package com.belvetec.ang.handler

import android.content.Context
import android.content.Intent
import com.belvetec.ang.service.V2RayVpnService

object V2RayServiceManager {

    /**
     * Starts the VPN with the profile stored under guid (MmkvManager.encodeServerConfig).
     */
    fun startVService(context: Context, guid: String) {
        // No action is set, so the service treats this intent as a start and reads the guid from
        // EXTRA_GUID.
        context.startService(
            Intent(context, V2RayVpnService::class.java).putExtra(V2RayVpnService.EXTRA_GUID, guid)
        )
    }

    /**
     * The service reports DISCONNECTED to VpnStatusHub once it has stopped.
     */
    fun stopVService(context: Context) {
        context.startService(
            Intent(context, V2RayVpnService::class.java).setAction(V2RayVpnService.ACTION_STOP)
        )
    }
}
