package com.talralor.ffprobooster

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

class GamingToolsItem(
    private val context: Context,
    private val isCrosshairActive: MutableState<Boolean>,
    private val isFovActive: MutableState<Boolean>,
    private val isMenuFloatingActive: MutableState<Boolean>,
    private val securityDialogTitle: MutableState<String>,
    private val securityDialogDesc: MutableState<String>,
    private val isSecurityWarning: MutableState<Boolean>,
    private val showSecurityActiveDialog: MutableState<Boolean>,
    private val isEspActive: MutableState<Boolean>
) {
    @Composable fun LazyItemScope.Content() {
        SectionHeader("CÔNG CỤ HỖ TRỢ", Icons.Default.Bolt)
        ModernCard {
            Column(Modifier.padding(20.dp)) {
                CyberSwitchRow("TÂM ẢO V2", "Hiển thị tâm hỗ trợ căn headshot", isCrosshairActive.value, Color(0xFF8B5CF6), remember(context) { { active: Boolean ->
                    if (active) { if (!Settings.canDrawOverlays(context)) context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))) else { ContextCompat.startForegroundService(context, Intent(context, CrosshairService::class.java)); isCrosshairActive.value = true } }
                    else { context.stopService(Intent(context, CrosshairService::class.java)); isCrosshairActive.value = false }
                } })
                DividerLine()
                CyberSwitchRow("GÓC NHÌN RỘNG (FOV)", "Mở rộng tầm nhìn và quan sát toàn cảnh", isFovActive.value, Color(0xFF8B5CF6), remember(context) { { active: Boolean ->
                    if (active) { if (!Settings.canDrawOverlays(context)) context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))) else { ContextCompat.startForegroundService(context, Intent(context, FovService::class.java)); isFovActive.value = true } }
                    else { context.stopService(Intent(context, FovService::class.java)); isFovActive.value = false }
                } })
                DividerLine()
                CyberSwitchRow("MENU NỔI PRO", "Bảng điều khiển tính năng ngay trong game", isMenuFloatingActive.value, Color(0xFF8B5CF6), remember(context) { { active: Boolean ->
                    if (active) { if (!isDeviceRooted()) { securityDialogTitle.value = "YÊU CẦU QUYỀN ROOT"; securityDialogDesc.value = "Tính năng Menu Nổi và ESP yêu cầu thiết bị đã ROOT hoặc sử dụng trong VIRTUAL SPACE để có thể can thiệp dữ liệu game."; isSecurityWarning.value = true; showSecurityActiveDialog.value = true } else if (!Settings.canDrawOverlays(context)) context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))) else { ContextCompat.startForegroundService(context, Intent(context, FloatingMenuService::class.java)); isMenuFloatingActive.value = true } }
                    else { context.stopService(Intent(context, FloatingMenuService::class.java)); isMenuFloatingActive.value = false }
                } })
                DividerLine()
                CyberSwitchRow("HỖ TRỢ CHIẾN ĐẤU (ESP)", "Hỗ trợ định vị và nhận diện mục tiêu", isEspActive.value, Color(0xFF8B5CF6), remember(context) { { active: Boolean ->
                    if (active) { if (!isDeviceRooted()) { securityDialogTitle.value = "YÊU CẦU QUYỀN ROOT"; securityDialogDesc.value = "Tính năng ESP cần quyền truy cập bộ nhớ hệ thống (ROOT) để đọc tọa độ kẻ địch. Vui lòng Root máy hoặc dùng Không Root."; isSecurityWarning.value = true; showSecurityActiveDialog.value = true } else if (!Settings.canDrawOverlays(context)) context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))) else { ContextCompat.startForegroundService(context, Intent(context, EspService::class.java)); isEspActive.value = true } }
                    else { context.stopService(Intent(context, EspService::class.java)); isEspActive.value = false }
                } })
            }
        }
        Spacer(Modifier.height(20.dp))
    }
}
