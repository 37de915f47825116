/*
 * Shows the licence details with a live countdown to the expiry the server returned. The expiry
 * string is parsed once per value. When it parses, it is shown reformatted and a coroutine
 * refreshes the countdown every second. When it does not, the raw string is shown and the
 * countdown text stays empty.
 */
package com.talralor.ffprobooster

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The licence answer's expiry (yyyy-MM-dd HH:mm:ss), or null when it is not a date. */
private fun parseExpiry(expiry: String): Date? = try {
    // Parsing is non-lenient, so an out-of-range part such as month 13 fails instead of rolling
    // over. Locale.US keeps the parsing independent of the device language.
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { isLenient = false }.parse(expiry)
} catch (e: ParseException) {
    null
}

fun countdownTo(expiry: Date?, now: Long): String {
    if (expiry == null) return ""
    // Whole seconds left, truncated toward zero.
    val left = (expiry.time - now) / 1000
    if (left <= 0) return "⛔ ĐÃ HẾT HẠN"
    // 90061 seconds left gives 1 day, 1 hour, 1 minute and 1 second: 90061 / 86400 = 1, 3661 /
    // 3600 = 1, 61 / 60 = 1, remainder 1.
    return "CÒN LẠI: ${left / 86400} NGÀY ${left % 86400 / 3600} GIỜ ${left % 3600 / 60} PHÚT ${left % 60} GIÂY"
}

@Composable
fun InfoTab(key: String, user: String, expiry: String, deviceId: String, context: Context, isRestricted: Boolean) {
    val clipboard = LocalClipboardManager.current
    val expiryDate = remember(expiry) { parseExpiry(expiry) }
    val formattedExpiry = remember(expiry) { expiryDate?.let { SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(it) } ?: expiry }
    // Seeded with the current text, so the first frame already shows the countdown before the
    // loop's first tick.
    val countdownText = remember { mutableStateOf(countdownTo(expiryDate, System.currentTimeMillis())) }
    // Keyed on expiryDate, so a new expiry cancels the old loop and starts one for the new date.
    LaunchedEffect(expiryDate) {
        while (true) {
            countdownText.value = countdownTo(expiryDate, System.currentTimeMillis())
            delay(1000)
        }
    }
    LazyColumn(Modifier.fillMaxWidth()) {
        item { Spacer(Modifier.height(16.dp)) }
        item { with(InfoTabItemContent(user, deviceId, formattedExpiry, isRestricted, clipboard, key, countdownText)) { invoke() } }
    }
}
