/*
 * Renders the text body of a security status card: a header row with a fixed gray label and a tag
 * chosen by isWarning, a faint divider, then the caller's description. Only the tag takes
 * themeColor, and desc is shown exactly as passed in.
 */
package com.talralor.ffprobooster

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SecurityStatusDetails(desc: String, isWarning: Boolean, themeColor: Color) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween across the full width pins the label to the left edge and the tag to the
        // right edge, whatever their lengths.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text("YÊU CẦU:", color = Color.Gray, fontSize = 9.sp, fontWeight = FontWeight.Bold)
            Text(
                if (isWarning) "QUYỀN ROOT" else "ANTI-BAN 5.0",
                color = themeColor,
                fontSize = 9.sp,
                fontWeight = FontWeight.Black
            )
        }

        // White at 0.03 alpha leaves the divider barely visible, and the 12dp vertical padding
        // sets the gap between header and description.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 12.dp),
            color = Color.White.copy(alpha = 0.03f)
        )

        // fillMaxWidth is needed so TextAlign.Center centres the text across the card instead of
        // within the text's own width.
        Text(
            text = desc,
            modifier = Modifier.fillMaxWidth(),
            color = Color.LightGray,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}
