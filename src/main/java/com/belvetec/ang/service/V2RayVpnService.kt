/*
 * Runs as a VpnService. A start intent loads the profile by guid, opens a TUN interface that
 * routes all IPv4 traffic, builds a JSON outbound config, and hands both to VlessCore. A stop
 * intent, or any failure during start, tears everything down and reports DISCONNECTED. The only
 * state is tunnel, and a non-null tunnel marks a running VPN.
 */
package com.belvetec.ang.service

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import com.belvetec.ang.core.VlessCore
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.enums.VpnState
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.VpnStatusHub
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs the VLESS proxy core behind the VPN interface for the profile stored under the guid it is
 * started with, and reports its state to VpnStatusHub.
 */
class V2RayVpnService : VpnService() {

    companion object {
        const val EXTRA_GUID = "guid"
        const val ACTION_STOP = "com.pelnodor.securityconnect.action.VLESS_STOP"
        private const val TAG = "V2RayVpnService"
        private const val TUN_ADDRESS = "10.10.14.1"
    }

    private var tunnel: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            stopVpn(startId)
        } else {
            startVpn(intent?.getStringExtra(EXTRA_GUID).orEmpty(), startId)
        }
        // The system does not recreate the service after killing it, so only a fresh intent can
        // start the VPN again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Stopped by the system (e.g. the VPN was revoked) while running.
        if (tunnel != null) {
            tearDown()
            VpnStatusHub.report(this, VpnState.DISCONNECTED)
        }
        super.onDestroy()
    }

    private fun startVpn(guid: String, startId: Int) {
        // Tearing down first makes a second start replace a running VPN instead of leaving its
        // interface open.
        tearDown()
        try {
            // An empty or unknown guid throws here and, like every failure in this block, ends in
            // stopVpn.
            val profile = checkNotNull(MmkvManager.decodeServerConfig(guid)) { "No profile for $guid" }
            // establish returns null when the app is not prepared (VpnService.prepare).
            val fd = checkNotNull(
                Builder()
                    .setSession(profile.name)
                    .addAddress(TUN_ADDRESS, 32)
                    .addRoute("0.0.0.0", 0)
                    .establish()
            ) { "VPN not prepared" }
            // tunnel is set before the core starts, so if the core throws, stopVpn still closes
            // the interface.
            tunnel = fd
            // The core gets only the raw descriptor number; the ParcelFileDescriptor stays here
            // and is closed in tearDown.
            VlessCore.start(coreConfig(profile), fd.fd)
            VpnStatusHub.report(this, VpnState.CONNECTED)
        } catch (e: Exception) {
            Log.e(TAG, "Start failed", e)
            stopVpn(startId)
        }
    }

    private fun stopVpn(startId: Int) {
        tearDown()
        VpnStatusHub.report(this, VpnState.DISCONNECTED)
        // stopSelf(startId) stops the service only if no later start has arrived, so a stop racing
        // a new start does not end it.
        stopSelf(startId)
    }

    private fun tearDown() {
        // This also runs when nothing is running, at every start and stop, and the core is stopped
        // before the descriptor it reads is closed.
        VlessCore.stop()
        tunnel?.close()
        tunnel = null
    }

    /**
     * The core's config: one VLESS outbound to the profile's server, with its stream settings from
     * the URI's query (type, security, sni, fp, pbk, sid, flow, encryption).
     */
    private fun coreConfig(profile: ProfileItem): String {
        val params = profile.params
        val user = JSONObject()
            .put("id", profile.id)
            .put("encryption", params["encryption"] ?: "none")
            .putOpt("flow", params["flow"])
        val server = JSONObject()
            .put("address", profile.address)
            .put("port", profile.port)
            .put("users", JSONArray().put(user))
        // An empty value counts as missing, so security= gives none; a missing type gives tcp.
        val security = params["security"].takeUnless { it.isNullOrEmpty() } ?: "none"
        val stream = JSONObject()
            .put("network", params["type"] ?: "tcp")
            .put("security", security)
        if (security != "none") {
            // The key comes from the value, so security=reality gives realitySettings; putOpt
            // skips null values, so an absent sni, fp, pbk or sid adds no key.
            stream.put(
                "${security}Settings",
                JSONObject()
                    .putOpt("serverName", params["sni"])
                    .putOpt("fingerprint", params["fp"])
                    .putOpt("publicKey", params["pbk"])
                    .putOpt("shortId", params["sid"])
            )
        }
        val outbound = JSONObject()
            .put("protocol", "vless")
            .put("settings", JSONObject().put("vnext", JSONArray().put(server)))
            .put("streamSettings", stream)
        return JSONObject().put("outbounds", JSONArray().put(outbound)).toString()
    }
}
