/*
 * Response model with success and enabled flags plus a list of WgServer entries, kept intact
 * through code shrinking by @Keep.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.servers

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class WgServers(
    val success: Boolean,
    val enabled: Boolean,
    val servers: List<WgServer>
)
