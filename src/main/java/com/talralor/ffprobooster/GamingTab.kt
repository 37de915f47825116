/*
 * Builds the gaming tab and the device actions behind its switches. GamingTab restores eight
 * toggles from preferences; four overlay toggles start off instead. Every three seconds it polls
 * RAM and ping on the IO dispatcher through gamingTabPingCheck, and it hands the states to three
 * section items. One shared set of title, description and warning states backs a single
 * SecurityDialog. boostNetwork keeps a process-wide Wi-Fi lock in networkWifiLock,
 * boostGamePerformance toggles the window's sustained performance mode, and isDeviceRooted looks
 * for su binaries and test-keys.
 */
package com.talralor.ffprobooster

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Top-level, so the lock outlives the tab's composition; boostNetwork reads it so it does not
 * create a second lock while one is held.
 */
internal var networkWifiLock: WifiManager.WifiLock? = null

@Composable
fun GamingTab(context: Context, isRestricted: Boolean) {
    val prefs = remember { appPrefs(context) }
    val isRegeditActive = remember { mutableStateOf(prefs.getBoolean("regedit_active", false)) }
    val isNetworkBoosted = remember { mutableStateOf(prefs.getBoolean("network_boosted", false)) }
    val isRamCleaned = remember { mutableStateOf(prefs.getBoolean("ram_cleaned", false)) }
    val isFpsOptimized = remember { mutableStateOf(prefs.getBoolean("fps_optimized", false)) }
    val isHzBoosted = remember { mutableStateOf(prefs.getBoolean("hz_boosted", false)) }
    val isCpuBoosted = remember { mutableStateOf(prefs.getBoolean("cpu_boosted", false)) }
    val isAntiBanEnabled = remember { mutableStateOf(prefs.getBoolean("antiban_enabled", false)) }
    val isHidingProcess = remember { mutableStateOf(prefs.getBoolean("hide_process", false)) }
    val isCrosshairActive = remember { mutableStateOf(false) }
    val isFovActive = remember { mutableStateOf(false) }
    val isMenuFloatingActive = remember { mutableStateOf(false) }
    val isEspActive = remember { mutableStateOf(false) }
    // These four states are passed to both the tools and anti-ban sections, which can fill them
    // and raise showSecurityActiveDialog, so one dialog at the bottom serves both.
    val securityDialogTitle = remember { mutableStateOf("") }
    val securityDialogDesc = remember { mutableStateOf("") }
    val isSecurityWarning = remember { mutableStateOf(false) }
    val showSecurityActiveDialog = remember { mutableStateOf(false) }
    val gamingRamStatus = remember { mutableStateOf("RAM HỆ THỐNG: ...") }
    val gamingPingStatus = remember { mutableStateOf("PING: ...") }
    // The short timeouts cap one HTTP call at about three seconds, so an unreachable network does
    // not hold the polling loop long past its three-second delay.
    val pingClient = remember { OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).readTimeout(2, TimeUnit.SECONDS).callTimeout(3, TimeUnit.SECONDS).build() }

    // Keyed on Unit, the loop starts once when the tab enters composition and is cancelled when it
    // leaves; delay and withContext are the points where cancellation takes effect.
    LaunchedEffect(Unit) {
        while (true) {
            // The check is given the HTTP client, so it runs on IO to keep blocking calls off the
            // main thread; it reports back only through the two status states.
            withContext(Dispatchers.IO) { gamingTabPingCheck(context, pingClient, prefs, gamingRamStatus, gamingPingStatus) }
            delay(3000)
        }
    }

    LazyColumn(Modifier.fillMaxWidth()) {
        item {
            Spacer(Modifier.height(16.dp))
            SectionHeader("TRẠNG THÁI HỆ THỐNG", Icons.Default.Memory)
            ModernCard {
                Column(Modifier.padding(20.dp)) {
                    Text(gamingRamStatus.value, color = Color(0xFF10B981), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(6.dp))
                    Text(gamingPingStatus.value, color = Color(0xFF06B6D4), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(Modifier.height(20.dp))
        }
        item {
            with(GamingTabPerformanceItem(context, prefs, isRegeditActive, isNetworkBoosted, isRamCleaned, isFpsOptimized, isHzBoosted, isCpuBoosted)) { invoke() }
        }
        item {
            with(GamingToolsItem(context, isCrosshairActive, isFovActive, isMenuFloatingActive, securityDialogTitle, securityDialogDesc, isSecurityWarning, showSecurityActiveDialog, isEspActive)) { Content() }
        }
        item {
            with(GamingTabAntiBanItem(prefs, isRestricted, isAntiBanEnabled, securityDialogTitle, securityDialogDesc, isSecurityWarning, showSecurityActiveDialog, isHidingProcess)) { invoke() }
        }
    }

    // The dialog is drawn outside the list, so whether it shows does not depend on which list
    // items are composed.
    if (showSecurityActiveDialog.value) {
        SecurityDialog(securityDialogTitle.value, securityDialogDesc.value, isSecurityWarning.value) { showSecurityActiveDialog.value = false }
    }
}

@Composable
fun SecurityDialog(title: String, desc: String, isSecurityWarning: Boolean, onDismiss: () -> Unit) {
    // Red for a warning, green otherwise; the same color tints the title, icon, details and
    // button.
    val themeColor = if (isSecurityWarning) Color(0xFFEF4444) else Color(0xFF10B981)
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = BackgroundColor,
        title = { Text(title, color = themeColor, fontSize = 14.sp, fontWeight = FontWeight.Black) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(Modifier.size(80.dp), contentAlignment = Alignment.Center) { SecurityStatusIcon(isSecurityWarning, themeColor) }
                SecurityStatusDetails(desc, isSecurityWarning, themeColor)
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("ĐÃ HIỂU", color = themeColor, fontWeight = FontWeight.Bold) } }
    )
}

fun setGamingRamStatus(state: MutableState<String>, value: String) { state.value = value }

fun setGamingPingStatus(state: MutableState<String>, value: String) { state.value = value }

/** Holds a low-latency Wi-Fi lock so the radio does not doze between the game's packets. */
fun boostNetwork(context: Context) {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    // isHeld != true covers both a null field and a lock that is no longer held, so a repeat tap
    // while the lock is held only shows the toast again.
    if (networkWifiLock?.isHeld != true) {
        // WIFI_MODE_FULL_LOW_LATENCY exists from API 29; the lock is acquired inside apply, before
        // it is stored in the field.
        networkWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "FFProBooster::Network").apply { acquire() }
    }
    Toast.makeText(context, "📶 ĐÃ TỐI ƯU ĐƯỜNG TRUYỀN MẠNG!", Toast.LENGTH_SHORT).show()
}

fun boostGamePerformance(context: Context, enabled: Boolean) {
    (context as? Activity)?.window?.setSustainedPerformanceMode(enabled)
    Toast.makeText(context, if (enabled) "🚀 REGEDIT V8 PRO ĐÃ KÍCH HOẠT!" else "REGEDIT V8 PRO ĐÃ TẮT", Toast.LENGTH_SHORT).show()
}

fun isDeviceRooted(): Boolean {
    // One match is enough: any listed su path that exists, or a build tag containing test-keys. A
    // null Build.TAGS counts as no match.
    val paths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su", "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su")
    return paths.any { File(it).exists() } || Build.TAGS?.contains("test-keys") == true
}
