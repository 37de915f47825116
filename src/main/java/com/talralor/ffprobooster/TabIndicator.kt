/*
 * Draws the selected-tab marker as a thin rounded gradient bar under the tab whose index the
 * shared state holds, with a translucent circle painted around it.
 */
package com.talralor.ffprobooster

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun TabIndicator(tabPositions: List<TabPosition>, selectedTab: MutableIntState) {
    // The stored index must be within tabPositions, or this lookup throws. The offset modifier
    // places the bar at that tab's position and width.
    val modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab.intValue])
    // The 28 dp padding on each side makes the bar 56 dp narrower than its tab. drawBehind paints
    // a 25 px radius circle centred on the bar, reaching past its 4 dp height.
    Box(
        modifier = modifier
            .height(4.dp)
            .padding(horizontal = 28.dp)
            .background(
                brush = Brush.horizontalGradient(listOf(Color(0xFF8B5CF6), Color(0xFFEC4899))),
                shape = CircleShape
            )
            .drawBehind {
                drawCircle(
                    Color(0xFF8B5CF6).copy(alpha = 0.4f),
                    radius = 25f
                )
            }
    )
}
