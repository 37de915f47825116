/*
 * Renders one lazy-list item: a card of account and license details, a short info panel and a
 * tappable row that copies the key to the clipboard. Every value is fixed at construction except
 * countdownText. That value is read during composition, so when the caller changes it, this item
 * recomposes and redraws the countdown line. The content is an operator invoke extension on
 * LazyItemScope, so it can only be called where a LazyItemScope receiver is in scope, such as
 * inside a lazy list's item block.
 */
package com.talralor.ffprobooster

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the values to display. countdownText belongs to the caller and is only read here, never
 * written.
 */
class InfoTabItemContent(
    private val user: String,
    private val deviceId: String,
    private val formattedExpiry: String,
    private val isRestricted: Boolean,
    private val clipboard: ClipboardManager,
    private val key: String,
    private val countdownText: MutableState<String>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        ModernCard {
            Column(modifier = Modifier.padding(24.dp)) {
                CyberInfoRow("TÊN TÀI KHOẢN", user, Color.White)
                        // Keeps at most the first 16 characters and always adds "...", even for a
                        // shorter ID, so "abc" shows as "abc...".
                        CyberInfoRow("ID THIẾT BỊ", "${deviceId.take(16)}...", Color(0xFF8B5CF6))
                        CyberInfoRow("NGÀY HẾT HẠN", formattedExpiry, Color(0xFFEC4899))

                        // Countdown display
                        if (countdownText.value.isNotEmpty()) {
                            // The color depends on the text: if it contains the Vietnamese word
                            // for expired it turns red, otherwise it is pink at 70% alpha. The
                            // line is right-aligned under the expiry row.
                            Text(
                                text = countdownText.value,
                                modifier = Modifier.fillMaxWidth(),
                                color = if (countdownText.value.contains("HẾT HẠN")) Color.Red else Color(0xFFEC4899).copy(alpha = 0.7f),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.End
                            )
                        }

                        // isRestricted chooses both the label and its color: gray for the free
                        // tier, green for the paid tier.
                        CyberInfoRow("LOẠI GIẤY PHÉP", if (isRestricted) "LITE (MIỄN PHÍ)" else "PRO (CAO CẤP)", if (isRestricted) Color.Gray else Color(0xFF10B981))
                        CyberInfoRow("PHIÊN BẢN", "5.0.7 PRO", Color(0xFF06B6D4))

                        Spacer(modifier = Modifier.height(16.dp))

                        // --- THẺ XÁC NHẬN ---
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            color = Color(0xFF10B981).copy(alpha = 0.05f),
                            border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFF10B981).copy(alpha = 0.2f))
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text("✅ XÁC NHẬN", color = Color(0xFF10B981), fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                                Spacer(modifier = Modifier.height(4.dp))
                                Text("• Chế độ miễn phí (Lite).\n• Xử lý tối đa 4 chu kỳ mỗi lần.\n• Sử dụng vĩnh viễn, không quảng cáo.", color = Color.Gray, fontSize = 10.sp, fontStyle = FontStyle.Italic, lineHeight = 14.sp)
}
                        }

                        Spacer(modifier = Modifier.height(16.dp))

                        Spacer(modifier = Modifier.height(24.dp))

                        // --- NÚT COPY KEY ---
                        val onCopyKey = remember(clipboard, key) {
                            { clipboard.setText(AnnotatedString(key)) }
                        }
                        Surface(
                            modifier = Modifier.fillMaxWidth().clickable(onClick = onCopyKey),
                            shape = RoundedCornerShape(12.dp),
                            color = Color.White.copy(alpha = 0.03f),
                            border = androidx.compose.foundation.BorderStroke(1.dp, Color.White.copy(alpha = 0.05f))
                        ) {
                            InfoTabActivationKeyRow(key)()
                        }
                    } // Đóng Column
        } // Đóng ModernCard
        // This spacer sits outside the card and separates this item from the next one in the list.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
