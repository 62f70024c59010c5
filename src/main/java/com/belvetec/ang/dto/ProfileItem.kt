package com.belvetec.ang.dto

/**
 * A VLESS server as the VPN service needs it. params holds the URI's query parameters
 * (security, type, sni, flow, ...).
 */
data class ProfileItem(
    val id: String,
    val address: String,
    val port: Int,
    val params: Map<String, String>,
    val name: String,
)
