/*
 * Tests the splash's preloading for a stored token. For a subscriber's token the splash loads the
 * user, subscription, DPI choice, server list and apps list into the Injector and files. A token
 * the server does not know is cleared, and the tabs still open.
 */
package com.pelnodor.securityconnect

import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SplashTest : DeviceTestBase() {
    @Test
    @StoredToken(subscriberDays = 30)
    fun preloadsASubscribersUserDpiServersAndAppsListThenShowsTheTabs() {
        waitForText("Home")
        val injector = injector()
        assertEquals(email, injector.userState.value?.email)
        // subscriberDays = 30 makes the signed-in user a subscriber.
        assertTrue(injector.subscriptionState.value)
        assertEquals("YouTube", injector.dpiState.value?.name)
        val servers = injector.listServersState.value
        assertEquals(listOf("Frankfurt", "Amsterdam"), servers.take(2).map { it.serverName })
        // Every server's vless string begins with the user's uuid, so the list was built for this
        // user.
        assertTrue(servers.all { it.vless.startsWith(injector.userState.value!!.uuid) })
        val appsList = File(context.filesDir, "direct_android.txt")
        // The saved apps list must match, as text, the file kept under stubs/data.
        assertEquals(File("stubs/data/direct_android.txt").readText(), appsList.readText())
    }

    @Test
    @StoredToken(unknown = "0123456789abcdef0123456789abcdef")
    fun clearsATokenTheStandInDoesNotKnow() {
        waitForText("Home")
        // After the server rejects it, the stored uuid is emptied.
        assertEquals("", SharedManager(context).getDetails().uuid)
    }
}
