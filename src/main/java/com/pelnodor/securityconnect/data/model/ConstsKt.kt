@file:JvmName("ConstsKt")

package com.pelnodor.securityconnect.data.model

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val standardShape = RoundedCornerShape(14.dp)
val smallShape = RoundedCornerShape(8.dp)
val topPadding = 25.dp
