/*
 * Runs NotificationWorker directly and checks what it posts and what it returns. runWorker builds
 * WorkerParameters by hand with a chosen run attempt, creates the worker through the factory in
 * App's WorkManager configuration, and calls doWork inside runBlocking. posted reads every
 * notification the shadow NotificationManager holds, so counts add up across the runs of one test.
 */
package com.pelnodor.securityconnect.extras

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.pelnodor.securityconnect.AppTestBase
import com.pelnodor.securityconnect.data.notification.NotificationWorker
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NotificationWorkerTest : AppTestBase() {
    /**
     * A getter, so each use reads the current activity's application.
     */
    private val app get() = rule.activity.application
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The worker as WorkManager builds it: from the factory in the configuration App set up. */
    private fun runWorker(attempt: Int = 0): Result {
        // getInstance relies on WorkManager having been initialised by App.
        val wm = WorkManagerImpl.getInstance(app)
        val config = wm.configuration
        // A random id, empty input and no tags. The attempt argument is the run count the worker's
        // retry choice reads.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), attempt, 0,
            config.executor, config.workerCoroutineContext, wm.workTaskExecutor, config.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor),
        )
        // The factory is asked by class name, and the cast fails if it builds anything else.
        val worker = config.workerFactory.createWorker(app, NotificationWorker::class.java.name, params)
        return runBlocking { (worker as NotificationWorker).doWork() }
    }

    @Test
    fun postsWhatPushReturnsOnlyWithThePermissionAndSucceedsWithNothingToShow() {
        // A unique address keeps this test's push queue on the server apart from others.
        val email = "push-${System.nanoTime()}@example.com"
        waitForText("Home")
        signIn(email)
        // The stand-in's first answer is its welcome; without the permission it is dropped.
        assertEquals(Result.success(), runWorker())
        // Nothing is posted before the permission is granted.
        assertEquals(0, posted.size)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // queuePush gives the server one message for this user.
        AppTestBase.api.queuePush(email, "Plan ends soon", "Three days left")
        assertEquals(Result.success(), runWorker())
        // single asserts exactly one notification after the permission was granted.
        val shown = posted.single().extras
        assertEquals("Plan ends soon", shown.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Three days left", shown.getString(NotificationCompat.EXTRA_TEXT))
        // A third run finds nothing to show, still succeeds, and leaves the count at one.
        assertEquals(Result.success(), runWorker())
        assertEquals(1, posted.size)
    }

    @Test
    fun retriesBelowThreeAttemptsThenFails() {
        waitForText("Home")
        // A stored value of another type makes reading the token throw inside doWork.
        app.getSharedPreferences("security_vpn", Context.MODE_PRIVATE).edit().putInt("uuid", 7).commit()
        // Attempts 0 and 2 give retry and attempt 3 gives failure, so the cutoff lies between 2
        // and 3.
        assertEquals(Result.retry(), runWorker(attempt = 0))
        assertEquals(Result.retry(), runWorker(attempt = 2))
        assertEquals(Result.failure(), runWorker(attempt = 3))
    }
}
