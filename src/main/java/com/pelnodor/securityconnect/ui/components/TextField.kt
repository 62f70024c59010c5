/*
 * Provides two Compose input fields that keep no text of their own and take their text from the
 * caller's value. CustomTextField draws a bordered box with a hint. The hint floats up and shrinks
 * once the box is tapped, and only then is the editable field composed and focused. Real focus
 * goes out through onFocusChanged and comes back as focus, which lets an empty field drop its hint
 * back inside. CodeTextField hides a one-line numeric BasicTextField behind a row of cells, one
 * per digit, and limits input to codeLength. It animates the cells when digits are entered, when
 * error is raised and, one cell after another, when success is raised.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelnodor.securityconnect.data.model.Consts
import com.pelnodor.securityconnect.data.model.standardShape
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The caller is expected to keep focus in step with what onFocusChanged reports. The hint only
 * settles back after focus turns false, read against the value at that moment.
 */
@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    textStyle: TextStyle = SecurityConnectTheme.textStyle.mediumText14,
    enabled: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Email,
    error: Boolean = false,
    focus: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // Marks editing mode rather than actual focus. Once a tap sets it, it stays true after blur
    // whenever value is non-empty, so the field remains composed and shows its text.
    val isFocused = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }

    val interactionSource = remember { MutableInteractionSource() }

    // Hint lift in dp: 0 keeps the hint centred inside the box, 24 raises it over the top border.
    // The change animates over 350 ms through hintOffset.
    val offset = remember { mutableIntStateOf(0) }
    val hintOffset: Dp by animateDpAsState(
        targetValue = offset.intValue.dp,
        animationSpec = tween(durationMillis = 350),
        label = "",
    )

    // The hint starts at the text style's size and shrinks to 12 sp when lifted, animating over
    // 250 ms.
    val fontSize = remember { mutableFloatStateOf(textStyle.fontSize.value) }
    val hintFontSize: Float by animateFloatAsState(
        targetValue = fontSize.floatValue,
        animationSpec = tween(durationMillis = 250),
        label = "",
    )

    // When focus is lost, the hint returns inside the field only if nothing was entered
    LaunchedEffect(focus) {
        // Runs on each change of focus, including the first composition. Turning focus on does
        // nothing here because the tap handler has already lifted the hint. A change of value
        // alone does not restart this check.
        if (!focus) {
            if (value.isEmpty()) {
                isFocused.value = false
                offset.intValue = 0
                fontSize.floatValue = textStyle.fontSize.value
            } else {
                isFocused.value = true
                offset.intValue = 24
                fontSize.floatValue = 12f
            }
        }
    }

    // The hint box is declared after the bordered box, so it is drawn on top of the border.
    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(standardShape)
                .border(
                    width = Consts.BORDER_WIDTH.dp,
                    color = if (error) SecurityConnectTheme.color.terracotta else SecurityConnectTheme.color.blue,
                    shape = standardShape
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        if (!isFocused.value) {
                            // These steps must run in this order. Clearing focus first takes focus
                            // away from whatever currently holds it, and the state change then
                            // composes the text field.
                            scope.launch {
                                focusManager.clearFocus()
                                isFocused.value = true
                                offset.intValue = 24
                                fontSize.floatValue = 12f
                                // The text field is composed only after the state change above
                                withFrameNanos { }
                                // A FocusRequester that is not yet attached to a composed node
                                // throws IllegalStateException, so focus is requested only after
                                // the frame wait above.
                                focusRequester.requestFocus()
                                keyboardController?.show()
                            }
                        }
                    }
                )
        ) {
            // Before the first tap, the box shows only the hint and has no editable field at all.
            if (isFocused.value) {
                // The display is trimmed, but onValueChange gets the raw edit. For example, typing
                // "a " sends "a " to the caller, while the field still shows "a".
                var text = value.trim()
                val cursorBrush = SolidColor(SecurityConnectTheme.color.textColor)

                val keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = ImeAction.Done
                )
                val keyboardActions = KeyboardActions(
                    onDone = {
                        keyboardController?.hide()
                    }
                )

                // Focus changes of this inner field are reported to the caller, which feeds them
                // back as focus to drive the effect above.
                BasicTextField(
                    value = text,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(horizontal = 14.dp)
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .onFocusChanged { onFocusChanged(it.isFocused) },
                    enabled = enabled,
                    readOnly = false,
                    textStyle = textStyle,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = false,
                    cursorBrush = cursorBrush,
                )
            }
        }

        // The start padding matches the text field's 14 dp, so the hint lines up with the typed
        // text. The background masks the border line when the hint is lifted 24 dp onto it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 14.dp)
                .offset(y = -hintOffset)
                .clip(RoundedCornerShape(2.dp))
                .background(SecurityConnectTheme.color.background)
        ) {
            Text(
                text = hint,
                modifier = Modifier.padding(horizontal = 2.dp),
                color = SecurityConnectTheme.color.darkGray,
                fontSize = hintFontSize.sp,
                style = textStyle,
            )
        }
    }
}

/**
 * The caller's value decides what the cells show. The held TextFieldValue only tracks the editor's
 * text and cursor.
 */
@Composable
fun CodeTextField(
    value: String,
    onValueChange: (String) -> Unit,
    codeLength: Int = 6,
    success: Boolean = false,
    error: Boolean = false,
    onError: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Rebuilt whenever value changes, with the cursor placed at the end. For example, value "12"
    // gives text "12" with the cursor at 2.
    var textFieldValue by remember(value) {
        mutableStateOf(TextFieldValue(
            text = value,
            selection = TextRange(value.length)
        ))
    }

    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    val isFocused = remember { mutableStateOf(false) }

    // Rewrites the held text only when it differs from value, and then clips it to codeLength. For
    // example, "1234567" with length 6 becomes "123456" with the cursor at 6.
    LaunchedEffect(value) {
        if (textFieldValue.text != value) {
            textFieldValue = TextFieldValue(
                text = value.take(codeLength),
                selection = TextRange(value.take(codeLength).length)
            )
        }
    }

    // 250 ms is shared by every colour and size tween and by the error pulse. 150 ms is the
    // per-cell stagger and the hold time of the success pulse.
    val animationDuration = 250
    val successStepDelay = 150

    // Selection actions go through LocalTextToolbar, which is replaced by EmptyTextToolbar for
    // this field only.
    CompositionLocalProvider(LocalTextToolbar provides EmptyTextToolbar()) {
        BasicTextField(
            value = textFieldValue,
            onValueChange = {
                onError(false)
                if (it.text.length <= codeLength) {
                    // Input that fits is accepted as it is. The caller is notified only if the
                    // text changed, so moving the cursor alone never calls onValueChange.
                    textFieldValue = it
                    if (textFieldValue.text != value) {
                        onValueChange(it.text)
                    }
                } else {
                    // Over-long input, such as pasting "12345678" with length 6, is cut to
                    // "123456" with the cursor at the end.
                    val truncated = it.text.take(codeLength)
                    textFieldValue = TextFieldValue(
                        text = truncated,
                        selection = TextRange(truncated.length)
                    )
                    if (truncated != value) {
                        onValueChange(truncated)
                    }
                }

                if (textFieldValue.text.length == codeLength) {
                    // Entering the last digit closes the keyboard and drops focus with no further
                    // action from the user.
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            },
            modifier = modifier
                .height(50.dp)
                .focusRequester(focusRequester)
                .onFocusChanged {
                    isFocused.value = it.isFocused
                },
            readOnly = false,
            textStyle = SecurityConnectTheme.textStyle.mediumText24.copy(
                color = Color.Transparent,
                letterSpacing = 30.sp
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            ),
            singleLine = true,
            cursorBrush = SolidColor(Color.Transparent),
            // The real input stays invisible; every digit is drawn in its own cell
            decorationBox = { innerTextField ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Draws one cell for each position from 0 to codeLength - 1. A position past
                    // the end of value shows an empty string.
                    repeat(codeLength) { index ->
                        val char = value.getOrNull(index)?.toString().orEmpty()

                        val baseColor = SecurityConnectTheme.color.darkGray
                        val focusColor = SecurityConnectTheme.color.blue
                        val errorColor = SecurityConnectTheme.color.terracotta
                        val successColor = SecurityConnectTheme.color.green

                        // Each cell holds its own target colour and size. The animate calls below
                        // ease from the old targets to the new ones.
                        val color = remember { mutableStateOf(baseColor) }
                        val animatedColor by animateColorAsState(
                            targetValue = color.value,
                            animationSpec = tween(durationMillis = animationDuration),
                        )

                        val baseWidth = 42.dp
                        val pressedWidth = 40.dp
                        val width = remember { mutableStateOf(baseWidth) }
                        val animatedWidth by animateDpAsState(
                            targetValue = width.value,
                            animationSpec = tween(durationMillis = animationDuration),
                        )

                        val baseHeight = 50.dp
                        val pressedHeight = 48.dp
                        val height = remember { mutableStateOf(baseHeight) }
                        val animatedHeight by animateDpAsState(
                            targetValue = height.value,
                            animationSpec = tween(durationMillis = animationDuration),
                        )

                        // Filled cells turn blue and shrink to 40×48. With value "123" and six
                        // cells, cells 0–2 are shrunk and cells 3–5 are at base size.
                        LaunchedEffect(value) {
                            if (index < value.length) {
                                color.value = focusColor
                                width.value = pressedWidth
                                height.value = pressedHeight
                            } else {
                                color.value = baseColor
                                width.value = baseWidth
                                height.value = baseHeight
                            }
                        }

                        // Every cell turns terracotta and shrinks, then regains its size after 250
                        // ms. The red stays until the next change of value reruns the effect
                        // above. Turning error off does nothing here.
                        LaunchedEffect(error) {
                            if (error) {
                                color.value = errorColor
                                width.value = pressedWidth
                                height.value = pressedHeight
                                delay(animationDuration.toLong())
                                width.value = baseWidth
                                height.value = baseHeight
                            }
                        }

                        // Cells turn green one after another
                        LaunchedEffect(success) {
                            if (success) {
                                // Cell i waits 150·i ms. With six cells, the last cell starts at
                                // 750 ms, and its size is restored at 900 ms, before its 250 ms
                                // shrink has finished.
                                delay(successStepDelay.toLong() * index)
                                color.value = successColor
                                width.value = pressedWidth
                                height.value = pressedHeight
                                delay(successStepDelay.toLong())
                                width.value = baseWidth
                                height.value = baseHeight
                            }
                        }

                        // Size and border colour come from the animated values, so every target
                        // change above shows as a tween.
                        Box(
                            modifier = Modifier
                                .width(animatedWidth)
                                .height(animatedHeight)
                                .clip(RoundedCornerShape(8.dp))
                                .border(Consts.BORDER_WIDTH.dp, animatedColor, RoundedCornerShape(8.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // This text uses mediumText24 as it is, so the digits stay visible
                            // even though the real field's text and cursor are transparent.
                            Text(
                                text = char,
                                style = SecurityConnectTheme.textStyle.mediumText24
                            )
                        }
                    }
                }
            },
        )
    }
}
