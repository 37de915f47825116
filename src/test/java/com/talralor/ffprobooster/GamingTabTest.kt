package com.talralor.ffprobooster

import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollTo
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.net.InetAddress
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class GamingTabTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val prefs get() = appPrefs(rule.activity)
    private val app get() = shadowOf(rule.activity.application)

    private fun show(isRestricted: Boolean = false) = rule.setContent { GamingTab(rule.activity, isRestricted) }

    private fun toggle(label: String) {
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        rule.onNodeWithText(label).performScrollTo().performClick()
        rule.waitForIdle()
    }

    @Test fun cpuBoostIsSavedAndHoldsAWakeLockUntilSwitchedOff() {
        show()
        toggle("ÉP XUNG CPU")
        assertTrue(prefs.getBoolean("cpu_boosted", false))
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals("🔥 CPU ĐÃ ĐƯỢC ÉP XUNG LÊN MỨC TỐI ĐA!", ShadowToast.getTextOfLatestToast())
        toggle("ÉP XUNG CPU")
        toggle("ÉP XUNG CPU")
        toggle("ÉP XUNG CPU")
        assertFalse(prefs.getBoolean("cpu_boosted", true))
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test fun pingBoostHoldsAWifiLockUntilSwitchedOff() {
        show()
        toggle("TỐI ƯU PING")
        val wifi = shadowOf(rule.activity.getSystemService(WifiManager::class.java))
        assertEquals(1, wifi.activeLockCount)
        toggle("TỐI ƯU PING")
        assertEquals(0, wifi.activeLockCount)
    }

    @Test fun regeditNeedsTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false)
        show()
        toggle("REGEDIT V8 PRO")
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, app.nextStartedActivity.action)
        assertFalse(prefs.getBoolean("regedit_active", false))

        ShadowSettings.setCanDrawOverlays(true)
        toggle("REGEDIT V8 PRO")
        assertTrue(prefs.getBoolean("regedit_active", false))
        val sustained: Int = ReflectionHelpers.getStaticField(WindowManager.LayoutParams::class.java, "PRIVATE_FLAG_SUSTAINED_PERFORMANCE_MODE")
        assertEquals(sustained, ReflectionHelpers.getField<Int>(rule.activity.window.attributes, "privateFlags") and sustained)
    }

    @Test fun crosshairStartsAndStopsItsService() {
        ShadowSettings.setCanDrawOverlays(true)
        show()
        toggle("TÂM ẢO V2")
        assertEquals(CrosshairService::class.java.name, app.nextStartedService.component?.className)
        toggle("TÂM ẢO V2")
        assertEquals(CrosshairService::class.java.name, app.nextStoppedService.component?.className)
    }

    @Test fun espWithoutRootShowsTheRootWarning() {
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "release-keys")
        ShadowSettings.setCanDrawOverlays(true)
        show()
        toggle("HỖ TRỢ CHIẾN ĐẤU (ESP)")
        rule.onNodeWithText("YÊU CẦU QUYỀN ROOT").assertExists()
        assertEquals(null, app.nextStartedService)
    }

    @Test fun antiBanOpensTheSecurityDialog() {
        show()
        toggle("TƯỜNG LỬA ANTI-BAN")
        assertTrue(prefs.getBoolean("antiban_enabled", false))
        rule.onNodeWithText("TƯỜNG LỬA ĐÃ KÍCH HOẠT").assertExists()
        rule.onNodeWithText("ĐÃ HIỂU").performClick()
        rule.onNodeWithText("TƯỜNG LỬA ĐÃ KÍCH HOẠT").assertDoesNotExist()
    }

    @Test fun hidingTheProcessDoesNothingWhileRestricted() {
        show(isRestricted = true)
        toggle("CHẾ ĐỘ ẨN DANH")
        assertFalse(prefs.getBoolean("hide_process", false))
        rule.onNodeWithText("CHẾ ĐỘ ẨN DANH ACTIVE").assertDoesNotExist()
    }

    @Test fun statusShowsFreeRamAndLagWhenThePingFails() {
        val ram = mutableStateOf("")
        val ping = mutableStateOf("")
        val offline = OkHttpClient.Builder().dns(object : Dns { override fun lookup(hostname: String): List<InetAddress> = throw UnknownHostException(hostname) }).build()
        val activity = rule.activity
        val prefs = prefs
        rule.setContent {
            GamingTab(activity, false)
            // the tab's own loop, with a client whose lookups fail
            LaunchedEffect(Unit) { withContext(Dispatchers.IO) { gamingTabPingCheck(activity, offline, prefs, ram, ping) } }
        }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("MB TRỐNG", substring = true)).fetchSemanticsNodes().isNotEmpty() && ping.value.isNotEmpty() }
        assertTrue(ram.value.startsWith("RAM HỆ THỐNG: "))
        assertTrue(ping.value, ping.value.startsWith("PING: LAG"))
    }
}
