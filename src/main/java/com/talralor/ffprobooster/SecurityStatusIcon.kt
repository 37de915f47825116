/*
 * Draws the icon for the security status card from the same isWarning and themeColor inputs as
 * SecurityStatusDetails: a gavel vector tinted with themeColor when isWarning is true, otherwise
 * the antiban_logo drawable.
 */
package com.talralor.ffprobooster

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun SecurityStatusIcon(isWarning: Boolean, themeColor: Color) {
    if (isWarning) {
        // A null contentDescription marks the gavel as decorative, and themeColor is used only
        // here as the tint.
        Icon(
            imageVector = Icons.Default.Gavel,
            contentDescription = null,
            modifier = Modifier.padding(12.dp),
            tint = themeColor
        )
    } else {
        // fillMaxSize stretches the logo to its parent's bounds minus 8dp, and ContentScale.Fit
        // keeps its aspect ratio inside that space.
        Image(
            painter = painterResource(id = R.drawable.antiban_logo),
            contentDescription = "Antiban Certified",
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            contentScale = ContentScale.Fit
        )
    }
}
