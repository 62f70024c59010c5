/*
 * Builds the app's theme from the system dark-mode setting and provides it to the composables
 * below. The SecurityConnectTheme function reads the setting and passes it to Status. It then
 * assembles a ColorTheme from fields of darkPalettes and lightPalettes, plus a TextStyleTheme of
 * Inter styles, and provides both through LocalThemeColors and LocalThemeTextStyle. The
 * SecurityConnectTheme object is the read side. Its getters return whatever the nearest enclosing
 * provider supplied, so content must be wrapped by the function before any screen reads theme
 * values.
 */
package com.pelnodor.securityconnect.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * These accessors keep no state of their own. Each read resolves the CompositionLocal at the
 * caller's position in the composition, so a nested provider of LocalThemeColors would change what
 * they return for its subtree.
 */
object SecurityConnectTheme {
    val color: ColorTheme
        @Composable
        get() = LocalThemeColors.current
    /**
     * Uses the same lookup for text styles. A tree that provides colors but not text styles still
     * throws here.
     */
    val textStyle: TextStyleTheme
        @Composable
        get() = LocalThemeTextStyle.current
}

/**
 * Wrap a screen's root in this. Both theme objects are rebuilt each time this function recomposes,
 * so when the system dark setting changes, the new values are provided to everything below.
 */
@Composable
fun SecurityConnectTheme(content: @Composable () -> Unit) {

    // This is the only light/dark decision. Every conditional below and the Status call use this
    // one value, so colors, text styles and Status agree within a composition.
    val isDarkTheme = isSystemInDarkTheme()

    // Status is called before CompositionLocalProvider runs, so it sits outside the theme built
    // here. Reading SecurityConnectTheme values inside it would throw unless an outer provider
    // exists.
    Status(isDarkTheme)

    // Only darkGray, background, textColor, subTextColor and cardColor depend on the mode. Every
    // other field comes from darkPalettes, which holds the same values as lightPalettes for those
    // fields, so the result is identical in either mode. For example, in light mode darkGray is
    // 0xFF707373 and background is 0xFFF5F9FA; in dark mode they become 0xFF999E9F and 0xFF252626.
    // A new field that should differ by mode needs its own conditional here, or it will take the
    // dark value in both modes.
    val themeColors = ColorTheme(
        blue = darkPalettes.blue,
        blue30 = darkPalettes.blue30,
        green = darkPalettes.green,
        mediumGreen = darkPalettes.mediumGreen,
        lightGreen = darkPalettes.lightGreen,
        sand = darkPalettes.sand,
        mediumSand = darkPalettes.mediumSand,
        lightSand = darkPalettes.lightSand,
        terracotta = darkPalettes.terracotta,
        mediumTerracotta = darkPalettes.mediumTerracotta,
        lightTerracotta = darkPalettes.lightTerracotta,
        black = darkPalettes.black,
        darkGray = if (isDarkTheme) darkPalettes.darkGray else lightPalettes.darkGray, // change for each theme
        gray = darkPalettes.gray,
        mediumGray = darkPalettes.mediumGray,
        lightGray = darkPalettes.lightGray,
        white = darkPalettes.white,
        gradient = darkPalettes.gradient,
        heavenly = darkPalettes.heavenly,
        background = if (isDarkTheme) darkPalettes.background else lightPalettes.background,  // change for dark theme
        textColor = if (isDarkTheme) darkPalettes.textColor else lightPalettes.textColor,  // change for dark theme
        subTextColor = if (isDarkTheme) darkPalettes.subTextColor else lightPalettes.subTextColor,  // change for dark theme
        cardColor = if (isDarkTheme) darkPalettes.cardColor else lightPalettes.cardColor ,  // change for dark theme
    )

    // All styles use Inter. Text is white in dark mode and black in light mode, except smallText12,
    // which takes darkGray from the active palette.
    val textStyles = TextStyleTheme(
        largeText24 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        largeText22 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Bold,
            fontSize = 22.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        largeText20 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        largeText18 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        largeText16 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        largeText14 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        largeText12 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),

        bigText22 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.SemiBold,
            fontSize = 22.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        bigText20 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.SemiBold,
            fontSize = 20.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        bigText18 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.SemiBold,
            fontSize = 18.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        bigText16 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        bigText14 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.SemiBold,
            fontSize = 14.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        bigText12 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.SemiBold,
            fontSize = 12.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),

        mediumText24 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Medium,
            fontSize = 24.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        mediumText20 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Medium,
            fontSize = 20.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        mediumText18 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Medium,
            fontSize = 18.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        mediumText16 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        mediumText14 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        mediumText12 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.Medium,
            fontSize = 12.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),

        smallText16 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.W400,
            fontSize = 16.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        smallText14 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.W400,
            fontSize = 14.sp,
            color = if (isDarkTheme) darkPalettes.white else darkPalettes.black
        ),
        smallText12 = TextStyle(
            fontFamily = Fonts.inter,
            fontWeight = FontWeight.W400,
            fontSize = 12.sp,
            color = if (isDarkTheme) darkPalettes.darkGray else lightPalettes.darkGray
        )
    )

    // With staticCompositionLocalOf, a changed value recomposes the whole content rather than only
    // the readers. Content is invoked once, inside both providers, so everything it composes sees
    // the themeColors and textStyles built above.
    CompositionLocalProvider(
        LocalThemeColors provides themeColors,
        LocalThemeTextStyle provides textStyles,
        content = content
    )
}
