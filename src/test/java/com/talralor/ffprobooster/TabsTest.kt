package com.talralor.ffprobooster

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val prefs get() = appPrefs(rule.activity)
    private val slider = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)

    // Loader tab

    @Test fun anInstalledGameIsListedAndLaunchedAfterConfirming() {
        val pkg = "com.dts.freefiremax"
        val pm = shadowOf(rule.activity.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            longVersionCode = 2019118L
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Free Fire MAX" }
        })
        val launcher = ComponentName(pkg, "$pkg.MainActivity")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        rule.setContent { VirtualSpaceTab(rule.activity, true) }
        rule.onNodeWithText("MÁY CHỦ: ĐÃ KẾT NỐI").assertExists()
        rule.onNodeWithText("PHIÊN BẢN: 2019118").assertExists()
        rule.onNodeWithText("Free Fire MAX").performClick()
        rule.onNodeWithText("KHỞI CHẠY").performClick()
        assertEquals(launcher, shadowOf(rule.activity.application).nextStartedActivity.component)
        rule.onNodeWithText("KHỞI CHẠY GAME").assertDoesNotExist()
    }

    @Test fun withNoGameTheLoaderSaysSo() {
        rule.setContent { VirtualSpaceTab(rule.activity, false) }
        rule.onNodeWithText("CHƯA CÀI ĐẶT GAME NÀO ĐƯỢC HỖ TRỢ").assertExists()
        rule.onNodeWithText("MÁY CHỦ: MẤT KẾT NỐI").assertExists()
    }

    // AI sensitivity tab

    @Test fun aMovedSliderIsSavedAndShownAgain() {
        val shown = mutableStateOf(true)
        rule.setContent { if (shown.value) DpiSettingsTab(rule.activity, false) }
        rule.onNode(hasScrollAction()).performScrollToNode(slider)
        rule.onAllNodes(slider).onFirst().performSemanticsAction(SemanticsActions.SetProgress) { it(73f) }
        assertEquals(73f, prefs.getFloat("sensi_general", 0f))
        shown.value = false
        rule.waitForIdle()
        shown.value = true
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("73"))
        rule.onNodeWithText("73").assertExists()
    }

    @Test fun slidersAreDisabledWhileRestricted() {
        rule.setContent { DpiSettingsTab(rule.activity, true) }
        rule.onNode(hasScrollAction()).performScrollToNode(slider)
        rule.onAllNodes(slider).onFirst().assertIsNotEnabled()
    }

    @Test fun theAnalysisSuggestsFromTheScreenAndSaves() {
        rule.setContent { DpiSettingsTab(rule.activity, false) }
        rule.onNodeWithText("PHÂN TÍCH THIẾT BỊ").performClick()
        rule.onNodeWithText("KẾT QUẢ PHÂN TÍCH AI").assertExists()
        // Robolectric's screen: 320 x 470 px at 160 dpi, a 3.55-inch diagonal
        assertEquals(40f, prefs.getFloat("sensi_general", 0f))
        assertEquals(10f, prefs.getFloat("sensi_sniper", 0f))
        assertEquals(180, prefs.getInt("suggested_dpi", 0))
        assertEquals(51, prefs.getInt("suggested_fire_button", 0))
        rule.onAllNodesWithText("180").onFirst().assertExists()
        rule.onNodeWithText("ĐÓNG").performClick()
        rule.onNodeWithText("KẾT QUẢ PHÂN TÍCH AI").assertDoesNotExist()
    }

    // Info tab

    private fun info(expiry: String, isRestricted: Boolean = false) =
        rule.setContent { InfoTab("ABCDEFGHIJKLMNOP", "Tuấn", expiry, "0123456789abcdef99", rule.activity, isRestricted) }

    private fun hasNodeWith(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test fun aFutureExpiryShowsItsDateAndACountdown() {
        info("2099-12-31 23:59:00")
        rule.onNodeWithText("31/12/2099 23:59").assertExists()
        rule.onNodeWithText("PRO (CAO CẤP)").assertExists()
        assertTrue(hasNodeWith("CÒN LẠI: "))
    }

    @Test fun aPastExpiryShowsExpired() {
        info("2020-01-01 00:00:00")
        assertTrue(hasNodeWith("ĐÃ HẾT HẠN"))
    }

    @Test fun aPermanentLicenceHasNoCountdownAndCopiesItsKey() {
        info("Vĩnh viễn", isRestricted = true)
        rule.onNodeWithText("Vĩnh viễn").assertExists()
        rule.onNodeWithText("LITE (MIỄN PHÍ)").assertExists()
        assertTrue(!hasNodeWith("CÒN LẠI") && !hasNodeWith("ĐÃ HẾT HẠN"))
        rule.onNodeWithText("MÃ KHÓA KÍCH HOẠT", substring = true).performScrollTo().performClick()
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABCDEFGHIJKLMNOP", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }
}
