package com.talralor.ffprobooster

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class GamingTabPerformanceItem(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val isRegeditActive: MutableState<Boolean>,
    private val isNetworkBoosted: MutableState<Boolean>,
    private val isRamCleaned: MutableState<Boolean>,
    private val isFpsOptimized: MutableState<Boolean>,
    private val isHzBoosted: MutableState<Boolean>,
    private val isCpuBoosted: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionHeader("HIỆU NĂNG", Icons.Default.Speed)

        ModernCard {
            GamingTabSwitchesContent(
                context = context,
                prefs = prefs,
                isRegeditActive = isRegeditActive,
                isNetworkBoosted = isNetworkBoosted,
                isRamCleaned = isRamCleaned,
                isFpsOptimized = isFpsOptimized,
                isHzBoosted = isHzBoosted,
                isCpuBoosted = isCpuBoosted
            )()
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}
