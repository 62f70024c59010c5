/*
 * Stores server profiles as Gson JSON in one MMKV instance under a guid and reads settings from a
 * second instance; the VPN service reads back, by guid, what was stored here.
 */
package com.belvetec.ang.handler

import com.belvetec.ang.dto.ProfileItem
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The app's MMKV stores: server profiles (as JSON, under their guid) and settings.
 */
object MmkvManager {

    private const val ID_SERVER_CONFIG = "SERVER_CONFIG"
    private const val ID_SETTING = "SETTING"

    private val gson = Gson()

    /**
     * These are getters, so each use looks up the instance by its ID; MMKV must be initialized
     * before the first call.
     */
    private val serverStorage get() = MMKV.mmkvWithID(ID_SERVER_CONFIG)
    private val settingsStorage get() = MMKV.mmkvWithID(ID_SETTING)

    /**
     * Stores the profile under guid, or under a new guid when guid is empty, and returns the guid.
     */
    fun encodeServerConfig(guid: String, profile: ProfileItem): String {
        // A random UUID with its dashes removed gives a 32-character hex key.
        val key = guid.ifEmpty { UUID.randomUUID().toString().replace("-", "") }
        serverStorage.encode(key, gson.toJson(profile))
        return key
    }

    /**
     * An empty or unknown guid gives null, which V2RayVpnService treats as a failed start.
     */
    fun decodeServerConfig(guid: String): ProfileItem? {
        if (guid.isEmpty()) return null
        val json = serverStorage.decodeString(guid) ?: return null
        return gson.fromJson(json, ProfileItem::class.java)
    }

    fun decodeSettingsString(key: String): String? = settingsStorage.decodeString(key)
}
