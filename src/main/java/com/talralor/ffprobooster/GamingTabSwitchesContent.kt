/*
 * Draws six labeled toggle rows, each of which writes its shared MutableState and a boolean
 * SharedPreferences key ("regedit_active", "network_boosted", "ram_cleaned", "fps_optimized",
 * "hz_boosted", "cpu_boosted") whenever it is toggled. The class is itself a composable function,
 * so a caller passes an instance wherever composable content is expected, and each row reads its
 * state's value on recomposition. The REGEDIT switch sends its clicks through onRegeditToggle,
 * which may leave the state off. The ping and CPU switches hold locks between toggles.
 */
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
        // Rows stack top-down and start-aligned, with DividerLine between each pair.
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // 1. REGEDIT V8 PRO
            CyberSwitchRow(
                label = "REGEDIT V8 PRO",
                subtitle = "Tối ưu cảm ứng nhạy tâm & Giảm delay 0ms",
                checked = isRegeditActive.value,
                themeColor = Color(0xFF8B5CF6),
                onCheckedChange = { active -> onRegeditToggle(context, prefs, isRegeditActive, active) }
            )

            DividerLine()

            // 2. TỐI ƯU PING
            CyberSwitchRow(
                label = "TỐI ƯU PING",
                subtitle = "Ổn định đường truyền và giảm giật lag mạng",
                checked = isNetworkBoosted.value,
                themeColor = Color(0xFF8B5CF6),
                onCheckedChange = { active ->
                    isNetworkBoosted.value = active
                    prefs.edit().putBoolean("network_boosted", active).apply()
                    if (active) {
                        // Only the on path calls boostNetwork. The off path below releases
                        // networkWifiLock, which is declared elsewhere.
                        boostNetwork(context)
                    } else {
                        // The isHeld check skips release when the lock is null or not held, so a
                        // repeated off toggle never releases an already released lock.
                        networkWifiLock?.takeIf { it.isHeld }?.release()
                    }
                }
            )

            DividerLine()

            // 3. DỌN DẸP RAM
            CyberSwitchRow(
                label = "DỌN DẸP RAM",
                subtitle = "Giải phóng bộ nhớ và tăng tốc CPU",
                checked = isRamCleaned.value,
                themeColor = Color(0xFF8B5CF6),
                onCheckedChange = { active ->
                    isRamCleaned.value = active
                    prefs.edit().putBoolean("ram_cleaned", active).apply()
                    if (active) {
                        // Both calls only request a collection and return without waiting. The
                        // toast below appears whatever memory is freed.
                        System.gc()
                        Runtime.getRuntime().gc()
                        Toast.makeText(context, "🧹 ĐÃ GIẢI PHÓNG BỘ NHỚ RAM!", Toast.LENGTH_SHORT).show()
                    }
                }
            )

            DividerLine()

            // 4. TỐI ƯU FPS
            CyberSwitchRow(
                label = "TỐI ƯU FPS",
                subtitle = "Ưu tiên đồ họa và ổn định khung hình",
                checked = isFpsOptimized.value,
                themeColor = Color(0xFF8B5CF6),
                onCheckedChange = { active ->
                    isFpsOptimized.value = active
                    prefs.edit().putBoolean("fps_optimized", active).apply()
                    if (active) {
                        // Without a thread id, setThreadPriority changes the thread running this
                        // click callback. Nothing in this file restores the priority when the
                        // switch turns off.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_VIDEO)
                        Toast.makeText(context, "🎮 CHẾ ĐỘ TỐI ƯU FPS ĐÃ KÍCH HOẠT!", Toast.LENGTH_SHORT).show()
                    }
                }
            )

            DividerLine()

            // 5. GIẢ LẬP 120HZ
            CyberSwitchRow(
                label = "GIẢ LẬP 120HZ",
                subtitle = "Ép xung nhẹ và duy trì tần số quét cao",
                checked = isHzBoosted.value,
                themeColor = Color(0xFF8B5CF6),
                onCheckedChange = { active ->
                    isHzBoosted.value = active
                    prefs.edit().putBoolean("hz_boosted", active).apply()
                    if (active) {
                        // A safe cast: if context is not an Activity, the refresh-rate steps are
                        // skipped, but the state, the preference and the toast still apply.
                        val activity = context as? Activity
                        if (activity != null) {
                            val window = activity.window
                            if (window != null) {
                                // Activity.getDisplay needs API 30 (R). On older devices the
                                // window is left unchanged.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    val display = activity.getDisplay()
                                    val modes = display?.supportedModes
                                    // Pick the display mode with the highest refresh rate
                                    val maxMode = modes?.maxByOrNull { it.refreshRate }
                                    // For example, supported modes at 60, 90 and 120 Hz give the
                                    // 120 Hz mode's id. maxByOrNull keeps the first of equal rates
                                    // and returns null for an empty or null list.
                                    if (maxMode != null) {
                                        // The attributes are edited on a copy and take effect only
                                        // when assigned back to window.attributes.
                                        val params = window.attributes
                                        params.preferredDisplayModeId = maxMode.modeId
                                        window.attributes = params
                                    }
                                }
                            }
                        }
                        // Shown on every on toggle, even when no display mode was changed.
                        Toast.makeText(context, "⚡ ĐÃ ÉP XUNG MÀN HÌNH 120HZ!", Toast.LENGTH_SHORT).show()
                    }
                }
            )

            DividerLine()

            // 6. ÉP XUNG CPU
            CyberSwitchRow(
                label = "ÉP XUNG CPU",
                subtitle = "Tăng công suất CPU và giảm nghẽn cổ chai",
                checked = isCpuBoosted.value,
                themeColor = Color(0xFF8B5CF6),
                onCheckedChange = { active ->
                    isCpuBoosted.value = active
                    prefs.edit().putBoolean("cpu_boosted", active).apply()
                    if (active) {
                        // Any exception here, such as a failed cast or a refused wake lock, is
                        // caught and ignored. The switch and its preference have already been set
                        // on, so they stay on.
                        try {
                            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                            // The partial wake lock is kept in cpuWakeLock: turning on again
                            // replaces it and switching off releases it; else the 600000 ms
                            // timeout (10 minutes) releases it.
                            cpuWakeLock?.takeIf { it.isHeld }?.release()
                            val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GhostPacket::CpuBoost")
                            wakeLock.acquire(600000L)
                            cpuWakeLock = wakeLock
                            // Changes the priority of the thread running this callback. The off
                            // path releases only the wake lock, not this priority.
                            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
                            Toast.makeText(context, "🔥 CPU ĐÃ ĐƯỢC ÉP XUNG LÊN MỨC TỐI ĐA!", Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                        }
                    } else {
                        // Switching off releases the lock only if it is still held. After the
                        // timeout it may already have been released.
                        cpuWakeLock?.takeIf { it.isHeld }?.release()
                    }
                }
            )
        }
    }

    /**
     * Turning on always vibrates first. Without overlay permission, it opens the permission screen
     * and leaves the state and preference unchanged, so the switch stays off until it is toggled
     * again after the permission is granted.
     */
    private fun onRegeditToggle(context: Context, prefs: SharedPreferences, isRegeditActive: MutableState<Boolean>, active: Boolean) {
        if (active) {
            vibrateDevice(context)
            // Overlay permission is required before the mode can be enabled
            if (!Settings.canDrawOverlays(context)) {
                // The package URI points the settings screen at this app's own overlay entry.
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                context.startActivity(intent)
            } else {
                isRegeditActive.value = true
                prefs.edit().putBoolean("regedit_active", true).apply()
                // boostGamePerformance is called only here, on a successful turn-on. The off
                // branch below only clears the state and the preference.
                boostGamePerformance(context, true)
            }
        } else {
            isRegeditActive.value = false
            prefs.edit().putBoolean("regedit_active", false).apply()
        }
    }
}
