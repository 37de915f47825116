package com.talralor.ffprobooster

/**
 * Chuyển kết quả xác thực về callback.
 */
internal fun notifyAuthResult(callback: (Boolean, String) -> Unit, res: Pair<Boolean, String>) {
    // The pair is forwarded unchanged; unlike connection errors, the message is never shortened.
    callback(res.first, res.second)
}
