/*
 * Builds four tabs from a list of label and icon pairs, all reading and writing one shared
 * MutableIntState that holds the selected index. Tapping a tab stores its index, and any
 * composable reading the same state follows the change, such as the indicator and the animated
 * content. The selected tab's icon grows with a springy animation and its label turns heavier,
 * while the others return to normal size.
 */
package com.talralor.ffprobooster

import android.content.Context
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.AutoMode
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TabContent(context: Context, selectedTab: MutableIntState) {
    // List order sets each tab's index, so it must match the indices that the content switcher
    // maps to screens.
    val tabs = listOf(
        "CHỨC NĂNG" to Icons.Default.Bolt,
        "LOADER V5" to Icons.Default.Layers,
        "AI ĐỘ NHẠY" to Icons.Default.AutoMode,
        "THÔNG TIN" to Icons.Default.AdminPanelSettings
    )

    tabs.forEachIndexed { index, pair ->
        val selected = selectedTab.intValue == index
        // This runs once per tab in the same order on every recomposition, so each tab keeps its
        // own animation state. The selected icon springs to 1.2 times its size, about 24 dp for
        // the 20 dp icon, and springs back to 1.0 when deselected.
        val scale by animateFloatAsState(
            targetValue = if (selected) 1.2f else 1.0f,
            animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
            label = "tabScale"
        )

        Tab(
            selected = selected,
            onClick = {
                if (!selected) {
                    vibrateDevice(context)
                }
                selectedTab.intValue = index
            },
            text = {
                Text(
                    pair.first,
                    fontSize = 9.sp,
                    fontWeight = if (selected) FontWeight.Black else FontWeight.Bold,
                    letterSpacing = 0.5.sp
                )
            },
            icon = {
                Icon(
                    imageVector = pair.second,
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .graphicsLayer {
                            // Scaling in the graphics layer changes only the drawing, not the 20
                            // dp layout size, so neighbouring content does not shift.
                            scaleX = scale
                            scaleY = scale
                        }
                )
            },
            selectedContentColor = Color(0xFF8B5CF6),
            unselectedContentColor = Color.Gray
        )
    }
}
