/*
 * Background job that fetches a pending push message for the stored device uuid and, if one comes
 * back, posts it as a system notification that opens MainActivity when tapped. doWork asks
 * Requester.push with the uuid read from SharedManager, then passes the title and message to
 * showNotification, which registers the channel, builds the tap intent and posts. Any exception
 * becomes a retry until RETRY_LIMIT is reached, then a failure. SharedManager and Requester are
 * injected, while the context and worker parameters are assisted arguments supplied by
 * WorkManager.
 */
package com.pelnodor.securityconnect.data.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlin.random.Random

private const val CHANNEL_ID = "notification_channel"
private const val CHANNEL_NAME = "Notification Channel"
private const val NOTIFICATION_CHANNEL_DESCRIPTION = "Channel for app notifications"
private const val DEFAULT_TITLE = "VPN-SC"
/**
 * runAttemptCount starts at 0, so a failing run retries at counts 0, 1 and 2 and fails at count 3,
 * giving at most four attempts.
 */
private const val RETRY_LIMIT = 3

@HiltWorker
class NotificationWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val sharedManager: SharedManager,
    private val requester: Requester,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        try {
            val notifications = requester.push(
                uuid = sharedManager.getDetails().uuid,
            )?.notification

            // A null response or a missing notification posts nothing but still reports success.
            notifications?.let {
                showNotification(
                    title = it.title,
                    message = it.message,
                )
            }

            return Result.success()
        } catch (e: Exception) {
            return if (runAttemptCount < RETRY_LIMIT) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = NOTIFICATION_CHANNEL_DESCRIPTION
        }

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun showNotification(title: String = DEFAULT_TITLE, message: String) {
        // The channel must exist before posting; registering the same id again on every call is
        // accepted by NotificationManager.
        createNotificationChannel()

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            // Together these flags start MainActivity in a fresh task, clearing any existing one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // Request code 0 is shared by every notification, and an explicit mutability flag is
        // required on newer Android versions.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.mipmap.icon)
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setContentText(message)

        with(NotificationManagerCompat.from(applicationContext)) {
            // Without POST_NOTIFICATIONS granted the notification is dropped silently, and doWork
            // still returns success.
            if (ActivityCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return@with
            }
            // A random id keeps each notification separate instead of replacing the previous one.
            notify(Random.nextInt(), builder.build())
        }
    }
}
