/*
 * Immutable snapshot of the saved server and connection values, built by SharedManager.getDetails.
 */
package com.pelnodor.securityconnect.data.local.shared_manager

data class Details(
    val uuid: String,
    val serverId: Int,
    val serverName: String,
    val serverCode: String,
    val serverUrl:String,
    val lastTickTime: Long,
    val connect: Boolean,
)
