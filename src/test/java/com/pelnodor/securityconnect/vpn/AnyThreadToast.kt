/*
 * Registered through VpnTestBase's Config shadows, it swaps Toast's constructor that takes a
 * Looper for an empty body, so a toast built off the main thread never reaches for that thread's
 * looper.
 */
package com.pelnodor.securityconnect.vpn

import android.content.Context
import android.os.Looper
import android.widget.Toast
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/**
 * Compose's test environment resumes a screen's coroutines on the thread that resumes them (here
 * OkHttp's), where the app runs them on the main thread; a toast made there needs no looper of
 * that thread. Like ShadowToast's constructor for one argument, this one sets nothing up.
 */
@Implements(Toast::class)
class AnyThreadToast : ShadowToast() {
    @Implementation
    @Suppress("FunctionName", "UNUSED_PARAMETER")
    fun __constructor__(context: Context, looper: Looper?) {
    }
}
