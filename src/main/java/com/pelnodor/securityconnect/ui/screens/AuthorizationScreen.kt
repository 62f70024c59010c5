/*
 * Builds the two-step sign-in screen: the user enters an email address, asks for a code, then
 * types or pastes a six-digit code and checks it. All text, flags and loading state live in
 * AuthorizationViewModel and are read back as Compose state, so every change made through its
 * setters triggers recomposition here. The verification flag picks which step is shown. The system
 * back button and the app bar's back action both reset the code step back to the email step. Both
 * steps are drawn in one Box, and the step that is leaving slides out while the other slides in.
 */
package com.pelnodor.securityconnect.ui.screens

import android.text.TextUtils
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.pelnodor.securityconnect.MainActivity
import com.pelnodor.securityconnect.R
import com.pelnodor.securityconnect.tools.isEmailValid
import com.pelnodor.securityconnect.ui.components.AppBar
import com.pelnodor.securityconnect.ui.components.CustomButton
import com.pelnodor.securityconnect.ui.components.CodeTextField
import com.pelnodor.securityconnect.ui.components.CustomTextField
import com.pelnodor.securityconnect.ui.navigation.Route
import com.pelnodor.securityconnect.ui.theme.SecurityConnectTheme
import com.pelnodor.securityconnect.ui.viewmodels.AuthorizationViewModel

@Composable
fun AuthorizationScreen(
    navController: NavController
) {
    val context = LocalContext.current
    val localFocusManager = LocalFocusManager.current
    val clipboardManager = LocalClipboardManager.current

    // The ViewModel is scoped to the activity rather than this destination, so its email and code
    // state outlive navigation away from the screen. The cast throws ClassCastException if the
    // screen is hosted in any other context.
    val authorizationViewModel: AuthorizationViewModel =
        hiltViewModel(context as MainActivity)

    // stringResource is composable and cannot be called inside the paste button's onClick lambda,
    // so the toast text is resolved here during composition.
    val errorCodeText = stringResource(id = R.string.authorization_screen_7)

    // Each collected value is read with .value below, so any emission from the ViewModel
    // recomposes the parts of the screen that use it.
    val verification = authorizationViewModel.verificationState.collectAsState()

    val emailText = authorizationViewModel.emailTextState.collectAsState()
    // Focus of the email field is kept only in this composition, not in the ViewModel; it lets the
    // first back press drop focus instead of leaving the step.
    val emailFocus = remember { mutableStateOf(false) }

    val codeText = authorizationViewModel.codeTextState.collectAsState()

    val checkCodeError = authorizationViewModel.codeErrorState.collectAsState()

    val checkCodeSuccess = authorizationViewModel.codeSuccessState.collectAsState()

    // One loading flag drives the spinner on both the send button and the check button.
    val loading = authorizationViewModel.isLoadState.collectAsState()

    // The handler is enabled only while the email field is focused or the code step is visible;
    // otherwise back falls through to the default navigation behaviour.
    BackHandler(
        enabled = emailFocus.value || verification.value
    ) {
        // Focus is checked first, so if the field is focused during a transition, back only clears
        // focus.
        if (emailFocus.value) {
            localFocusManager.clearFocus()
        } else if (verification.value) {
            // Leaving the code step clears the typed code and its error flag, so a later return
            // starts with an empty, error-free field; the email is kept so the user sees the same
            // address again.
            authorizationViewModel.verification(false)
            authorizationViewModel.codeText("")
            authorizationViewModel.codeError(false)
        } else {
            navController.navigate(Route.Tabs)
            authorizationViewModel.emailText("")
        }
    }

    // The app bar's back action repeats the code-step reset, and from the email step it goes to
    // the tabs route and empties the stored email.
    AppBar(
        title = stringResource(R.string.authorization_screen_1),
        navController = navController,
        back = {
            if (verification.value) {
                authorizationViewModel.verification(false)
                authorizationViewModel.codeText("")
                authorizationViewModel.codeError(false)
            } else {
                navController.navigate(Route.Tabs)
                authorizationViewModel.emailText("")
            }
        },
        verticalArrangement = Arrangement.spacedBy(80.dp)
    ) {
        // Both AnimatedVisibility blocks sit in the same Box, so while they animate they overlap.
        // For example, on a 400 px wide screen the email step moves from 0 to -400 while the code
        // step moves from 400 to 0. Both take 500 ms and fade at the same time.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            AnimatedVisibility(
                visible = !verification.value,

                modifier = Modifier.fillMaxWidth(),

                enter = slideInHorizontally(
                    animationSpec = tween(
                        durationMillis = 500
                    ),
                    initialOffsetX = { fullWidth -> -fullWidth }
                ) + fadeIn(
                    animationSpec = tween(
                        durationMillis = 500
                    )
                ),

                exit = slideOutHorizontally(
                    animationSpec = tween(
                        durationMillis = 500
                    ),
                    targetOffsetX = { fullWidth -> -fullWidth }
                ) + fadeOut(
                    animationSpec = tween(
                        durationMillis = 500
                    )
                )
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    //  Секций с электронным ящиком
                    Text(
                        text = stringResource(R.string.authorization_screen_2),
                        textAlign = TextAlign.Center,
                        style = SecurityConnectTheme.textStyle.mediumText16
                    )

                    CustomTextField(
                        hint = stringResource(R.string.authorization_screen_3),
                        value = emailText.value,
                        onValueChange = {
                            authorizationViewModel.emailText(
                                it
                            )
                        },
                        onFocusChanged = { emailFocus.value = it },
                        focus = emailFocus.value
                    )

                    // Worked out again on every recomposition from the current text, so the send
                    // button turns on as soon as isEmailValid accepts what is typed.
                    val activeButtonState = isEmailValid(emailText.value)

                    // Clearing focus after the send request also sets emailFocus to false through
                    // onFocusChanged. Because of that, the next back press is handled by the
                    // verification branch rather than the focus branch.
                    CustomButton(
                        text = stringResource(R.string.authorization_screen_4),
                        enabled = activeButtonState,
                        isLoad = loading.value,
                        onClick = {
                            authorizationViewModel.sendCode()
                            localFocusManager.clearFocus()
                        },
                    )
                }
            }

            AnimatedVisibility(
                visible = verification.value,

                modifier = Modifier.fillMaxWidth(),

                enter = slideInHorizontally(
                    animationSpec = tween(
                        durationMillis = 500
                    ),
                    initialOffsetX = { fullWidth -> fullWidth }
                ) + fadeIn(
                    animationSpec = tween(
                        durationMillis = 500
                    )
                ),

                exit = slideOutHorizontally(
                    animationSpec = tween(
                        durationMillis = 500
                    ),
                    targetOffsetX = { fullWidth -> fullWidth }
                ) + fadeOut(
                    animationSpec = tween(
                        durationMillis = 500
                    )
                )
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
//                    Секция с подтверждением электронного ящика
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.authorization_screen_5),
                            textAlign = TextAlign.Center,
                            style = SecurityConnectTheme.textStyle.mediumText16
                        )

                        // Shows the address entered in the first step, read from the same
                        // ViewModel state as the email field.
                        Text(
                            text = emailText.value,
                            color = SecurityConnectTheme.color.blue,
                            textAlign = TextAlign.Center,
                            style = SecurityConnectTheme.textStyle.bigText16
                        )

                        Text(
                            text = stringResource(R.string.authorization_screen_6),
                            textAlign = TextAlign.Center,
                            style = SecurityConnectTheme.textStyle.mediumText16
                        )
                    }

                    Column(
                        modifier = Modifier.padding(top = 40.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // The field reports its own error changes through onError, which writes
                        // them to the ViewModel. The error it then shows is read back from that
                        // same state, so the ViewModel holds the only copy.
                        CodeTextField(
                            value = codeText.value,
                            onValueChange = {
                                authorizationViewModel.codeText(
                                    it
                                )
                            },
                            error = checkCodeError.value,
                            onError = { authorizationViewModel.codeError(it) },
                            success = checkCodeSuccess.value,
                        )

                        // A paste is accepted only when the clipboard holds exactly six characters
                        // and all are digits. For example, "123456" is accepted, while "12345",
                        // "12 345" and "abc123" show the toast. The null-or-empty test runs first,
                        // so the digit check never gets a null value.
                        TextButton(
                            onClick = {
                                val clipboardText =
                                    clipboardManager.getText()?.text

                                if (clipboardText.isNullOrEmpty() ||
                                    !TextUtils.isDigitsOnly(clipboardText) ||
                                    clipboardText.length != 6
                                ) {
                                    Toast.makeText(
                                        context,
                                        errorCodeText,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    // A valid pasted code replaces whatever was typed; it is not
                                    // added to it.
                                    authorizationViewModel.codeText(clipboardText)
                                }
                            },
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                            content = ComposableSingletonsAuthorizationScreenKt.pasteLabel,
                        )
                    }

                    // The check button is enabled at exactly six characters, the same length the
                    // paste rule requires. checkCode reports its result through onVerify. Only
                    // true navigates to the tabs route; on false the screen stays on the code
                    // step.
                    CustomButton(
                        text = stringResource(R.string.authorization_screen_9),
                        enabled = codeText.value.length == 6,
                        isLoad = loading.value,
                        modifier = Modifier.padding(top = 25.dp),
                        onClick = {
                            authorizationViewModel.checkCode(
                                onVerify = {
                                    if (it) {
                                        navController.navigate(Route.Tabs)
                                    }
                                }
                            )
                        },
                    )
                }
            }
        }
    }
}
