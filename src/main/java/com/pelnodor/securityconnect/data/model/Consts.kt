/*
 * Shared UI layout values: integer width and border limits, plus Compose rounded shapes and top
 * padding.
 */
package com.pelnodor.securityconnect.data.model

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object Consts {
    const val MAX_WIDTH = 600
    const val BORDER_WIDTH = 2
}

val standardShape = RoundedCornerShape(14.dp)
val smallShape = RoundedCornerShape(8.dp)
val topPadding = 25.dp
