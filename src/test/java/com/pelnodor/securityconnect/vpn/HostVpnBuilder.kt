/*
 * Shadows VpnService.Builder for the services under test. addAddress and addRoute record nothing
 * and return the same builder, so chained builder calls keep working. establish returns the read
 * end of a fresh pipe. It also registers network 4242 with VPN transport in the shadow
 * ConnectivityManager, so code watching connectivity sees a VPN network appear.
 */
package com.pelnodor.securityconnect.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's side of VpnService.Builder, which the JVM can't run: the interface is a pipe, and
 * establishing it brings up a VPN network as Android does.
 */
@Implements(VpnService.Builder::class)
class HostVpnBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun establish(): ParcelFileDescriptor {
        val pipe = ParcelFileDescriptor.createPipe()
        // With the write end closed, a read on the returned descriptor reports end of stream
        // instead of blocking.
        pipe[1].close()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every establish adds a network with the same id 4242.
        val network = ShadowNetwork.newInstance(4242)
        // The new network takes the currently active NetworkInfo; only its capabilities mark it as
        // a VPN.
        shadowOf(cm).addNetwork(network, cm.activeNetworkInfo)
        shadowOf(cm).setNetworkCapabilities(
            network,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN) },
        )
        return pipe[0]
    }
}
