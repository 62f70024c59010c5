/*
 * Holds fragmentation settings: an on/off flag plus packets, length, delay and split values, all
 * kept as strings.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.fragmentation

import androidx.annotation.Keep

@Keep
data class Fragmentation(
    val enabled: Boolean,
    val packets: String,
    val length: String,
    val delay: String,
    val maxSplit: String
)
