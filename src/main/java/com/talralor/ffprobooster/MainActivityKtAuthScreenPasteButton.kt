/*
 * Draws an icon button with a paste icon that, when tapped, reads the clipboard text and passes it
 * to setKey together with the key state.
 */
package com.talralor.ffprobooster

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager

internal class MainActivityKtAuthScreenPasteButton(
    private val clipboard: ClipboardManager,
    private val key: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Keyed on clipboard, so one callback instance is kept across recompositions.
        val onPaste: () -> Unit = remember(clipboard) { {
            // When the clipboard holds no text, getText returns null and setKey is not called.
            clipboard.getText()?.let { setKey(key, it.text) }
        }}
        IconButton(onPaste) {
            PasteIcon()
        }
    }
}
