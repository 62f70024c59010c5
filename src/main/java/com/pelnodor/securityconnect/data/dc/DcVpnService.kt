/*
 * Runs a VPN whose traffic goes through a separately started client program that exposes a SOCKS5
 * listener. An ACTION_CONNECT intent with a JSON profile makes onStartCommand launch runConnect on
 * an IO scope. runConnect copies the client out of the assets, clears stale copies and the port,
 * and starts the client through the system linker with the profile on stdin. Once SOCKS5 answers,
 * it builds the tun interface and hands its descriptor to TProxyService with a generated config.
 * ACTION_DISCONNECT, onRevoke, a failed connect and the end of the client's output all lead to
 * stopVpn, and onDestroy tears down the shared tun, process and wake lock only when no stop is
 * under way.
 */
package com.pelnodor.securityconnect.data.dc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.PowerManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.belvetec.ang.enums.VpnState
import com.belvetec.ang.service.TProxyService
import com.belvetec.ang.util.MessageUtil
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.awg.ServiceBroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

class DcVpnService : VpnService() {
    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it shows whether an instance of this
         * service is alive in the process; volatile so other threads see the latest value.
         */
        @Volatile
        var running = false
        private const val NOTIFICATION_ID = 77001
        private const val CHANNEL_ID = "dc_vpn"
        const val ACTION_CONNECT = "com.pelnodor.securityconnect.dc.CONNECT"
        const val ACTION_DISCONNECT = "com.pelnodor.securityconnect.dc.DISCONNECT"
        const val EXTRA_PROFILE_JSON = "profile_json"

        // True when 127.0.0.1:port cannot be bound, i.e. something is already listening on it
        private fun isPortInUse(port: Int): Boolean =
            runCatching {
                // The socket is bound and closed at once by use; any bind failure, not just
                // address-in-use, makes getOrDefault report the port as taken, and reuseAddress
                // lets a port in TIME_WAIT count as free.
                ServerSocket().use { socket ->
                    socket.reuseAddress = true
                    socket.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port))
                }
                false
            }.getOrDefault(true)
    }

    /**
     * With SupervisorJob, a failure in the connect or monitor coroutine doesn't cancel the other
     * or the scope; the scope itself is cancelled only in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var tunInterface: ParcelFileDescriptor? = null
    private var clientProcess: Process? = null
    private var connectJob: Job? = null
    private var monitorJob: Job? = null
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private val serviceReceiver = ServiceBroadcastReceiver(2, this)

    /**
     * Set by stopVpn before its teardown and cleared only in onDestroy; while true, repeated
     * stopVpn calls return at once, the monitor won't request a stop, and onDestroy skips its own
     * teardown.
     */
    @Volatile
    private var stopping = false

    override fun onCreate() {
        super.onCreate()
        running = true
        createNotificationChannel()
        try {
            // The receiver is registered as not exported, so it only gets broadcasts with this
            // action from the same app; a registration failure is only logged, and onDestroy's
            // unregister tolerates it.
            val filter = IntentFilter("com.pelnodor.securityconnect.action.service")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    serviceReceiver,
                    filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                ContextCompat.registerReceiver(
                    this,
                    serviceReceiver,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
        } catch (e: Exception) {
            Log.w("DcVpnService", "Failed to register service receiver", e)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, matches neither branch, so nothing happens beyond
        // returning START_STICKY.
        when (intent?.action) {
            ACTION_DISCONNECT -> stopVpn()

            ACTION_CONNECT -> {
                // The service enters the foreground before the profile is checked, so it is
                // foreground even on the path that stops at once.
                startForeground(
                    NOTIFICATION_ID,
                    buildNotification(getString(R.string.dc_notification_connecting))
                )
                val profileJson = intent?.getStringExtra(EXTRA_PROFILE_JSON)

                // A missing or blank profile reports DISCONNECTED without the legacy message and
                // ends the service without connecting.
                if (profileJson.isNullOrBlank()) {
                    sendStateToUi(VpnState.DISCONNECTED, false)
                    stopSelf()
                    return START_STICKY
                }

                // A new connect cancels the earlier connect job; runConnect itself then cancels
                // the old monitor and kills the old client.
                connectJob?.cancel()
                connectJob = scope.launch {
                    runConnect(profileJson)
                }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        // If stopVpn already ran, its coroutine owns the teardown; otherwise, as when the service
        // is destroyed without a stop, tproxy, tun and client are shut down here.
        if (!stopping) {
            try { TProxyService.TProxyStopService() } catch (_: Throwable) {}
            try { tunInterface?.close() } catch (_: Throwable) {}
            tunInterface = null
            stopClientProcess()
        }
        try {
            unregisterReceiver(serviceReceiver)
        } catch (e: Exception) {
            // Receiver was never registered or already unregistered
        }
        try { wakeLock?.let { if (it.isHeld) it.release() } } catch (_: Throwable) {}
        wakeLock = null
        running = false
        stopping = false
        // Cancelling the scope ends any connect or monitor coroutine still running; stopVpn's
        // teardown runs on its own scope and is not affected.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * The system calls this when VPN permission is taken away, and it is handled like a user
     * disconnect.
     */
    override fun onRevoke() {
        stopVpn()
        super.onRevoke()
    }

    private fun stopVpn() {
        if (stopping) {
            return
        }
        stopping = true
        // Teardown runs on a fresh scope, so it survives onDestroy cancelling scope, and
        // cancelling connectJob or monitorJob, either of which may be the caller, doesn't
        // interrupt it.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            connectJob?.cancel()
            monitorJob?.cancel()
            try { TProxyService.TProxyStopService() } catch (_: Throwable) {}
            try { tunInterface?.close() } catch (_: Throwable) {}
            tunInterface = null
            stopClientProcess()
            sendStateToUi(VpnState.DISCONNECTED, false)
            // The notification is removed before stopSelf, so none lingers after the service ends.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    // Installs the bundled client, starts it through the system linker, waits for its SOCKS5
    // listener and routes the tunnel into it
    private suspend fun runConnect(profileJson: String) {
        try {
            sendStateToUi(VpnState.CONNECTING)
            acquireWakeLock()
            val profile = JSONObject(profileJson)
            val socksHost = profile.optString("socks_host", "127.0.0.1")
            // socks_port is required: getInt throws when it is absent, which reaches the generic
            // catch and stops the VPN, while socks_host falls back to loopback.
            val socksPort = profile.getInt("socks_port")

            val workDir = File(codeCacheDir, "dc").apply { mkdirs() }
            val client = installClient(workDir)
            // The old client's monitor is cancelled before that client is killed, so the end of its
            // output can't stop the VPN this connect is starting.
            monitorJob?.cancel()
            // Stale clients are killed first, so the port check that follows usually finds the
            // port free; if it is still held, the tracked client is stopped and the port polled.
            killStaleClients(client)
            ensureSocksPortFree(socksPort)

            // The installed client is passed as an argument to the system linker rather than run
            // directly; stderr is merged into stdout so the monitor's single reader drains both.
            val process = ProcessBuilder(linkerPath(), client.absolutePath)
                .directory(workDir)
                .redirectErrorStream(true)
                .start()
            clientProcess = process
            // Closing stdin after the profile lets the client see end of input once the whole JSON
            // has arrived.
            process.outputStream.use { it.write(profileJson.toByteArray()) }

            // Every client output line is logged; when the stream ends, usually because the client
            // exited, the VPN is stopped unless this monitor was cancelled or a stop is already
            // running.
            monitorJob = scope.launch {
                process.inputStream.bufferedReader().useLines { lines ->
                    lines.forEach { Log.d("DcVpnService", it) }
                }
                if (isActive && !stopping) {
                    stopVpn()
                }
            }

            // start_timeout_ms defaults to 30000, so a client that never opens its listener fails
            // the connect after about 30 s.
            waitForSocks(socksHost, socksPort, profile.optLong("start_timeout_ms", 30_000L))

            val tun = Builder()
                .setSession(getString(R.string.dc_notification_title))
                .addAddress("10.0.0.2", 32)
                .addRoute("0.0.0.0", 0)
                .addDisallowedApplication(packageName)
                .establish() ?: throw IllegalStateException("Unable to establish VPN interface")
            tunInterface = tun

            val tproxyConfig = File(workDir, "tproxy.yml").apply {
                writeText("socks5:\n  port: $socksPort\n  address: $socksHost\n")
            }
            TProxyService.TProxyStartService(tproxyConfig.absolutePath, tun.fd)

            sendStateToUi(VpnState.CONNECTED)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("DcVpnService", "DNSConnect start failed", e)
            stopVpn()
        }
    }

    private fun acquireWakeLock() {
        // A lock from an earlier connect is released before its reference is replaced.
        try { wakeLock?.let { if (it.isHeld) it.release() } } catch (_: Throwable) {}
        // Because the lock isn't reference counted, one release frees it however often it was
        // acquired, and the timeout frees it if no release comes.
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VPN-SC:DC")
        lock.setReferenceCounted(false)
        lock.acquire(2_100_000L) // 35 minutes
        wakeLock = lock
    }

    // Copies the client binary for the device ABI out of the assets once and marks it executable
    private fun installClient(dir: File): File {
        // Only the first supported ABI is checked: an arm64 match wins, then armeabi, and anything
        // else throws, which ends the connect through runConnect's catch.
        val abi = Build.SUPPORTED_ABIS.firstOrNull() ?: "arm64-v8a"
        val assetPath = when {
            abi.contains("arm64") -> "dc/arm64-v8a/dnsconnect-client"
            abi.contains("armeabi") -> "dc/armeabi-v7a/dnsconnect-client"
            else -> throw IllegalStateException("Unsupported ABI for DNSConnect: $abi")
        }
        // The copy goes to a temp file and is renamed into place, so a partial copy never sits
        // under the target name; an existing non-empty target is reused without copying.
        val target = File(dir, "linker64")
        val temp = File(dir, "linker64.tmp")
        if (!target.exists() || target.length() == 0L) {
            assets.open(assetPath).use { input ->
                FileOutputStream(temp).use { output ->
                    input.copyTo(output)
                }
            }
            if (!temp.setExecutable(true, false)) {
                temp.delete()
                throw IllegalStateException("Unable to mark DNSConnect client as executable")
            }
            if (!temp.renameTo(target)) {
                temp.delete()
                throw IllegalStateException("Unable to install DNSConnect client binary")
            }
        }
        // Permissions are reapplied on every call, including when an installed binary is reused.
        target.setReadable(true, false)
        target.setExecutable(true, false)
        return target
    }

    // If the port is taken, stops our own client and waits for the port to be released
    private suspend fun ensureSocksPortFree(port: Int) {
        if (!isPortInUse(port)) {
            return
        }
        stopClientProcess()
        // The port is polled up to 30 times, 300 ms apart, about 9 s in all, before giving up.
        for (attempt in 0 until 30) {
            delay(300)
            if (!isPortInUse(port)) {
                return
            }
        }
        throw IllegalStateException("SOCKS5 port $port is already in use")
    }

    // Kills leftover client processes of this app's uid, found through /proc
    private fun killStaleClients(binary: File) {
        val myUid = android.os.Process.myUid()
        val binaryPath = binary.absolutePath
        // If /proc can't be listed, nothing is killed; only numeric entries other than this
        // process's own pid are examined.
        val entries = File("/proc").listFiles() ?: return
        for (entry in entries) {
            val pid = entry.name.toIntOrNull() ?: continue
            if (pid == android.os.Process.myPid()) {
                continue
            }
            runCatching {
                val uidLine = File(entry, "status").readText()
                    .lineSequence()
                    .firstOrNull { it.startsWith("Uid:") }
                if (uidLine != null) {
                    // In the status line "Uid:" is field 0, so index 1 is the real uid; a process
                    // whose files can't be read is skipped by runCatching.
                    val uid = uidLine.split(Regex("\\s+")).getOrNull(1)?.toIntOrNull()
                    if (uid != null && uid == myUid) {
                        // cmdline separates arguments with NUL bytes, which become spaces here; a
                        // match on the binary path or on "code_cache/dc" anywhere in the command
                        // marks the process as stale.
                        val cmd = File(entry, "cmdline").readText().replace('\u0000', ' ').trim()
                        if (cmd.contains(binaryPath) || cmd.contains("code_cache/dc")) {
                            Log.w("DcVpnService", "Killing stale DNSConnect client process pid=$pid cmd=$cmd")
                            android.os.Process.killProcess(pid)
                        }
                    }
                }
            }
        }
    }

    private fun linkerPath(): String {
        val abi = Build.SUPPORTED_ABIS.firstOrNull() ?: "arm64-v8a"
        // The same first-ABI rule as installClient picks the 64-bit linker for arm64 and the
        // 32-bit one otherwise.
        return if (abi.contains("arm64")) "/system/bin/linker64" else "/system/bin/linker"
    }

    /**
     * Each round checks for cancellation, fails at once if the client has died, then tries a 300
     * ms connect and sleeps 500 ms, so a round takes up to about 800 ms.
     */
    private suspend fun waitForSocks(host: String, port: Int, timeoutMs: Long) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            coroutineContext.ensureActive()
            val process = clientProcess
            if (process != null && !process.isAlive) {
                throw IllegalStateException("DNSConnect client exited before SOCKS5 became ready")
            }
            val reachable = runCatching {
                Socket().use { it.connect(InetSocketAddress(host, port), 300) }
                true
            }.getOrDefault(false)
            if (reachable) {
                return
            }
            delay(500)
        }
        throw IllegalStateException("Timed out waiting for SOCKS5 on $host:$port")
    }

    private fun buildNotification(content: String): Notification {
        // Both intents are immutable and use request code 0; UPDATE_CURRENT refreshes an existing
        // pending intent rather than making a new one.
        val launch = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val disconnect = PendingIntent.getService(
            this,
            0,
            Intent(this, DcVpnService::class.java).apply { action = ACTION_DISCONNECT },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.dc_notification_title))
            .setContentText(content)
            .setSmallIcon(R.mipmap.icon)
            .setContentIntent(launch)
            .setOngoing(true)
            .addAction(R.drawable.ic_delete_24dp, "Disconnect", disconnect)
            .build()
    }

    /**
     * broadcastLegacy only matters for DISCONNECTED, where false suppresses the first of its two
     * messages.
     */
    private fun sendStateToUi(state: VpnState, broadcastLegacy: Boolean = true) {
        when (state) {
            VpnState.CONNECTING -> {
                MessageUtil.sendMsg2UI(this, 3, "")
            }

            VpnState.CONNECTED -> {
                MessageUtil.sendMsg2UI(this, 31, "")
            }

            VpnState.DISCONNECTED -> {
                if (broadcastLegacy) {
                    MessageUtil.sendMsg2UI(this, 32, "")
                }
                MessageUtil.sendMsg2UI(this, 41, "")
            }
        }
    }

    private fun stopClientProcess() {
        // clientProcess is cleared before shutdown, so later callers find nothing to stop; the
        // process gets a plain destroy, up to 3 s to exit, then a forced kill.
        val process = clientProcess
        clientProcess = null
        if (process != null) {
            try {
                process.destroy()
            } catch (_: Throwable) {
            }
            try {
                if (!process.waitFor(3, TimeUnit.SECONDS)) {
                    process.destroyForcibly()
                }
            } catch (_: Throwable) {
            }
        }
    }

    private fun createNotificationChannel() {
        // Called from onCreate, so the channel exists before startForeground posts the first
        // notification.
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.dc_notification_channel),
            NotificationManager.IMPORTANCE_LOW
        )
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
}
