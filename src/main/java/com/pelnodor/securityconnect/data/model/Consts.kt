package com.pelnodor.securityconnect.data.model

/**
 * Layout limits shared across screens; units are left to each caller.
 */
object Consts {
    const val MAX_WIDTH = 600
    const val BORDER_WIDTH = 2
}
