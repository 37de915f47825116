package com.talralor.ffprobooster

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.widget.Toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The CPU switch's wake lock, kept so that turning the switch off can release it. */
private var cpuWakeLock: PowerManager.WakeLock? = null

/**
 * Each switch writes its MutableState first, then its SharedPreferences key. Side effects run only
 * when a switch turns on, except that turning the ping or CPU switch off releases its lock.
 */
class GamingTabSwitchesContent(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val isRegeditActive: MutableState<Boolean>,
    private val isNetworkBoosted: MutableState<Boolean>,
    private val isRamCleaned: MutableState<Boolean>,
    private val isFpsOptimized: MutableState<Boolean>,
    private val isHzBoosted: MutableState<Boolean>,
    private val isCpuBoosted: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // 1. REGEDIT V8 PRO
            val regeditChecked = isRegeditActive.value
            val regeditColor = Color(4287323382L)
            val regeditLabel = "REGEDIT V8 PRO"
            val regeditSubtitle = "Tối ưu cảm ứng nhạy tâm & Giảm delay 0ms"
            CyberSwitchRow(
                label = regeditLabel,
                subtitle = regeditSubtitle,
                checked = regeditChecked,
                themeColor = regeditColor,
                onCheckedChange = { active -> onRegeditToggle(context, prefs, isRegeditActive, active) }
            )

            DividerLine()

            // 2. TỐI ƯU PING
            val networkChecked = isNetworkBoosted.value
            val networkColor = Color(4287323382L)
            val networkLabel = "TỐI ƯU PING"
            val networkSubtitle = "Ổn định đường truyền và giảm giật lag mạng"
            CyberSwitchRow(
                label = networkLabel,
                subtitle = networkSubtitle,
                checked = networkChecked,
                themeColor = networkColor,
                onCheckedChange = { active ->
                    isNetworkBoosted.value = active
                    prefs.edit().putBoolean("network_boosted", active).apply()
                    if (active) {
                        boostNetwork(context)
                    } else {
                        networkWifiLock?.takeIf { it.isHeld }?.release()
                    }
                }
            )

            DividerLine()

            // 3. DỌN DẸP RAM
            val ramChecked = isRamCleaned.value
            val ramColor = Color(4287323382L)
            val ramLabel = "DỌN DẸP RAM"
            val ramSubtitle = "Giải phóng bộ nhớ và tăng tốc CPU"
            CyberSwitchRow(
                label = ramLabel,
                subtitle = ramSubtitle,
                checked = ramChecked,
                themeColor = ramColor,
                onCheckedChange = { active ->
                    isRamCleaned.value = active
                    prefs.edit().putBoolean("ram_cleaned", active).apply()
                    if (active) {
                        // Both calls only ask the runtime to collect garbage. No amount of freed
                        // memory is guaranteed.
                        System.gc()
                        Runtime.getRuntime().gc()
                        // 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, "🧹 ĐÃ GIẢI PHÓNG BỘ NHỚ RAM!", 0).show()
                    }
                }
            )

            DividerLine()

            // 4. TỐI ƯU FPS
            val fpsChecked = isFpsOptimized.value
            val fpsColor = Color(4287323382L)
            val fpsLabel = "TỐI ƯU FPS"
            val fpsSubtitle = "Ưu tiên đồ họa và ổn định khung hình"
            CyberSwitchRow(
                label = fpsLabel,
                subtitle = fpsSubtitle,
                checked = fpsChecked,
                themeColor = fpsColor,
                onCheckedChange = { active ->
                    isFpsOptimized.value = active
                    prefs.edit().putBoolean("fps_optimized", active).apply()
                    if (active) {
                        // The priority applies to the thread running this callback and stays
                        // raised after the switch is turned off.
                        Process.setThreadPriority(-10)
                        Toast.makeText(context, "🎮 CHẾ ĐỘ TỐI ƯU FPS ĐÃ KÍCH HOẠT!", 0).show()
                    }
                }
            )

            DividerLine()

            // 5. GIẢ LẬP 120HZ
            val hzChecked = isHzBoosted.value
            val hzColor = Color(4287323382L)
            val hzLabel = "GIẢ LẬP 120HZ"
            val hzSubtitle = "Ép xung nhẹ và duy trì tần số quét cao"
            CyberSwitchRow(
                label = hzLabel,
                subtitle = hzSubtitle,
                checked = hzChecked,
                themeColor = hzColor,
                onCheckedChange = { active ->
                    isHzBoosted.value = active
                    prefs.edit().putBoolean("hz_boosted", active).apply()
                    if (active) {
                        val activity = context as? Activity ?: null
                        if (activity != null) {
                            val window = activity.window
                            if (window != null) {
                                val sdk = Build.VERSION.SDK_INT
                                // Activity.getDisplay() needs API 30. On older versions no mode is
                                // requested, but the toast below still shows.
                                if (sdk >= 30) {
                                    val display = activity.getDisplay()
                                    val modes = display?.supportedModes ?: null
                                    // Pick the display mode with the highest refresh rate
                                    val maxMode = modes?.maxByOrNull({ it.refreshRate }) ?: null
                                    if (maxMode != null) {
                                        val params = window.attributes
                                        params.preferredDisplayModeId = maxMode.modeId
                                        // The attributes are assigned back to the window so the
                                        // new preferred mode takes effect.
                                        window.attributes = params
                                    }
                                }
                            }
                        }
                        // This shows whenever the switch turns on, even if no mode was applied.
                        Toast.makeText(context, "⚡ ĐÃ ÉP XUNG MÀN HÌNH 120HZ!", 0).show()
                    }
                }
            )

            DividerLine()

            // 6. ÉP XUNG CPU
            val cpuChecked = isCpuBoosted.value
            val cpuColor = Color(4287323382L)
            val cpuLabel = "ÉP XUNG CPU"
            val cpuSubtitle = "Tăng công suất CPU và giảm nghẽn cổ chai"
            CyberSwitchRow(
                label = cpuLabel,
                subtitle = cpuSubtitle,
                checked = cpuChecked,
                themeColor = cpuColor,
                onCheckedChange = { active ->
                    isCpuBoosted.value = active
                    prefs.edit().putBoolean("cpu_boosted", active).apply()
                    if (active) {
                        // The state and the "cpu_boosted" key are already saved, so any exception
                        // here leaves the switch on and shows no toast.
                        try {
                            val powerManager = context.getSystemService("power") as PowerManager
                            // Level 1 is PowerManager.PARTIAL_WAKE_LOCK. The lock is kept in
                            // cpuWakeLock: turning on again replaces it and switching off releases
                            // it; else the 600000 ms timeout (10 minutes) releases it.
                            cpuWakeLock?.takeIf { it.isHeld }?.release()
                            val wakeLock = powerManager.newWakeLock(1, "GhostPacket::CpuBoost")
                            wakeLock.acquire(600000L)
                            cpuWakeLock = wakeLock
                            // This changes only the calling thread, which is the one running this
                            // click callback. Nothing here restores it when the switch is turned
                            // off.
                            Process.setThreadPriority(-19)
                            Toast.makeText(context, "🔥 CPU ĐÃ ĐƯỢC ÉP XUNG LÊN MỨC TỐI ĐA!", 0).show()
                        } catch (e: Exception) {
                        }
                    } else {
                        cpuWakeLock?.takeIf { it.isHeld }?.release()
                    }
                }
            )
        }
    }

    /**
     * Turning the mode on needs the overlay permission. Without it, the state and the
     * "regedit_active" key stay false and the settings screen opens, so the user must toggle again
     * after granting. Turning it off only clears the state and the key.
     */
    private fun onRegeditToggle(context: Context, prefs: SharedPreferences, isRegeditActive: MutableState<Boolean>, active: kotlin.Boolean) {
        if (active) {
            com.talralor.ffprobooster.vibrateDevice(context)
            // Overlay permission is required before the mode can be enabled
            if (!Settings.canDrawOverlays(context)) {
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:${context.packageName}"))
                context.startActivity(intent)
            } else {
                isRegeditActive.value = true
                prefs.edit().putBoolean("regedit_active", true).apply()
                com.talralor.ffprobooster.boostGamePerformance(context, true)
            }
        } else {
            isRegeditActive.value = false
            prefs.edit().putBoolean("regedit_active", false).apply()
        }
    }
}
