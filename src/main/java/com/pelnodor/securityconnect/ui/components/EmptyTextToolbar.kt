/*
 * Every TextToolbar member does nothing and status stays Hidden, so Compose's requests to show or
 * hide the menu have no effect.
 */
package com.pelnodor.securityconnect.ui.components

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

/**
 * A text toolbar that never shows, so a field provided with it offers no copy, paste, cut or
 * select-all menu.
 */
class EmptyTextToolbar : TextToolbar {
    /**
     * Always Hidden, because showMenu never makes anything visible.
     */
    override val status: TextToolbarStatus = TextToolbarStatus.Hidden

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?
    ) {
    }

    override fun hide() {
    }
}
