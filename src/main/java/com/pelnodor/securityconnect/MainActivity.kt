/*
 * On launch, the activity asks the Play in-app update service whether an update exists, schedules
 * a unique periodic notification job and sets the Compose content to Main. The update check is
 * asynchronous: its listener calls onUpdateInfo later, separately from the scheduling and the UI
 * setup, and may start a full-screen update flow.
 */
package com.pelnodor.securityconnect

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.pelnodor.securityconnect.data.notification.NotificationWorker
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // App Update
        val appUpdateManager = AppUpdateManagerFactory.create(this@MainActivity)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Only a success listener is attached, so a failed update query is ignored and startup
        // goes on.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            onUpdateInfo(appUpdateManager, this@MainActivity, appUpdateInfo)
        }

        // Enqueue periodic work for Notification
        val periodicWorkRequest = PeriodicWorkRequestBuilder<NotificationWorker>(6, TimeUnit.HOURS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
            .build()
        // The fixed unique name and KEEP leave an existing schedule in place on every later
        // launch. The six-hour job runs only with a network connection. Failed runs retry with
        // linear backoff from 10 seconds: 10s, then 20s, then 30s.
        WorkManager.getInstance(this@MainActivity).enqueueUniquePeriodicWork(
            "VPN-SC_NotificationWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            periodicWorkRequest
        )


        setContent {
            Main()
        }
    }

    // Check and Show Update
    private fun onUpdateInfo(
        appUpdateManager: AppUpdateManager,
        context: Activity,
        result: AppUpdateInfo
    ) {
        // Both conditions must hold, so an update that allows only the flexible flow is not
        // started. The request code 555 identifies this flow's result.
        if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {

            // Request the update.
            appUpdateManager.startUpdateFlowForResult(
                result,
                // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                AppUpdateType.IMMEDIATE,
                // The current activity making the update request.
                context,
                // Include a request code to later monitor this update request.
                555
            )

        }


    }


}
