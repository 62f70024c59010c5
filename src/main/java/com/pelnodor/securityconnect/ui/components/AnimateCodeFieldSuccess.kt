package com.pelnodor.securityconnect.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay

/**
 * Animación que se aplica cuando el código ingresado es correcto.
 *
 * Realiza una secuencia escalonada (por índice) donde cada campo:
 * - Cambia a color [successColor]
 * - Pasa al tamaño [startWidth] y [startHeight]
 * - Luego se restaura a tamaño [endWidth] y [endHeight]
 *
 * La animación se retrasa según el índice del campo (index * animationDurationSuccess).
 *
 * @param success Indica si el código fue validado correctamente.
 * @param animationDurationSuccess Duración de cada paso de la animación.
 * @param index Posición del campo.
 * @param successColor Color mostrado cuando el código es correcto.
 * @param startWidth Ancho inicial durante la animación.
 * @param startHeight Altura inicial durante la animación.
 * @param endWidth Ancho final tras la animación.
 * @param endHeight Altura final tras la animación.
 * @param colorState Estado del color del campo.
 * @param widthState Estado del ancho visual del campo.
 * @param heightState Estado de la altura visual del campo.
 */
suspend fun animateCodeFieldSuccess(
    success: Boolean,
    animationDurationSuccess: Int,
    index: Int,
    successColor: Color,
    startWidth: Dp,
    startHeight: Dp,
    endWidth: Dp,
    endHeight: Dp,
    colorState: MutableState<Color>,
    widthState: MutableState<Dp>,
    heightState: MutableState<Dp>
) {
    // The field at index n waits n * animationDurationSuccess ms, so the fields change in
    // sequence. With 100 ms, field 3 changes at 300 ms and returns to the end size at 400 ms. The
    // duration is converted to Long before multiplying.
    if (success) {
        // Delay progresivo por índice
        delay(animationDurationSuccess.toLong() * index)

        // Cambiar color y pasar al tamaño inicial
        colorState.value = successColor
        // successColor is kept after the size is restored. Cancelling during either delay leaves
        // the field at its current step.
        widthState.value = startWidth
        heightState.value = startHeight

        // Delay del paso siguiente
        delay(animationDurationSuccess.toLong())

        // Restaurar a tamaño final
        widthState.value = endWidth
        heightState.value = endHeight
    }
}
