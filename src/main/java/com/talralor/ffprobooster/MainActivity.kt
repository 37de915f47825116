/*
 * Gates the app behind a licence key checked by a remote server, then shows the tabbed main
 * screen. onCreate owns all screen state in mutableStateOf holders. When a key was saved, it
 * starts a re-check through authJob, and it switches between AuthScreen and MainScreen on
 * currentScreen. AuthScreen sends the typed key through performAuth, which POSTs it with the
 * device ID and posts the result back to the main thread. On success the key is saved and
 * enterLicensed is handed the answer. appPrefs names the one preferences file the tabs share.
 */
package com.talralor.ffprobooster

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

val BackgroundColor = Color(0xFF0B0B14)

/** The licence server's address, read from R.string.auth_server_url when MainActivity starts. */
var authServerUrl = ""
/**
 * One client serves every auth call, so its connection pool and threads are reused; it keeps the
 * library's default timeouts.
 */
private val authClient = OkHttpClient()

/**
 * The tabs here all call this with the same name, so they read and write one file; MODE_PRIVATE
 * keeps it to this app.
 */
fun appPrefs(context: Context): SharedPreferences = context.getSharedPreferences("ffpro_prefs", Context.MODE_PRIVATE)

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any auth request: performAuth reads this global, and the authJob call below
        // runs after it.
        authServerUrl = getString(R.string.auth_server_url)
        val prefs = appPrefs(this)
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val savedKey = prefs.getString("saved_key", "") ?: ""
        // These holders live in onCreate, not in remember or a ViewModel. When the activity is
        // recreated, they are rebuilt from preferences.
        val userKey = mutableStateOf(savedKey)
        val currentUser = mutableStateOf(prefs.getString("saved_user", "") ?: "")
        val expiryDate = mutableStateOf(prefs.getString("saved_expiry", "") ?: "")
        // Starts on the auth screen even with a saved key; the switch to "main" comes from the
        // licensing path.
        val currentScreen = mutableStateOf("auth")
        // Only authJob (offline) sets this false; a screen is "main" only after the server's answer.
        val isServerConnected = mutableStateOf(true)
        val authErrorMessage = mutableStateOf("")
        val loading = mutableStateOf(false)
        // The start-up check is given the same holders the screen reads, so its answer can change
        // the screen without user input.
        if (savedKey.isNotEmpty()) {
            authJob(savedKey, deviceId, prefs, userKey, currentUser, expiryDate, currentScreen, isServerConnected, authErrorMessage)
        }
        setContent {
            MaterialTheme(colorScheme = darkColorScheme(primary = Color(0xFF8B5CF6), secondary = Color(0xFFEC4899), background = BackgroundColor, surface = BackgroundColor)) {
                Column(Modifier.fillMaxSize().background(BackgroundColor)) {
                    // Any value other than "main" shows the auth screen.
                    if (currentScreen.value == "main") {
                        MainScreen(userKey.value, currentUser.value, expiryDate.value, deviceId, isServerConnected.value)
                    } else {
                        AuthScreen(prefs, deviceId, userKey, currentUser, expiryDate, currentScreen, isServerConnected, authErrorMessage, loading)
                    }
                }
            }
        }
    }
}

@Composable
fun AuthScreen(
    prefs: SharedPreferences,
    deviceId: String,
    key: MutableState<String>,
    currentUser: MutableState<String>,
    expiryDate: MutableState<String>,
    currentScreen: MutableState<String>,
    isServerConnected: MutableState<Boolean>,
    authErrorMessage: MutableState<String>,
    loading: MutableState<Boolean>
) {
    val clipboard = LocalClipboardManager.current
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text("KÍCH HOẠT BẢN QUYỀN", color = Color(0xFF8B5CF6), fontSize = 20.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
        Spacer(Modifier.height(24.dp))
        OutlinedTextField(
            value = key.value,
            onValueChange = { setKey(key, it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("NHẬP KEY KÍCH HOẠT") },
            singleLine = true,
            trailingIcon = { MainActivityKtAuthScreenPasteButton(clipboard, key)() }
        )
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = {
                loading.value = true
                authErrorMessage.value = ""
                val newKey = key.value.trim()
                performAuth(newKey, deviceId) { success, result ->
                    loading.value = false
                    if (success) {
                        // The key is persisted only on success, so a rejected key does not replace
                        // the saved one.
                        prefs.edit().putString("saved_key", newKey).apply()
                        // Set true again in case an offline start through authJob had cleared it.
                        isServerConnected.value = true
                        enterLicensed(newKey, result, prefs, key, currentUser, expiryDate, currentScreen)
                    } else {
                        // For 401 and 403 this is the server's own message. Otherwise it is the
                        // HTTP code text, or whatever notifyConnectionFailure passes.
                        authErrorMessage.value = result
                    }
                }
            },
            enabled = !isLoading(loading),
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF8B5CF6), contentColor = Color.White)
        ) {
            with(MainActivityKtAuthScreenButtonContent(loading)) { invoke() }
        }
        if (authErrorMessage.value.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Text(authErrorMessage.value, color = Color(0xFFEF4444), fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}

@Composable
fun MainScreen(key: String, user: String, expiry: String, deviceId: String, isServerConnected: Boolean) {
    val context = LocalContext.current
    // Remembered here, so the chosen tab survives recomposition but goes back to the first tab
    // when MainScreen leaves composition.
    val selectedTab: MutableIntState = remember { mutableIntStateOf(0) }
    Column(Modifier.fillMaxSize()) {
        TabRow(
            selectedTabIndex = selectedTab.intValue,
            containerColor = BackgroundColor,
            indicator = { tabPositions -> TabIndicator(tabPositions, selectedTab) }
        ) {
            TabContent(context, selectedTab)
        }
        AnimatedTabContent(selectedTab.intValue, context, !isServerConnected, isServerConnected, key, user, expiry, deviceId)
    }
}

/**
 * POSTs key and device_id to the licence server off the main thread; the callback runs on the main
 * thread. 200 answers "user|expiry", 401 and 403 carry the refusal to show.
 */
fun performAuth(key: String, deviceId: String, callback: (Boolean, String) -> Unit) {
    // Created before enqueue so that both callbacks, which OkHttp runs on its own threads, can
    // post back to the main thread.
    val main = Handler(Looper.getMainLooper())
    val request = Request.Builder().url(authServerUrl)
        .post(FormBody.Builder().add("key", key).add("device_id", deviceId).build()).build()
    authClient.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            main.post { notifyConnectionFailure(callback, e) }
        }

        override fun onResponse(call: Call, response: Response) {
            val code = response.code
            // use closes the response even if reading the body throws, returning its connection to
            // the pool; a missing body becomes an empty string.
            val body = response.use { it.body?.string().orEmpty().trim() }
            // HTTP 403 yields false with the server's trimmed body as the message; HTTP 500 yields
            // false with "Server từ chối (HTTP 500)".
            val res = when (code) {
                200 -> true to body
                401, 403 -> false to body
                else -> false to "Server từ chối (HTTP $code)"
            }
            main.post { notifyAuthResult(callback, res) }
        }
    })
}

fun setKey(key: MutableState<String>, value: String) { key.value = value }

fun isLoading(loading: MutableState<Boolean>): Boolean = loading.value

fun vibrateDevice(context: Context) {
    // Returns without vibrating when no Vibrator service is available; the 30 ms one-shot effect
    // needs API 26.
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
}

@Composable
fun PasteIcon() {
    Icon(Icons.Default.ContentPaste, contentDescription = "DÁN KEY", tint = Color(0xFF8B5CF6))
}
