package com.pelnodor.securityconnect.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay

/**
 * Animación que se aplica cuando el código ingresado es incorrecto.
 *
 * Cambia el color del campo a [errorColor], lo lleva al tamaño inicial
 * y luego lo restaura a su tamaño final.
 *
 * @param error Indica si hay un error actual en la validación.
 * @param errorColor Color a mostrar durante el estado de error.
 * @param startWidth Ancho inicial durante la animación.
 * @param startHeight Altura inicial durante la animación.
 * @param animationDuration Duración de la animación en milisegundos.
 * @param endWidth Ancho final.
 * @param endHeight Altura final.
 * @param colorState Estado del color del campo.
 * @param widthState Estado del ancho visual.
 * @param heightState Estado de la altura visual.
 */
suspend fun animateCodeFieldError(
    error: Boolean,
    errorColor: Color,
    startWidth: Dp,
    startHeight: Dp,
    animationDuration: Int,
    endWidth: Dp,
    endHeight: Dp,
    colorState: MutableState<Color>,
    widthState: MutableState<Dp>,
    heightState: MutableState<Dp>
) {
    // When error is false nothing is written, so the field keeps its current color and size.
    if (error) {
        // Cambiar color y pasar al tamaño inicial
        colorState.value = errorColor
        // The field stays at the start size for animationDuration ms before growing back. If the
        // coroutine is cancelled during the delay, it remains at the start size.
        widthState.value = startWidth
        heightState.value = startHeight

        // Esperar duración de animación
        delay(animationDuration.toLong())

        // Restaurar tamaño final
        widthState.value = endWidth
        // Color is not restored here. The field keeps errorColor until another call, such as
        // applyCodeFieldState, sets it again.
        heightState.value = endHeight
    }
}
