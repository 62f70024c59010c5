// Stand-in for the VLESS proxy core (a native library, not served, far larger than its caller):
// only the start/stop/isRunning that V2RayVpnService calls. It checks its input as the core would
// and keeps its running state; it moves no traffic.
package com.belvetec.ang.core

import org.json.JSONObject

object VlessCore {

    @Volatile
    var isRunning: Boolean = false
        private set

    /**
     * config: the core's JSON config, which must name at least one outbound; tunFd: the VPN
     * interface's file descriptor.
     */
    @Synchronized
    fun start(config: String, tunFd: Int) {
        require(tunFd >= 0) { "Invalid tun fd $tunFd" }
        require(config.isNotBlank()) { "Empty config" }
        // JSONException for anything that is no JSON object.
        val outbounds = JSONObject(config).optJSONArray("outbounds")
        require(outbounds != null && outbounds.length() > 0) { "Config has no outbound" }
        check(!isRunning) { "Core already running" }
        isRunning = true
    }

    @Synchronized
    fun stop() {
        isRunning = false
    }
}
