/*
 * Restarts a connection by running three steps in order: it clears the view model's connection
 * state, runs the caller's disconnect step, then waits before running the caller's connect step.
 * Because it suspends, it must run inside a coroutine. The same job holder is given to both steps.
 */
package com.pelnodor.securityconnect.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.google.accompanist.permissions.PermissionState
import com.pelnodor.securityconnect.ui.viewmodels.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

// The connect and disconnect steps are local to the main screen and are passed in by it.
suspend fun connectAfterDisconnect(
    viewModel: MainViewModel,
    context: Context,
    jobStageConnection: MutableState<Job?>,
    coroutine: CoroutineScope,
    postNotificationPermission: PermissionState?,
    errorMessage: String,
    navController: NavController,
    isAuthorization: State<Boolean>,
    selectedServerId: State<Int>,
    selectedServerUrl: State<String>,
    disconnect: (Context, MainViewModel, MutableState<Job?>) -> Unit,
    connect: (
        CoroutineScope,
        PermissionState?,
        Context,
        MainViewModel,
        String,
        NavController,
        State<Boolean>,
        State<Int>,
        State<String>,
        MutableState<Job?>
    ) -> Unit
) {
    // This runs before disconnect, so the view model's state is cleared before teardown begins.
    viewModel.clearConnect()
    disconnect(context, viewModel, jobStageConnection)
    // The disconnect lambda returns without suspending, so this fixed 500 ms pause is the only gap
    // before connect runs.
    delay(500L)
    // Every argument is forwarded unchanged, including the same jobStageConnection that disconnect
    // just received.
    connect(coroutine, postNotificationPermission, context, viewModel, errorMessage, navController, isAuthorization, selectedServerId, selectedServerUrl, jobStageConnection)
}
