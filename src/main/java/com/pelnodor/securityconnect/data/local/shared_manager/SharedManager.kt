/*
 * Keeps the chosen server and the connection state as separate keys in a private SharedPreferences
 * file, and reads them back as one Details snapshot. Each setter writes one key in its own edit. A
 * change spread over several setters is therefore stored key by key, and a getDetails call made
 * between them returns a mix of old and new values. As a Hilt singleton, one instance serves every
 * class that injects it.
 */
package com.pelnodor.securityconnect.data.local.shared_manager

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SharedManager @Inject constructor(@ApplicationContext private val context: Context) {

    // SharedPreferences file
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("security_vpn", Context.MODE_PRIVATE)


    fun setUuid(uuid: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(UUID, uuid)
        // apply updates the in-memory values at once, so a getDetails call right after sees the
        // new value, while the write to disk happens in the background.
        editor.apply() // Apply changes asynchronously
    }


    fun setServerId(serverId: Int) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putInt(SERVER_ID, serverId)
        editor.apply() // Apply changes asynchronously
    }

    fun setServerName(serverName: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(SERVER_NAME, serverName)
        editor.apply() // Apply changes asynchronously
    }



    fun setServerCode(serverCode: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(SERVER_CODE, serverCode)
        editor.apply() // Apply changes asynchronously
    }

    fun setServerUrl(serverUrl: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(SERVER_URL, serverUrl)
        editor.apply() // Apply changes asynchronously
    }

    fun setLastTickTime(lastTickTime: Long) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putLong(LAST_TICK_TIME, lastTickTime)
        editor.apply() // Apply changes asynchronously
    }

    fun setConnect(connect: Boolean) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putBoolean(CONNECT, connect)
        editor.apply() // Apply changes asynchronously
    }


    /**
     * Missing keys fall back to defaults, so a fresh install yields Details("", -1, "", "", "", 0,
     * false). The elvis operators turn a stored null string into "".
     */
    fun getDetails(): Details {
        return Details(
            uuid = sharedPreferences.getString(UUID, "") ?: "",
            serverId = sharedPreferences.getInt(SERVER_ID, -1),
            serverName = sharedPreferences.getString(SERVER_NAME, "") ?: "",
            serverCode = sharedPreferences.getString(SERVER_CODE, "") ?: "",
            serverUrl = sharedPreferences.getString(SERVER_URL, "") ?: "",
            lastTickTime = sharedPreferences.getLong(LAST_TICK_TIME, 0L),
            connect = sharedPreferences.getBoolean(CONNECT, false)
        )
    }

    /**
     * These strings are the names stored on disk. Renaming one leaves values saved earlier unread,
     * and getDetails then returns the default for that key.
     */
    companion object {
        // Define the keys for each data element
        const val UUID = "uuid"
        const val SERVER_ID = "server_id"
        const val SERVER_NAME = "server_name"
        const val SERVER_CODE = "server_code"
        const val SERVER_URL = "server_url"
        const val LAST_TICK_TIME = "last_tick_time"
        const val CONNECT = "connect"
    }
}
