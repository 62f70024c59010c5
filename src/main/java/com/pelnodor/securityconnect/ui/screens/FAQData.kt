/*
 * Holds one FAQ entry as a title paired with its text.
 */
package com.pelnodor.securityconnect.ui.screens

data class FAQData(val title: String, val text: String)
