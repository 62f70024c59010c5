/*
 * Paired with an options string in appStatus; Halted always carries an empty string.
 */
package com.pelnodor.securityconnect.tools.dpi.data

/**
 * Whether the DPI proxy service runs.
 */
enum class AppStatus {
    Halted,
    Running
}
