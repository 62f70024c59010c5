/*
 * Checks the three outcomes of QrCameraViewModel.scanQrCode against the API server. A token the
 * server holds as pending gives true, a token it does not know gives false, and no reachable
 * server gives null. The scan is made as a signed-in user.
 */
package com.pelnodor.securityconnect.extras

import androidx.lifecycle.ViewModelProvider
import com.pelnodor.securityconnect.AppTestBase
import com.pelnodor.securityconnect.ui.viewmodels.QrCameraViewModel
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class QrConfirmTest : AppTestBase() {
    @Test
    fun scanConfirmsAPendingTokenRejectsAnUnknownOneAndGivesNullWhenUnreachable() {
        waitForText("Home")
        signIn("qr-${System.nanoTime()}@example.com")
        val model = ViewModelProvider(rule.activity)[QrCameraViewModel::class.java]
        // requestQr asks the server for a new pending QR token.
        val pending = AppTestBase.api.requestQr()
        assertEquals(true, runBlocking { model.scanQrCode(pending) })
        assertEquals(false, runBlocking { model.scanQrCode("0123456789abcdef") })
        val port = URI(AppTestBase.api.baseUrl()).port
        // The port is kept so the shared server can restart on it in finally.
        AppTestBase.api.stop()
        try {
            // With the server stopped, the scan's request fails and the result is null rather than
            // false.
            assertNull(runBlocking { model.scanQrCode(AppTestBase.api.requestQr()) })
        } finally {
            AppTestBase.api.start(port)
        }
    }
}
