package com.pelnodor.securityconnect.data.awg;

import a9.m_2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.belvetec.ang.enums.VpnState;
import com.belvetec.ang.handler.VpnStatusHub;

import ib.b_2;
import ib.c_2;

import p8.y_2;

import s0.l_2;

import z8.o_2;

public final class AwgDaemonService extends Service {
    private static final String TAG = "AwgDaemonService";
    public static final int DEFAULT_FLAGS = 0;
    public final StopReceiver stopReceiver = new StopReceiver(DEFAULT_FLAGS, this);
    /**
     * Volatile so that disconnect, on whatever thread calls it, sees the latest tunnel.
     */
    public volatile l_2 tunnel = null;
    public final ServiceBinder binder = new ServiceBinder(this);
    public final o_2 backendLazy = y_2.B(new m_2(4, this));

    public final b_2 getBackend() {
        return (b_2) this.backendLazy.getValue();
    }

    /**
     * Does nothing when no tunnel is held. Otherwise it always clears the tunnel and reports
     * DISCONNECTED, even if bringing the tunnel down throws.
     */
    public final void disconnect() {
        l_2 currentTunnel = this.tunnel;
        if (currentTunnel == null) {
            return;
        }
        try {
            getBackend().b(c_2.DOWN, null, currentTunnel);
        } catch (Exception e) {
            Log.w(TAG, "AWG disconnect error", e);
        } finally {
            this.tunnel = null;
            getBackend().f = null;
            VpnStatusHub.INSTANCE.setState(VpnState.DISCONNECTED);
        }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        try {
            IntentFilter intentFilter = new IntentFilter("com.pelnodor.securityconnect.action.service");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 an export flag is required; not exported, so only this app can send
                // the stop action. A registration failure is only logged.
                registerReceiver(this.stopReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                m6.c_2.e(this, this.stopReceiver, intentFilter, 4);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to register stop receiver", e);
        }
    }

    @Override // android.app.Service
    public final void onDestroy() {
        // The tunnel is brought down before the receiver is unregistered. An unregister failure,
        // as after a failed registration, is ignored.
        disconnect();
        try {
            unregisterReceiver(this.stopReceiver);
        } catch (Exception unused) {
        }
        super.onDestroy();
    }
}
