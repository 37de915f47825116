/*
 * Draws a panel with an animated status badge and two switches. Each switch writes its new value
 * into a caller-owned MutableState and into SharedPreferences. Because the caller owns these state
 * holders, the badge, the switches and whatever dialog the caller shows from
 * showSecurityActiveDialog all read the same values. Turning a switch on also fills in the dialog
 * title and description and clears isSecurityWarning before it raises showSecurityActiveDialog.
 * Turning a switch off only updates the flag and the preference.
 */
package com.talralor.ffprobooster

import android.content.SharedPreferences
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own. Every MutableState is read again on each composition, but
 * isRestricted is fixed for the life of the instance.
 */
class AntiBanSection(
    private val prefs: SharedPreferences,
    private val isRestricted: Boolean,
    private val isAntiBanEnabled: MutableState<Boolean>,
    private val securityDialogTitle: MutableState<String>,
    private val securityDialogDesc: MutableState<String>,
    private val isSecurityWarning: MutableState<Boolean>,
    private val showSecurityActiveDialog: MutableState<Boolean>,
    private val isHidingProcess: MutableState<Boolean>
) {
    /**
     * Being an operator invoke, an instance is called like a composable function, for example
     * section().
     */
    @Composable
    operator fun invoke() {
        // Anti-ban module: animated status badge plus the two protection switches
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // With a 140 dp size and 20 dp bottom padding, the content area is 140 by 120 dp,
            // which leaves exactly enough height for the 120 dp ring canvas.
            Box(Modifier.size(140.dp).padding(bottom = 20.dp), contentAlignment = Alignment.Center) {
                val infiniteTransition = rememberInfiniteTransition(label = "antiban_scan")
                // The ring makes one linear turn every 4000 ms. Restarting at 0 after 360 degrees
                // looks identical, so the spin shows no jump.
                val rotation by infiniteTransition.animateFloat(initialValue = 0f, targetValue = 360f, animationSpec = infiniteRepeatable(animation = tween(4000, easing = LinearEasing)), label = "rotation")
                // Reverse mode makes the logo scale go 1 to 1.05 and back to 1 over two seconds,
                // instead of snapping back to 1.
                val pulse by infiniteTransition.animateFloat(initialValue = 1f, targetValue = 1.05f, animationSpec = infiniteRepeatable(animation = tween(1000), repeatMode = RepeatMode.Reverse), label = "pulse")
                // Only isAntiBanEnabled changes this color. The hide-process switch has no effect
                // on the badge.
                val statusColor = if (isAntiBanEnabled.value) Color(0xFF10B981) else Color(0xFF8B5CF6).copy(alpha = 0.5f)
                // The two 90 degree arcs cover 0 to 90 and 180 to 270 degrees, so they sit
                // opposite each other and turn together with the canvas.
                Canvas(Modifier.size(120.dp).rotate(rotation)) { drawArc(color = statusColor, startAngle = 0f, sweepAngle = 90f, useCenter = false, style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round), alpha = 0.6f); drawArc(color = statusColor, startAngle = 180f, sweepAngle = 90f, useCenter = false, style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round), alpha = 0.6f) }
                // For the 90 dp box, minDimension / 2 gives a 45 dp radius. That draws a faint
                // filled disc with a 1 dp outline exactly filling the box.
                Box(Modifier.size(90.dp).drawBehind { drawCircle(color = statusColor.copy(alpha = 0.1f), radius = size.minDimension / 2f); drawCircle(color = statusColor.copy(alpha = 0.2f), radius = size.minDimension / 2f, style = Stroke(width = 1.dp.toPx())) }, contentAlignment = Alignment.Center) {
                    Image(painter = painterResource(R.drawable.antiban_logo), contentDescription = null, modifier = Modifier.size(60.dp).scale(pulse).clip(CircleShape), contentScale = ContentScale.Fit)
                }
            }
            // The dialog text is assigned before showSecurityActiveDialog becomes true, so the
            // dialog never opens with stale text. Because apply() saves asynchronously, the
            // preference may reach storage after the UI has already changed.
            CyberSwitchRow("TƯỜNG LỬA ANTI-BAN", "Hệ thống tường lửa bảo vệ tài khoản", isAntiBanEnabled.value, Color(0xFF8B5CF6)) { newValue -> isAntiBanEnabled.value = newValue; prefs.edit().putBoolean("antiban_enabled", newValue).apply(); if (newValue) { securityDialogTitle.value = "TƯỜNG LỬA ĐÃ KÍCH HOẠT"; securityDialogDesc.value = "Hệ thống Anti-Ban 5.0 đang thiết lập lớp bảo vệ đa tầng cho tài khoản của bạn."; isSecurityWarning.value = false; showSecurityActiveDialog.value = true } }
            DividerLine()
            // When isRestricted is true, the callback does nothing. The switch keeps its current
            // value, and neither the state nor the preference changes.
            CyberSwitchRow("CHẾ ĐỘ ẨN DANH", "Ẩn toàn bộ tiến trình và thông báo", isHidingProcess.value, Color(0xFF8B5CF6)) { newValue -> if (!isRestricted) { isHidingProcess.value = newValue; prefs.edit().putBoolean("hide_process", newValue).apply(); if (newValue) { securityDialogTitle.value = "CHẾ ĐỘ ẨN DANH ACTIVE"; securityDialogDesc.value = "Toàn bộ tiến trình hệ thống đã được mã hóa và ẩn khỏi trình quét của Game."; isSecurityWarning.value = false; showSecurityActiveDialog.value = true } } }
        }
    }
}
