/*
 * Supplies the contents of a button's row: a 24dp white spinner with a 3dp stroke while isLoading
 * reports true for the loading state, and otherwise the bold confirmation label.
 */
package com.talralor.ffprobooster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class MainActivityKtAuthScreenButtonContent(
    private val loading: MutableState<Boolean>
) {
    @Composable
    operator fun RowScope.invoke() {
        // The MutableState itself is handed to isLoading, not its value, and the check runs each
        // time this content composes.
        if (isLoading(loading)) {
            CircularProgressIndicator(Modifier.size(24.dp), Color.White, strokeWidth = 3.dp)
        } else {
            // The 2sp letter spacing widens the uppercase label.
            Text("XÁC NHẬN", fontWeight = FontWeight.Black, letterSpacing = 2.sp)
        }
    }
}
