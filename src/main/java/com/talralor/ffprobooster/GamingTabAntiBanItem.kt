package com.talralor.ffprobooster

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class GamingTabAntiBanItem(
    private val prefs: SharedPreferences,
    private val isRestricted: Boolean,
    private val isAntiBanEnabled: MutableState<Boolean>,
    private val securityDialogTitle: MutableState<String>,
    private val securityDialogDesc: MutableState<String>,
    private val isSecurityWarning: MutableState<Boolean>,
    private val showSecurityActiveDialog: MutableState<Boolean>,
    private val isHidingProcess: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionHeader("ANTI-BAN & TƯỜNG LỬA 5.0", Icons.Default.Security)

        ModernCard {
            AntiBanSection(
                prefs = prefs,
                isRestricted = isRestricted,
                isAntiBanEnabled = isAntiBanEnabled,
                securityDialogTitle = securityDialogTitle,
                securityDialogDesc = securityDialogDesc,
                isSecurityWarning = isSecurityWarning,
                showSecurityActiveDialog = showSecurityActiveDialog,
                isHidingProcess = isHidingProcess
            )()
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}
