package com.pelnodor.securityconnect.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Aplica el estado visual del campo según si tiene contenido o no.
 *
 * Si el campo está completo (index + 1 es menor o igual que la longitud de [value]):
 * - color = [activeColor]
 * - width = [endWidth]
 * - height = [endHeight]
 *
 * En caso contrario:
 * - color = [enableColor]
 * - width = [startWidth]
 * - height = [startHeight]
 *
 * @param index Índice actual del campo.
 * @param value Código actual completo.
 * @param activeColor Color cuando el campo está lleno.
 * @param endWidth Ancho final si está lleno.
 * @param endHeight Altura final si está lleno.
 * @param enableColor Color en estado normal.
 * @param startWidth Ancho inicial.
 * @param startHeight Altura inicial.
 * @param colorState Estado para el color del campo.
 * @param widthState Estado para el ancho visual.
 * @param heightState Estado para la altura visual.
 */
fun applyCodeFieldState(
    index: Int,
    value: String,
    activeColor: Color,
    endWidth: Dp,
    endHeight: Dp,
    enableColor: Color,
    startWidth: Dp,
    startHeight: Dp,
    colorState: MutableState<Color>,
    widthState: MutableState<Dp>,
    heightState: MutableState<Dp>
) {
    // A field counts as filled when value has a character at its index. With value "12", fields 0
    // and 1 take the end style and field 2 the start style. An empty value leaves every field at
    // the start style.
    if (index + 1 <= value.length) {
        // Campo activo
        colorState.value = activeColor
        widthState.value = endWidth
        heightState.value = endHeight
    } else {
        // Campo vacío
        colorState.value = enableColor
        // Both branches set all three states, so deleting a character returns the field to its
        // start color and size.
        widthState.value = startWidth
        heightState.value = startHeight
    }
}
