/*
 * VpnStatusHub sends these by name and matches received names against the entries.
 */
package com.belvetec.ang.enums

/**
 * The state of the VPN connection as the connect button shows it.
 */
enum class VpnState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
