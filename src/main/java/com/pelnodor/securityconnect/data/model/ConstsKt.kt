@file:JvmName("ConstsKt")

package com.pelnodor.securityconnect.data.model

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val StandardShape = RoundedCornerShape(14.dp)
val SmallShape = RoundedCornerShape(8.dp)
/**
 * Holds the raw Float 25f, not a Dp, so callers must apply .dp again.
 */
val TopPadding = 25.dp.value
