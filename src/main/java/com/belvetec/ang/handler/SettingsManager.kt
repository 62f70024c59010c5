/*
 * Holds the application context and applies the stored night mode to the whole app through
 * UiModeManager; initApp must run before setNightMode, or the lateinit field throws.
 */
package com.belvetec.ang.handler

import android.app.UiModeManager
import android.content.Context
import android.os.Build

object SettingsManager {

    // The stored night mode, one of UiModeManager's MODE_NIGHT_* values as a string.
    private const val PREF_UI_MODE_NIGHT = "pref_ui_mode_night"

    private lateinit var application: Context

    fun initApp(context: Context) {
        // Only the application context is kept, so this object holds no activity.
        application = context.applicationContext
    }

    /**
     * Applies the stored night mode; with none stored the app follows the system. An app-wide
     * night mode can be set only from Android 12; below that the app always follows the system.
     */
    fun setNightMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        // Stored text that is not a number is treated like no value.
        val mode = MmkvManager.decodeSettingsString(PREF_UI_MODE_NIGHT)?.toIntOrNull()
            ?: UiModeManager.MODE_NIGHT_AUTO
        application.getSystemService(UiModeManager::class.java)?.setApplicationNightMode(mode)
    }
}
