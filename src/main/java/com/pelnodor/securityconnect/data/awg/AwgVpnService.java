package com.pelnodor.securityconnect.data.awg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.belvetec.ang.handler.MmkvManager;
import com.pelnodor.securityconnect.MainActivity;
import com.pelnodor.securityconnect.R;

import o9.j_2;

import org.amnezia.awg.backend.GoBackend$VpnService;

import w3.b_2;
import w3.c_2;

public final class AwgVpnService extends GoBackend$VpnService {

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        // Low importance, so the notification appears without sound.
        NotificationChannel notificationChannel = new NotificationChannel("awg_vpn_channel", getString(R.string.awg_notification_channel), NotificationManager.IMPORTANCE_LOW);
        String serverName = MmkvManager.INSTANCE.decodeSettingsString("awg_server_name");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The same action the stop receiver is registered for. setPackage keeps the broadcast
        // inside this app.
        Intent stopIntent = new Intent("com.pelnodor.securityconnect.action.service");
        stopIntent.setPackage("com.pelnodor.securityconnect");
        stopIntent.putExtra("VPN-SC-AWG", 0);
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 5757, stopIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        c_2 builder = new c_2(this, "awg_vpn_channel");
        builder.e = c_2.b(getString(R.string.awg_notification_title));
        builder.f = c_2.b("Connected to " + serverName);
        builder.o.icon = R.mipmap.icon;
        builder.g = activity;
        builder.c(2, true);
        builder.c(16, false);
        builder.h = false;
        builder.c(8, true);
        builder.j = "service";
        builder.m = 1;
        builder.b.add(new b_2(R.drawable.ic_delete_24dp, "Disconnect", broadcast));
        Notification notification = builder.a();
        j_2.d(notification, "build(...)");
        // Promoting to foreground in onCreate means the service runs with this notification from
        // the start.
        startForeground(42001, notification);
    }
}
