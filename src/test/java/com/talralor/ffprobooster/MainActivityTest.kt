package com.talralor.ffprobooster

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Vibrator
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private var server: HttpServer? = null
    private var scenario: ActivityScenario<MainActivity>? = null

    /** A licence server on the address of R.string.auth_server_url that answers every POST with code and body. */
    private fun licenceServer(code: Int, body: String) {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 8787), 0).apply {
            createContext("/auth") { ex ->
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(code, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
    }

    @After fun stop() { scenario?.close(); server?.stop(0) }

    private fun start(savedKey: String? = null) {
        if (savedKey != null) appPrefs(context).edit().putString("saved_key", savedKey).putString("saved_user", "Tuấn").apply()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun submit(key: String) {
        rule.onNode(hasSetTextAction()).performTextInput(key)
        rule.onNodeWithText("XÁC NHẬN").performClick()
    }

    private fun waitForText(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun startsOnTheActivationScreen() {
        start()
        rule.onNodeWithText("KÍCH HOẠT BẢN QUYỀN").assertExists()
        rule.onNodeWithText("XÁC NHẬN").assertExists()
    }

    @Test fun aRefusedKeyShowsTheRefusalAndStays() {
        licenceServer(403, "Key không tồn tại")
        start()
        submit("FAKE-KEY")
        waitForText("Key không tồn tại")
        rule.onNodeWithText("KÍCH HOẠT BẢN QUYỀN").assertExists()
        assertEquals("", appPrefs(context).getString("saved_key", ""))
    }

    @Test fun anAcceptedKeyIsSavedAndEnters() {
        licenceServer(200, "Tuấn|2099-01-01 00:00:00")
        start()
        submit("GOOD-KEY")
        waitForText("CHỨC NĂNG")
        assertEquals("GOOD-KEY", appPrefs(context).getString("saved_key", ""))
        assertEquals("2099-01-01 00:00:00", appPrefs(context).getString("saved_expiry", ""))
    }

    @Test fun aServerErrorShowsItsStatus() {
        licenceServer(500, "")
        start()
        submit("ANY")
        waitForText("Server từ chối (HTTP 500)")
    }

    @Test fun aSavedKeyWithNoServerEntersOffline() {
        start("SAVED-KEY")
        waitForText("CHỨC NĂNG")
        rule.onNodeWithText("THÔNG TIN").performClick()
        waitForText("LITE (MIỄN PHÍ)")
        rule.onNodeWithText("Tuấn").assertExists()
    }

    @Test fun aSavedKeyThatIsRefusedReturnsToActivation() {
        licenceServer(401, "Key đã hết hạn")
        start("OLD-KEY")
        waitForText("Key đã hết hạn")
        rule.onNodeWithText("KÍCH HOẠT BẢN QUYỀN").assertExists()
    }

    @Test fun thePasteButtonFillsTheKey() {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("key", "PASTED-KEY"))
        start()
        rule.onNodeWithContentDescription("DÁN KEY").performClick()
        rule.onNodeWithText("PASTED-KEY").assertExists()
    }

    @Test fun switchingTabsVibratesOnlyForAnotherTab() {
        start("SAVED-KEY")
        waitForText("CHỨC NĂNG")
        val vibrator = shadowOf(context.getSystemService(Vibrator::class.java))
        rule.onAllNodesWithText("LOADER V5")[0].performClick()
        waitForText("MÁY CHỦ: MẤT KẾT NỐI")
        assertEquals(30L, vibrator.milliseconds)
        ShadowVibrator.reset()
        rule.onAllNodesWithText("LOADER V5")[0].performClick()
        rule.waitForIdle()
        assertEquals(0L, vibrator.milliseconds)
    }
}
