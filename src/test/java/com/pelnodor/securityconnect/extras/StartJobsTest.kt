/*
 * Tests the jobs MainActivity.onCreate starts besides its content. The in-app update check finds
 * no store under Robolectric and must end without a prompt. The NotificationWorker job must exist
 * once, as unique periodic work that survives the activity being recreated.
 */
package com.pelnodor.securityconnect.extras

import androidx.compose.ui.test.onNodeWithText
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.pelnodor.securityconnect.AppTestBase
import com.pelnodor.securityconnect.data.notification.NotificationWorker
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** MainActivity.onCreate's jobs besides the content: the update check and the push work. */
class StartJobsTest : AppTestBase() {
    @Test
    fun updateCheckWithoutAStoreCarriesOnWithoutPrompting() {
        waitForText("Home")
        // The update check's failure shows only in the PlayCore log, matched here as text.
        rule.waitUntil(10_000) { ShadowLog.getLogsForTag("PlayCore").any { "onError(-9)" in it.msg } }
        // Neither an update flow through an intent sender nor any activity was started.
        assertNull(shadowOf(rule.activity).lastIntentSenderRequest)
        assertNull(shadowOf(rule.activity).nextStartedActivity)
        rule.onNodeWithText("Account").assertExists()
    }

    @Test
    fun mainActivityKeepsOneSixHourlyNotificationWork() {
        waitForText("Home")
        fun works() = WorkManager.getInstance(rule.activity)
            .getWorkInfosForUniqueWork("VPN-SC_NotificationWorker").get()
        val first = works().single()
        assertEquals(WorkInfo.State.ENQUEUED, first.state)
        // Six hours is 21,600,000 ms between runs.
        assertEquals(TimeUnit.HOURS.toMillis(6), first.periodicityInfo!!.repeatIntervalMillis)
        assertTrue(NotificationWorker::class.java.name in first.tags)
        // recreate runs onCreate again. The same id afterwards shows the existing work was kept,
        // not replaced.
        rule.activityRule.scenario.recreate()
        waitForText("Home")
        assertEquals(first.id, works().single().id)
    }
}
