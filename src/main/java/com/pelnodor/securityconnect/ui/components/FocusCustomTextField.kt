package com.pelnodor.securityconnect.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

/**
 * Aplica la animación y lógica de foco al campo de texto.
 *
 * Ajusta el desplazamiento y el tamaño del campo, borra el foco previo,
 * muestra el teclado virtual y solicita el foco al [FocusRequester].
 *
 * @param endOffset Desplazamiento final.
 * @param endSize Tamaño final.
 * @param focusManager Gestor global del foco en Compose.
 * @param keyboardController Controlador del teclado suave (IME).
 * @param focusRequester Referencia para solicitar el foco al campo.
 * @param focusedState Estado que indica si el campo está enfocado.
 * @param offsetState Estado del desplazamiento.
 * @param sizeState Estado del tamaño.
 */
suspend fun focusCustomTextField(
    endOffset: Int,
    endSize: Float,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    focusRequester: FocusRequester,
    focusedState: MutableState<Boolean>,
    offsetState: MutableIntState,
    sizeState: MutableFloatState
) {
    // Marcar como enfocado
    focusedState.value = true

    // Cambiar desplazamiento
    offsetState.intValue = endOffset

    // Cambiar tamaño
    sizeState.floatValue = endSize

    // Limpiar foco anterior y mostrar teclado
    focusManager.clearFocus()
    // With a null keyboardController the keyboard is not shown, but focus is still requested.
    // Focus is cleared before the 100 ms pause and requested after it. If the coroutine is
    // cancelled during the pause, focusedState, offset and size are already set but no field has
    // focus.
    keyboardController?.show()

    // Pausa breve antes de solicitar el foco
    delay(100)

    // Solicitar foco al campo
    focusRequester.requestFocus()
}
