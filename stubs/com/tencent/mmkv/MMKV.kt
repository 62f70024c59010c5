// Stand-in for MMKV (com.tencent:mmkv), whose native code can't load on the JVM: only the members
// the app calls, storing the values in the SharedPreferences of the context given to initialize.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val preferences: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean =
        preferences.edit().putString(key, value).commit()

    fun decodeString(key: String): String? = preferences.getString(key, null)

    companion object {

        private var context: Context? = null

        // Returns nothing here, unlike MMKV, whose initialize returns its root directory path.
        @JvmStatic
        fun initialize(context: Context) {
            this.context = context.applicationContext
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV {
            val context = checkNotNull(context) { "MMKV.initialize() must be called first" }
            return MMKV(context.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE))
        }
    }
}
