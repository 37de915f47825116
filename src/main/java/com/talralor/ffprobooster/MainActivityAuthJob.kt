package com.talralor.ffprobooster

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

fun authJob(
    savedKey: String,
    deviceId: String,
    prefs: SharedPreferences,

    userKey: MutableState<String>,
    currentUser: MutableState<String>,
    expiryDate: MutableState<String>,
    currentScreen: MutableState<String>,
    isServerConnected: MutableState<Boolean>,
    authErrorMessage: MutableState<String>
) {
    performAuth(savedKey, deviceId) { success, result ->

        if (success) {
            enterLicensed(savedKey, result, prefs, userKey, currentUser, expiryDate, currentScreen)
        } else {
            // --- BẮT TRẠNG THÁI LỖI MẠNG HOẶC LỖI HỆ THỐNG ---
            if (result.contains("LỖI KẾT NỐI") || result.contains("Server từ chối") || result.contains("LỖI:")) {
                // KHÔNG xóa Key người dùng, chỉ đánh dấu server không kết nối được
                userKey.value = savedKey      // Vẫn giữ key trong bộ nhớ / màn hình chính
                currentScreen.value = "main"  // Vẫn chuyển vào màn hình chính
                isServerConnected.value = false // Đánh dấu server đang mất kết nối
            } else {
                // --- CÁC LỖI CÒN LẠI ---
                // Hiển thị lỗi ở màn hình Auth
                authErrorMessage.value = result
                currentScreen.value = "auth"
            }
        }
    }
}

/** The server's yes: keeps the user and expiry it answered and enters the main screen. */
fun enterLicensed(
    key: String,
    result: String,
    prefs: SharedPreferences,
    userKey: MutableState<String>,
    currentUser: MutableState<String>,
    expiryDate: MutableState<String>,
    currentScreen: MutableState<String>
) {
    // Kết quả có dạng "tên người dùng|ngày hết hạn"
    val info = result.split("|")

    userKey.value = key
    currentUser.value = info.getOrElse(0) { "NGƯỜI DÙNG" }
    expiryDate.value = info.getOrElse(1) { "Vĩnh viễn" }


    prefs.edit()
        .putString("saved_user", currentUser.value)
        .putString("saved_expiry", expiryDate.value)
        .apply()

    currentScreen.value = "main"
}
