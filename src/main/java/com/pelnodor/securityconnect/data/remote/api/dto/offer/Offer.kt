/*
 * Gson fills each offer from JSON: price_per_month and payment_link map to renamed properties, and
 * prices stay strings.
 */
package com.pelnodor.securityconnect.data.remote.api.dto.offer

import com.google.gson.annotations.SerializedName

data class Offer(
    val name: String,
    val duration: String,
    val price: String,
    @SerializedName("price_per_month") val priceMonth: String,
    val discount: String,
    @SerializedName("payment_link") val paymentLink: String,
    val popular: Boolean
)
