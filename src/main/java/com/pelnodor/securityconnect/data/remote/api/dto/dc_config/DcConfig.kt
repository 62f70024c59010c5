/*
 * Holds a DNS configuration read from the API and turns it into a DnsProfile holding its domains,
 * key, server list and server name.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.dc_config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import profile.DnsProfile
import util.splitDomains

@Keep
@Serializable
data class DcConfig(
    val success: Boolean = false,
    val enabled: Boolean,
    val name: String,
    val domain: String = "",
    @SerializedName("dns_server")
    val dnsServer: String = "",
    val port: Int = 53,
    val key: String = "",
    val dns: List<String> = emptyList()
) {
    /**
     * A blank serverName falls back to domain, which is also the default argument.
     */
    fun toProfile(serverName: String = domain): DnsProfile {
        // Blank entries from splitDomains are dropped, so the profile never holds an empty domain.
        val domains = splitDomains(domain).filter { it.isNotBlank() }
        // The dns list becomes one newline-separated string, e.g. ["a","b"] gives "a\nb".
        val dnsServers = dns.joinToString("\n")
        return DnsProfile(
            domains = domains,
            key = key,
            dnsServers = dnsServers,
            serverName = serverName.ifBlank { domain },
        )
    }
}
