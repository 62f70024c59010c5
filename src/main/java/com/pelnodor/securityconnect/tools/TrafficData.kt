/*
 * Estimates current network throughput by sampling the device-wide byte counters over one-second
 * windows and turning the differences into short readable strings.
 */
package com.pelnodor.securityconnect.tools

import android.net.TrafficStats

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import kotlinx.coroutines.delay

object TrafficData {

    data class TrafficInfo(val download: String, val upload: String)

    private suspend fun getDownloadSpeed(): Long {
        val prevRx = TrafficStats.getTotalRxBytes()
        delay(1000)
        return TrafficStats.getTotalRxBytes() - prevRx
    }

    private suspend fun getUploadSpeed(): Long {
        val prevTx = TrafficStats.getTotalTxBytes()
        delay(1000)
        return TrafficStats.getTotalTxBytes() - prevTx
    }

    /**
     * Download and upload are sampled one after the other, so a call suspends for about two
     * seconds and the two figures come from different seconds.
     */
    suspend fun getTrafficInfo(): TrafficInfo {
        val download = getDownloadSpeed().toDouble()
        val upload = getUploadSpeed().toDouble()

        // Создаем DecimalFormatSymbols для использования точки как разделителя
        val symbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
        val formatter = DecimalFormat("#.##", symbols)

        val downloadStr = when {
            // Units are decimal. Under 128 bytes the raw Double is shown, such as "100.0 B"; 500
            // shows "0.5 Kb" and 2,500,000 shows "2.5 Mb".
            download < 128 -> "$download B"
            download < 1000 * 1000 -> "${formatter.format(download / 1000)} Kb"
            else -> "${formatter.format(download / (1000 * 1000))} Mb"
        }

        val uploadStr = when {
            upload < 128 -> "$upload B"
            upload < 1000 * 1000 -> "${formatter.format(upload / 1000)} Kb"
            else -> "${formatter.format(upload / (1000 * 1000))} Mb"
        }

        return TrafficInfo(downloadStr, uploadStr)
    }
}
