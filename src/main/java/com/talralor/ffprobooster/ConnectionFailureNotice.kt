package com.talralor.ffprobooster

import java.io.IOException

/**
 * Báo lỗi kết nối mạng về callback.
 */
internal fun notifyConnectionFailure(callback: (Boolean, String) -> Unit, e: IOException) {
    // Chỉ giữ 15 ký tự đầu của thông báo lỗi cho gọn trên UI.
    callback(false, "LỖI KẾT NỐI (${e.localizedMessage?.take(15)})")
}
