/*
 * Robolectric tests of the app's helpers under a plain Application, so the app itself never
 * starts. They cover process name checks, the error enum, image and icon lookups, date and time
 * formatting, email checks and traffic rate formatting. ProcessUtils caches its process name in a
 * static field, so the @Before step clears it by reflection before each test.
 */
package com.pelnodor.securityconnect.tools

import android.app.Application
import com.belvetec.ang.enums.VpnErrorState
import com.belvetec.ang.util.ProcessUtils
import com.pelnodor.securityconnect.R
import java.io.File
import java.time.format.DateTimeParseException
import kotlinx.coroutines.async
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowTrafficStats

/** The helpers the screens and services rest on; no app start needed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilitiesTest {
    /** ProcessUtils keeps the first name it finds for the life of the process. */
    @Before
    fun forgetProcessName() {
        // The field is static, so null is passed as the receiver.
        ProcessUtils::class.java.getDeclaredField("cachedProcessName").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun processChecksMatchTheirDaemonSuffixAndKeepTheFirstName() {
        ShadowApplication.setProcessName("com.pelnodor.securityconnect:RunSoLibV2RayDaemon")
        // The V2Ray daemon suffix matches, and the Awg and Dc checks do not.
        assertTrue(ProcessUtils.INSTANCE.isV2RayDaemonProcess)
        assertFalse(ProcessUtils.INSTANCE.isAwgDaemonProcess)
        assertFalse(ProcessUtils.INSTANCE.isDcDaemonProcess)
        ShadowApplication.setProcessName("com.pelnodor.securityconnect")
        // Still true after the name changes, because the first name found stays cached.
        assertTrue(ProcessUtils.INSTANCE.isV2RayDaemonProcess)
    }

    @Test
    fun processNameFallsBackToProcCmdlineAndIsNullWhenUnreadable() {
        // A null name and pid -1 leave neither source able to give a name, so the result is null.
        ShadowApplication.setProcessName(null)
        ShadowProcess.setPid(-1)
        assertNull(ProcessUtils.INSTANCE.myProcessName())
        val name = "com.pelnodor.securityconnect:RunSoLibAwgDaemon"
        // exec -a gives cat this name as its argv[0], so its /proc cmdline starts with it. cat
        // waits on stdin and keeps the process alive.
        val daemon = ProcessBuilder("bash", "-c", "exec -a $name cat").start()
        try {
            val cmdline = File("/proc/${daemon.pid()}/cmdline")
            // Polls until the exec has taken effect. cmdline ends its parts with NUL bytes, so
            // startsWith is used.
            while (!cmdline.readText().startsWith(name)) Thread.sleep(10)
            ShadowProcess.setPid(daemon.pid().toInt())
            assertEquals(name, ProcessUtils.INSTANCE.myProcessName())
            assertTrue(ProcessUtils.INSTANCE.isAwgDaemonProcess)
        } finally {
            daemon.destroy()
        }
    }

    @Test
    fun vpnErrorStateHasItsTwoEntriesInOrder() {
        assertEquals(listOf(VpnErrorState.NONE, VpnErrorState.ERROR_AUTO_CONNECTION), VpnErrorState.getEntries())
        // assertSame shows that entries returns the same list on every call.
        assertSame(VpnErrorState.getEntries(), VpnErrorState.getEntries())
    }

    @Test
    fun serverImagesAndPlatformIconsFallBackForUnknownNames() {
        assertEquals(R.drawable.de, getServerImage("DE"))
        assertEquals(R.drawable.`in`, getServerImage("IN"))
        // The lookup is case sensitive: lowercase de gets the globe.
        assertEquals(R.drawable.globe, getServerImage("de"))
        assertEquals(R.drawable.globe, getServerImage("XX"))
        assertEquals(R.drawable.android_tv, getIconPlatform("android_tv"))
        assertEquals(R.drawable.mac_os, getIconPlatform("mac_os"))
        assertEquals(R.drawable.undefined_app, getIconPlatform("Windows"))
    }

    @Test
    fun datesTimesAndEmailChecks() {
        // 14:07 is shown as 2:07, a 12-hour hour with no AM or PM, followed by the day and a short
        // month; the seconds are dropped.
        assertEquals("2:07 5 Mar", "2024-03-05 14:07:09".formatDateTimeString())
        assertEquals("05.03.2024", "2024-03-05 14:07:09".formatDateTimeString("dd.MM.yyyy"))
        // Only the form with a space between date and time parses; a T separator throws.
        assertThrows(DateTimeParseException::class.java) { "2024-03-05T14:07:09".formatDateTimeString() }
        // Each part is padded to two digits, so 1, 5 and 9 become 010509.
        assertEquals("010509", formatTimeForText(1, 5, 9))
        assertEquals("07", 7L.formatTime())
        assertTrue(isEmailValid("user.name@example.com"))
        assertFalse(isEmailValid("user@"))
        assertFalse(isEmailValid("user example.com"))
    }

    /** Bytes per second over each one-second window, download first, then upload. */
    private fun TestScope.measure(rx: Int, tx: Int): TrafficData.TrafficInfo {
        // Both counters start at zero, so the amounts set later are the deltas of each window.
        ShadowTrafficStats.setTotalRxBytes(0)
        ShadowTrafficStats.setTotalTxBytes(0)
        // runCurrent runs getTrafficInfo up to its first delay, so the zero counts are its
        // starting point.
        val info = async { TrafficData.getTrafficInfo() }
        runCurrent()
        ShadowTrafficStats.setTotalRxBytes(rx)
        advanceTimeBy(1000)
        runCurrent()
        // tx is set only after the first window has closed, so it is counted in the second window.
        ShadowTrafficStats.setTotalTxBytes(tx)
        advanceUntilIdle()
        return info.getCompleted()
    }

    @Test
    fun trafficIsShownInBytesKilobytesOrMegabytes() = runTest {
        // 1500 bytes is 1.5 Kb, so the divisor is 1000, and 2,500,000 gives 2.5 Mb.
        assertEquals(TrafficData.TrafficInfo("64.0 B", "1.5 Kb"), measure(64, 1500))
        assertEquals(TrafficData.TrafficInfo("2.5 Mb", "127.0 B"), measure(2_500_000, 127))
        // 127 stays in bytes while 128 becomes 0.13 Kb, rounded to two decimals. 999,990 gives
        // 999.99 Kb, still below a megabyte.
        assertEquals(TrafficData.TrafficInfo("0.13 Kb", "999.99 Kb"), measure(128, 999_990))
    }
}
