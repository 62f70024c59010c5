/*
 * Holds stateless helpers used across the app. They map country codes and platform names to
 * drawable resources, format time and date strings, check email syntax, and read device identity
 * and network state through Android system services.
 */
package com.pelnodor.securityconnect.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.util.Patterns

import com.pelnodor.securityconnect.R

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Matching is exact and case-sensitive, so "us" or any unlisted code falls back to the globe
 * image.
 */
fun getServerImage(countryCode: String) : Int = when (countryCode) {
    "US" -> R.drawable.us
    "CA" -> R.drawable.ca
    "GB" -> R.drawable.gb
    "FR" -> R.drawable.fr
    "DE" -> R.drawable.de
    "TR" -> R.drawable.tr
    "NL" -> R.drawable.nl
    "PL" -> R.drawable.pl
    "SE" -> R.drawable.se
    "KZ" -> R.drawable.kz
    "IL" -> R.drawable.il
    "FI" -> R.drawable.fi
    "EE" -> R.drawable.ee
    "AE" -> R.drawable.ae
    "IN" -> R.drawable.`in`
    "CH" -> R.drawable.ch
    "AT" -> R.drawable.at
    "JP" -> R.drawable.jp
    "BR" -> R.drawable.br
    "AU" -> R.drawable.au
    "SG" -> R.drawable.sg
    "AR" -> R.drawable.ar
    "RU" -> R.drawable.ru
    else -> R.drawable.globe
}

fun formatTimeForText(hours: Long, minutes: Long, seconds: Long): String {
    // Each piece is zero-padded to two digits, and the pieces are joined with no separator, so 1,
    // 5, 9 gives "010509"; a value of 100 or more makes its piece wider.
    return String.format("%02d%02d%02d", hours, minutes, seconds)
}

fun Long.formatTime(): String {
    return String.format("%02d", this)
}

fun isEmailValid(email: CharSequence): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

fun Context.isInternetAvailable(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Having no active network, or no capabilities for it, both count as offline.
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities =
        connectivityManager.getNetworkCapabilities(network) ?: return false

    // VALIDATED requires the system to have confirmed real internet reach, not just a connected
    // link.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

fun getDeviceUUID(context: Context): String {
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}

fun getDeviceName(): String {
    return "${Build.MANUFACTURER} ${Build.MODEL}"
}

fun String.formatDateTimeString(pattern: String = "h:mm d MMM"): String {
    // Input must match yyyy-MM-dd HH:mm:ss exactly, or LocalDateTime.parse throws
    // DateTimeParseException; the output uses the default locale, so month names follow the device
    // language.
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    return LocalDateTime.parse(this, formatter)
        .format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
}

fun getIconPlatform(platform: String) : Int {
    return when(platform) {
        "windows" -> R.drawable.windows
        "android" -> R.drawable.android
        "android_tv" -> R.drawable.android_tv
        "ios" -> R.drawable.ios
        "mac_os" -> R.drawable.mac_os
        else -> R.drawable.undefined_app
    }
}

fun Context.isVpnActive(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Checks every known network, not only the active one, so any connected VPN transport returns
    // true.
    val networks = connectivityManager.allNetworks
    for (network in networks) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
            return true
        }
    }
    return false
}
