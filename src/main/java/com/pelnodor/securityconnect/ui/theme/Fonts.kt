/*
 * Declares the Inter font family from bundled resources, with one file for each weight from W400
 * to Black.
 */
package com.pelnodor.securityconnect.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.pelnodor.securityconnect.R

object Fonts {
    /**
     * A TextStyle's fontWeight selects the matching file here; W400 is the same weight as
     * FontWeight.Normal.
     */
    val inter = FontFamily(
        Font(R.font.inter_regular, FontWeight.W400),
        Font(R.font.inter_medium, FontWeight.Medium),
        Font(R.font.inter_semi_bold, FontWeight.SemiBold),
        Font(R.font.inter_bold, FontWeight.Bold),
        Font(R.font.inter_extra_bold, FontWeight.ExtraBold),
        Font(R.font.inter_black, FontWeight.Black),
    )
}
