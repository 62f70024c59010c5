/*
 * Base class for the VPN screen tests. It installs the builder and toast shadows and makes
 * lifecycle code treat every thread as main during a test, then undoes that afterwards. Its
 * helpers put the app into a given state (a stored server choice, granted permissions, a different
 * server list) before re-entering the main tab, so the screen reloads that state. Started services
 * are pulled from the shadow application one at a time with nextStarted and run by hand with
 * runService.
 */
package com.pelnodor.securityconnect.vpn

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.VpnService
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belvetec.ang.enums.VpnState
import com.belvetec.ang.handler.VpnStatusHub
import com.pelnodor.securityconnect.AppTestBase
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.data.remote.api.dto.servers.Server
import com.pelnodor.securityconnect.stub.ApiStandIn
import java.io.File
import java.net.URI
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

@Config(shadows = [HostVpnBuilder::class, AnyThreadToast::class])
abstract class VpnTestBase : AppTestBase() {
    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Each read makes a new SharedManager on the current application.
     */
    val stored get() = SharedManager(app)

    /**
     * Compose's test environment resumes a screen's coroutines on the thread that resumes them
     * (OkHttp's), where the app runs them on the main thread: lifecycles (navigation) take them
     * as on the main thread, as AnyThreadToast does for toasts.
     */
    @Before
    fun screenCoroutinesOnMain() = ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
        // Disk work and main-thread posts still go to the default executor; only isMainThread is
        // overridden.
        private val host = DefaultTaskExecutor()
        override fun executeOnDiskIO(runnable: Runnable) = host.executeOnDiskIO(runnable)
        override fun postToMainThread(runnable: Runnable) = host.postToMainThread(runnable)
        override fun isMainThread() = true
    })

    /** The hub outlives each test's app in this JVM. */
    @After
    fun reset() {
        // Null brings back ArchTaskExecutor's default delegate, so the override does not leak into
        // later tests in this JVM.
        ArchTaskExecutor.getInstance().setDelegate(null)
        VpnStatusHub.setState(VpnState.DISCONNECTED)
    }

    /** Runs block while a stand-in with these servers takes the usual one's place. */
    fun withServers(serversJson: String, block: (ApiStandIn) -> Unit) {
        // Every file of the usual data folder is copied into a temporary folder and then
        // servers.json is overwritten, so offers, DPI and other answers stay the same while only
        // the server list changes.
        val dir = Files.createTempDirectory("servers").toFile()
        File("stubs/data").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
        File(dir, "servers.json").writeText(serversJson)
        // The other server takes the same port so the app's base URL stays valid, which is why the
        // usual server must stop first to free it.
        val port = URI(api.baseUrl()).port
        api.stop()
        val other = ApiStandIn(dir)
        other.start(port)
        try {
            block(other)
        } finally {
            other.stop()
            api.start(port)
        }
    }

    /**
     * Goes through the app's own Requester and blocks the test thread until the list arrives.
     */
    fun servers(token: String): List<Server> = runBlocking { Requester(app).getServers(token) }

    /** Stores a choice the way the locations screen does. */
    fun choose(id: Int, name: String, code: String, url: String) {
        stored.setServerId(id); stored.setServerName(name); stored.setServerCode(code); stored.setServerUrl(url)
    }

    /** What the user has answered before: notifications allowed, VPN consent given. */
    fun grantAsUser() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowVpnService.setPrepareResult(null)
    }

    /** Leaves the main tab and enters it again, so it reads the stored state anew. */
    fun reenterMain() {
        rule.onNodeWithText("More").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Home").performClick()
        rule.waitForIdle()
    }

    /**
     * Polls the shadow application until a started-service Intent is queued or timeoutMs passes.
     * Each call consumes one Intent, so a stop followed by a start needs two calls.
     */
    fun nextStarted(timeoutMs: Long = 10_000): Intent {
        var intent: Intent? = null
        rule.waitUntil(timeoutMs) { intent = shadowOf(app).nextStartedService; intent != null }
        return intent!!
    }

    /** Runs a started service's command as the host would. */
    fun <T : VpnService> runService(cls: Class<T>, intent: Intent): ServiceController<T> =
        Robolectric.buildService(cls, intent).create().startCommand(0, 1)
}
