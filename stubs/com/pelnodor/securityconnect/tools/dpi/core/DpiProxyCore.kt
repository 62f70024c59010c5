// Stand-in for the DPI proxy core (a native library, not served, far larger than its caller):
// only the start/stop/isRunning that DpiVpnService calls. It checks its input as the core would
// and keeps its running state; it moves no traffic.
package com.pelnodor.securityconnect.tools.dpi.core

object DpiProxyCore {

    @Volatile
    var isRunning: Boolean = false
        private set

    /**
     * args: the proxy's command-line options (e.g. "-Ku", "-a1", ...); tunFd: the VPN interface's
     * file descriptor.
     */
    @Synchronized
    fun start(args: List<String>, tunFd: Int) {
        require(tunFd >= 0) { "Invalid tun fd $tunFd" }
        require(args.isNotEmpty()) { "No options" }
        check(!isRunning) { "Proxy already running" }
        isRunning = true
    }

    @Synchronized
    fun stop() {
        isRunning = false
    }
}
