/*
 * Holds an integer icon value and a title as one immutable item with value equality.
 */
package com.pelnodor.securityconnect.ui.screens

data class SubscriptionInfoData(
    val icon: Int,
    val title: String
)
