/*
 * Renders a padded column of label and value rows, one row per pair in sensi, with 8dp between
 * rows. Each row fills the width and uses SpaceBetween, so the label sits at the left and its
 * number at the right.
 */
package com.talralor.ffprobooster

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class MainActivityKtAnalysisResultDialogContent(
    private val sensi: List<Pair<String, Int>>
) {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            // An empty list gives an empty column that keeps only its 16dp padding.
            sensi.forEach {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    // The label is small, bold and gray, so it reads as secondary to the value.
                    Text(it.first, color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    // The Int is shown through toString with no unit or formatting, so 95 appears
                    // as "95".
                    Text(it.second.toString(), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Black)
                }
            }
        }
    }
}
