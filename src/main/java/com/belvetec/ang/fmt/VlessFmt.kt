package com.belvetec.ang.fmt

import com.belvetec.ang.dto.ProfileItem
import java.net.URLDecoder

object VlessFmt {

    private const val SCHEME = "vless://"

    /**
     * Parses vless://<uuid>@<host>:<port>?<query>#<name>, each part URL-decoded. Returns null for a
     * string that is no such URI.
     */
    fun parse(uri: String): ProfileItem? {
        if (!uri.startsWith(SCHEME)) return null
        val rest = uri.removePrefix(SCHEME)
        // The fragment is cut off first, so a '?' or '@' inside the name cannot shift the other
        // parts; the name itself is read later from rest.
        val body = rest.substringBefore('#')
        val authority = body.substringBefore('?').trimEnd('/')
        // Splitting at the last '@' lets the id contain '@'; with no '@' at all the id is empty
        // and the check below rejects it.
        val hostPort = authority.substringAfterLast('@')
        val id = authority.substringBeforeLast('@', "")
        // An IPv6 host comes in brackets: [::1]:443.
        val address = hostPort.substringBeforeLast(':', "").removeSurrounding("[", "]")
        val port = hostPort.substringAfterLast(':', "").toIntOrNull()
        if (id.isEmpty() || address.isEmpty() || port == null || port !in 1..65535) return null

        return try {
            // A key without '=' gets an empty value, and a repeated key keeps its last value:
            // ?a=1&a=2&b gives a=2 and b empty.
            val params = body.substringAfter('?', "")
                .split('&')
                .filter { it.isNotEmpty() }
                .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
            ProfileItem(
                id = decode(id),
                address = address,
                port = port,
                params = params,
                name = decode(rest.substringAfter('#', ""))
            )
        } catch (e: IllegalArgumentException) {
            // A broken %-escape.
            null
        }
    }

    /**
     * URLDecoder also turns '+' into a space, so a literal plus in a value must arrive as %2B.
     */
    private fun decode(value: String): String = URLDecoder.decode(value, "UTF-8")
}
