/*
 * Builds the app's card-style list items in Jetpack Compose, from a generic rounded, shadowed
 * container to server rows, menu rows, FAQ entries and subscription offers. CustomCard applies the
 * shadow, clip, background and optional click handling in a fixed modifier order, and AccountCard,
 * FAQCard and SubscriptionCard place their content inside it. The three server-style rows repeat
 * that same chain inline, with a required click handler. Selection is owned by the caller, which
 * passes selected in and receives clicks back; only FAQCard keeps state of its own, its expanded
 * flag. Colours, text styles and the shared shapes come from SecurityConnectTheme and the model
 * package.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.data.model.smallShape
import com.pelnodor.securityconnect.data.model.standardShape
import com.pelnodor.securityconnect.data.remote.api.dto.offer.Offer
import com.pelnodor.securityconnect.tools.getServerImage
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

/**
 * Generic card container that draws a shadow, clips to shape, fills with cardColor and lays out
 * content in a Box, so the content lambda can use BoxScope alignment. The caller's modifier comes
 * first in the chain, so size and border modifiers passed in wrap the whole card. When onClick is
 * null, the clickable is disabled, which removes both the ripple and the click handling while
 * keeping one modifier chain for both cases.
 */
@Composable
fun CustomCard(
    shape: RoundedCornerShape = standardShape,
    modifier: Modifier = Modifier,
    cardColor: Color = SecurityConnectTheme.color.cardColor,
    shadowElevation: Float = 48f,
    spotShadowColor: Color = Color.Black.copy(alpha = 0.05f),
    onClick: (() -> Unit)? = null,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit,
) {
    // Remembered so the same interaction source survives recomposition, and the ripple state is
    // not lost between frames.
    val interactionSource = remember { MutableInteractionSource() }

    // Order matters: graphicsLayer draws the shadow from the shape before clip, so the shadow is
    // not cut away; clip comes before background so the fill gets rounded corners; clip also
    // precedes clickable so the ripple stays inside the shape.
    Box(
        modifier = modifier
            .graphicsLayer(
                shadowElevation = shadowElevation,
                shape = shape,
                spotShadowColor = spotShadowColor
            )
            .clip(shape = shape)
            .background(color = cardColor)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = onClick != null
            ) {
                // A safe call is needed because onClick is nullable, though the enabled flag
                // already stops this lambda from running when it is null.
                onClick?.invoke()
            },
        contentAlignment = contentAlignment,
    ) { content() }
}

/**
 * Full-width row for automatic server choice, with a globe icon and a fixed label on the left, and
 * a quality indicator and check box on the right. It repeats CustomCard's modifier chain but is
 * always clickable, because onClick is not optional.
 */
@Composable
fun AutoServerCard(
    selected: Boolean,
    shape: RoundedCornerShape = standardShape,
    modifier: Modifier = Modifier,
    cardColor: Color = SecurityConnectTheme.color.cardColor,
    shadowElevation: Float = 48f,
    spotShadowColor: Color = Color.Black.copy(alpha = 0.05f),
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }

    // fillMaxWidth is added after the caller's modifier, so a width set by the caller is applied
    // first and this one only fills what remains.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer(
                shadowElevation = shadowElevation,
                shape = shape,
                spotShadowColor = spotShadowColor
            )
            .clip(shape = shape)
            .background(color = cardColor)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple()
            ) {
                onClick()
            },
        contentAlignment = Alignment.Center,
    ) {
        // SpaceBetween pushes the icon-and-label group to the start and the indicator group to the
        // end, however long the label is.
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 14.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    modifier = Modifier.size(size = 24.dp),
                    painter = painterResource(R.drawable.globe),
                    contentDescription = "Global",
                    tint = SecurityConnectTheme.color.textColor
                )
                Text(
                    text = "Auto",
                    color = SecurityConnectTheme.color.subTextColor,
                    style = SecurityConnectTheme.textStyle.mediumText16
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Quality is a constant 4 here, since this card has no quality parameter, unlike
                // ServerCard and YouTubeDPICard.
                ConnectionQuality(quality = 4)
                CustomCheckBox(selected = selected)
            }
        }
    }
}

/**
 * Server-style row with a YouTube logo, a caller-supplied name, a quality value and a selected
 * flag. Its layout and click handling match ServerCard, so rows of both kinds line up in one list.
 */
@Composable
fun YouTubeDPICard(
    name: String,
    quality: Int,
    selected: Boolean,
    shape: RoundedCornerShape = standardShape,
    modifier: Modifier = Modifier,
    cardColor: Color = SecurityConnectTheme.color.cardColor,
    shadowElevation: Float = 48f,
    spotShadowColor: Color = Color.Black.copy(alpha = 0.05f),
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer(
                shadowElevation = shadowElevation,
                shape = shape,
                spotShadowColor = spotShadowColor
            )
            .clip(shape = shape)
            .background(color = cardColor)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple()
            ) {
                onClick()
            },
        contentAlignment = Alignment.Center,
    ) {
        // The two padding calls add up to the same 14.dp horizontal and 16.dp vertical inset that
        // ServerCard sets in a single call.
        Row(
            modifier = Modifier
                .padding(horizontal = 14.dp)
                .padding(vertical = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 1.dp padding around a 32x21 image gives a 34x23 footprint, the same size as
                // ServerCard's framed flag, so the name text starts at the same x offset in both
                // rows.
                Image(
                    modifier = Modifier
                        .padding(all = 1.dp)
                        .width(width = 32.dp)
                        .height(height = 21.dp),
                    painter = painterResource(R.drawable.youtube),
                    contentDescription = "YouTube Image"
                )
                Text(
                    text = name,
                    color = SecurityConnectTheme.color.subTextColor,
                    style = SecurityConnectTheme.textStyle.mediumText16
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ConnectionQuality(quality = quality)
                CustomCheckBox(selected = selected)
            }
        }
    }
}

/**
 * Row for one server, showing a flag chosen from countryCode, the server name, a quality indicator
 * and a check box. selected only drives the check box; the click is forwarded and the caller
 * decides what becomes selected.
 */
@Composable
fun ServerCard(
    name: String,
    countryCode: String,
    quality: Int,
    selected: Boolean,
    shape: RoundedCornerShape = standardShape,
    modifier: Modifier = Modifier,
    cardColor: Color = SecurityConnectTheme.color.cardColor,
    shadowElevation: Float = 48f,
    spotShadowColor: Color = Color.Black.copy(alpha = 0.05f),
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer(
                shadowElevation = shadowElevation,
                shape = shape,
                spotShadowColor = spotShadowColor
            )
            .clip(shape = shape)
            .background(color = cardColor)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple()
            ) {
                onClick()
            },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The gray box has no padding of its own; it takes its size from the image's 1.dp
                // padding, so the gray shows as a 1.dp frame around the flag.
                Box(
                    modifier = Modifier
                        .clip(shape = RoundedCornerShape(4.dp))
                        .background(color = SecurityConnectTheme.color.gray),
                    contentAlignment = Alignment.Center
                ) {
                    // The outer box clips at 4.dp and the image at 3.dp, so the corners stay
                    // concentric: 4 minus the 1.dp frame is 3. painterResource needs a drawable
                    // id, so getServerImage must return a valid resource id for every countryCode
                    // passed here.
                    Image(
                        modifier = Modifier
                            .padding(all = 1.dp)
                            .clip(shape = RoundedCornerShape(3.dp))
                            .width(width = 32.dp)
                            .height(height = 21.dp),
                        painter = painterResource(getServerImage(countryCode)),
                        contentDescription = "Server Image"
                    )
                }

                Text(
                    text = name,
                    color = SecurityConnectTheme.color.subTextColor,
                    style = SecurityConnectTheme.textStyle.mediumText16
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ConnectionQuality(quality = quality)
                CustomCheckBox(selected = selected)
            }
        }
    }
}

/**
 * Settings-style row with an icon and a title, and no background or shadow, so it sits flat on
 * whatever surface holds it.
 */
@Composable
fun MenuCard(
    icon: Int,
    title: String,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }

    // Clipping to smallShape before clickable keeps the ripple rounded even though nothing else is
    // drawn with that shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape = smallShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple()
            ) {
                onClick()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Icon(
                modifier = Modifier.size(size = 28.dp),
                painter = painterResource(icon),
                contentDescription = "Icon",
                tint = SecurityConnectTheme.color.textColor
            )
            Text(
                text = title,
                style = SecurityConnectTheme.textStyle.mediumText14
            )
        }
    }
}

/**
 * Read-only card showing a muted title above a larger value; no onClick is passed, so the
 * underlying CustomCard is not clickable.
 */
@Composable
fun AccountCard(
    title: String,
    description: String,
) {
    CustomCard(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                color = SecurityConnectTheme.color.darkGray,
                style = SecurityConnectTheme.textStyle.mediumText14
            )
            Text(
                text = description,
                style = SecurityConnectTheme.textStyle.mediumText16
            )
        }
    }
}

/**
 * Expandable question-and-answer card: a tap toggles expanded, which turns the title and border
 * blue and reveals the answer text. The shape parameter is used for both the card clip and the
 * border, so the outline follows the rounded corners.
 */
@Composable
fun FAQCard(
    title: String,
    text: String,
    shape: RoundedCornerShape = standardShape,
) {
    // Held with remember, not rememberSaveable, so the card comes back collapsed after a
    // configuration change or after it leaves composition, for example when scrolled out of a lazy
    // list.
    var expanded by remember { mutableStateOf(value = false) }

    // This animation and the border animation use the same 350 ms tween as AnimatedVisibility
    // below, so the colour changes and the expand or collapse run together.
    val titleColor by animateColorAsState(
        targetValue = if (expanded) SecurityConnectTheme.color.blue
        else SecurityConnectTheme.color.textColor,
        animationSpec = tween(durationMillis = 350)
    )

    // When collapsed the border stays in place but turns transparent, so the same border modifier
    // serves both states and only its colour is animated.
    val borderColor by animateColorAsState(
        targetValue = if (expanded) SecurityConnectTheme.color.blue else Color.Transparent,
        animationSpec = tween(durationMillis = 350)
    )

    // The border is part of the modifier passed in, which sits ahead of CustomCard's graphicsLayer
    // and clip, so the clip there does not trim the border.
    CustomCard(
        shape = shape,
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.5.dp,
                color = borderColor,
                shape = shape
            ),
        onClick = { expanded = !expanded }
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = title,
                    color = titleColor,
                    style = SecurityConnectTheme.textStyle.mediumText16
                )
                // The enter and exit specs combine a size change with a fade, so the card height
                // changes smoothly instead of jumping when the answer appears.
                AnimatedVisibility(
                    visible = expanded,
                    enter = expandVertically(animationSpec = tween(durationMillis = 350)) +
                            fadeIn(animationSpec = tween(durationMillis = 350)),
                    exit = shrinkVertically(animationSpec = tween(durationMillis = 350)) +
                            fadeOut(animationSpec = tween(durationMillis = 350))
                ) {
                    // The 20.dp top gap is inside the animated block, so it collapses together
                    // with the text and a closed card has no empty space below the title.
                    Text(
                        modifier = Modifier.padding(top = 20.dp),
                        text = text,
                        color = SecurityConnectTheme.color.darkGray,
                        style = SecurityConnectTheme.textStyle.mediumText14
                    )
                }
            }
        }
    }
}

/**
 * Plain icon-and-text line with no card background or click handling, sized slightly larger than
 * the menu rows (32.dp icon).
 */
@Composable
fun SubscriptionInfoCard(
    icon: Int,
    title: String,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier.size(size = 32.dp),
            painter = painterResource(icon),
            contentDescription = "Icon",
            tint = SecurityConnectTheme.color.textColor
        )
        Text(
            text = title,
            style = SecurityConnectTheme.textStyle.mediumText16
        )
    }
}

/**
 * Card for one subscription offer, showing its name and price and an optional badge. A tap passes
 * offer.paymentLink to onClick; the card does not change selected itself, so the highlight only
 * moves when the caller recomposes it with a new value.
 */
@Composable
fun SubscriptionCard(
    offer: Offer,
    selected: Boolean,
    onClick: (String) -> Unit,
) {
    // Selection is shown only by this animated border, which fades from transparent to blue in 350
    // ms when selected becomes true.
    val borderColor by animateColorAsState(
        targetValue = if (selected) SecurityConnectTheme.color.blue else Color.Transparent,
        animationSpec = tween(durationMillis = 350)
    )

    // The border uses standardShape because CustomCard is called with its default shape, which is
    // also standardShape; if one changes without the other, the outline and the clip no longer
    // match.
    CustomCard(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.5.dp,
                color = borderColor,
                shape = standardShape
            ),
        onClick = {
            onClick(offer.paymentLink)
        }
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = offer.name,
                style = SecurityConnectTheme.textStyle.bigText16
            )

            // Bottom alignment puts the small texts on the baseline side of the large monthly
            // price, rather than centring them against its taller line.
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(
                    text = offer.priceMonth,
                    color = SecurityConnectTheme.color.blue,
                    style = SecurityConnectTheme.textStyle.largeText22
                )

                // The -2.dp offset lifts the small price, slash and duration slightly from the
                // bottom edge. offset moves only the drawing, not the layout, so the row's
                // measured height is unchanged.
                Row(
                    modifier = Modifier.offset(y = -2.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Price strings are compared as text. For example, if price and priceMonth are
                    // the same string, the line reads priceMonth / duration; if they differ, it
                    // reads priceMonth price / duration. Any formatting difference also counts as
                    // different.
                    if (offer.price != offer.priceMonth) {
                        Text(
                            text = offer.price,
                            color = SecurityConnectTheme.color.darkGray,
                            style = SecurityConnectTheme.textStyle.smallText14
                        )
                    }
                    Text(
                        text = "/",
                        color = SecurityConnectTheme.color.darkGray,
                        style = SecurityConnectTheme.textStyle.smallText14
                    )
                    Text(
                        text = offer.duration,
                        color = SecurityConnectTheme.color.darkGray,
                        style = SecurityConnectTheme.textStyle.largeText14
                    )
                }
            }
        }

        // The badge is emitted after the Column, so it is drawn on top of the text where they
        // overlap. Long offer names can run under it, because the Column does not reserve space
        // for the badge.
        if (offer.popular) {
            // align works here because CustomCard's content is a BoxScope lambda. The 15.dp top
            // and 20.dp end padding match the Column's insets, so the badge lines up with the name
            // line and the card's text edge.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .padding(top = 15.dp, end = 20.dp)
                    .clip(shape = CircleShape)
                    .background(color = SecurityConnectTheme.color.blue),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    text = "Популярный",
                    color = SecurityConnectTheme.color.white,
                    style = SecurityConnectTheme.textStyle.mediumText12
                )
            }
        }
    }
}
