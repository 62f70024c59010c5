/*
 * Connects the VPN services to the UI. A service sends its state's name in a broadcast limited to
 * this package, and the receiver maps the name back to a VpnState and stores it in a StateFlow
 * that the UI collects. Each register call on a context needs a matching unregister call. The
 * state is DISCONNECTED until the first report arrives.
 */
package com.belvetec.ang.handler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.belvetec.ang.enums.VpnState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the VPN state for the UI. The VPN services report their state with an app-internal
 * broadcast (report), which the receiver registered by register turns into the state.
 */
object VpnStatusHub {

    private const val ACTION_STATE = "com.pelnodor.securityconnect.action.VPN_STATE"
    private const val EXTRA_STATE = "state"

    private val _state = MutableStateFlow(VpnState.DISCONNECTED)
    val state: StateFlow<VpnState> = _state.asStateFlow()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val name = intent.getStringExtra(EXTRA_STATE)
            // A missing or unknown name is dropped and the state stays as it is.
            VpnState.entries.firstOrNull { it.name == name }?.let(::setState)
        }
    }

    // How often each context has registered; the receiver is registered with a context once and
    // unregistered when the last of its registrations is undone.
    private val registrations = mutableMapOf<Context, Int>()

    fun setState(state: VpnState) {
        _state.value = state
    }

    fun register(context: Context) {
        val count = registrations[context] ?: 0
        if (count == 0) {
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action, and registering
            // only on the first count keeps one context from holding the receiver twice.
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(ACTION_STATE),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        registrations[context] = count + 1
    }

    // A context that has not registered is ignored.
    fun unregister(context: Context) {
        val count = registrations[context] ?: return
        if (count > 1) {
            registrations[context] = count - 1
        } else {
            registrations.remove(context)
            // The receiver is removed only when the count falls to zero: after two registers and
            // one unregister it still receives.
            context.unregisterReceiver(receiver)
        }
    }

    /**
     * Sent by the VPN services; setPackage keeps the broadcast inside the app.
     */
    fun report(context: Context, state: VpnState) {
        context.sendBroadcast(
            Intent(ACTION_STATE)
                .setPackage(context.packageName)
                .putExtra(EXTRA_STATE, state.name)
        )
    }
}
