/*
 * Suggests in-game sensitivities, a DPI and a fire-button size from the screen's physical size,
 * and keeps them in the shared preferences. The tab loads six sensitivities (default 50) and two
 * suggestions (default 0) into remembered state. A button recomputes all eight from the display
 * metrics, saves them through saveSensi and opens a dialog that lists them. DpiSettingsItemContent
 * receives the same state objects, so its edits and the analysis work on one copy of the values.
 */
package com.talralor.ffprobooster

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoMode
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * SensiKeys and SensiLabels are matched by index, and the analysis button's offset list follows
 * the same order. A new entry must go into all three and into saveSensi's parameters.
 */
private val SensiKeys = listOf("sensi_general", "sensi_red_dot", "sensi_2x", "sensi_4x", "sensi_sniper", "sensi_free_look")
private val SensiLabels = listOf("NHÌN XUNG QUANH", "ỐNG NGẮM HỒNG TÂM", "ỐNG NGẮM 2X", "ỐNG NGẮM 4X", "ỐNG NGẮM SÚNG NGẮM", "NÚT CAMERA TỰ DO")

fun saveSensi(
    prefs: SharedPreferences,
    sensiGeneral: MutableFloatState,
    sensiRedDot: MutableFloatState,
    sensi2x: MutableFloatState,
    sensi4x: MutableFloatState,
    sensiSniper: MutableFloatState,
    sensiFreeLook: MutableFloatState,
    suggestedDpi: MutableIntState,
    suggestedFireButton: MutableIntState
) {
    val editor = prefs.edit()
    // The six states are listed in SensiKeys order, so index i is written under SensiKeys[i];
    // reordering this list or the parameters would store values under the wrong keys.
    listOf(sensiGeneral, sensiRedDot, sensi2x, sensi4x, sensiSniper, sensiFreeLook).forEachIndexed { i, state -> editor.putFloat(SensiKeys[i], state.floatValue) }
    // The two suggestions go through the same editor as the floats, so apply() writes all eight
    // values in one asynchronous commit.
    editor.putInt("suggested_dpi", suggestedDpi.intValue).putInt("suggested_fire_button", suggestedFireButton.intValue).apply()
}

@Composable
fun DpiSettingsTab(context: Context, isRestricted: Boolean) {
    val prefs = remember { appPrefs(context) }
    // The stored values are read once, when the tab first enters composition; remember then keeps
    // these state objects across recompositions.
    val sensi = remember { SensiKeys.map { mutableFloatStateOf(prefs.getFloat(it, 50f)) } }
    val suggestedDpi = remember { mutableIntStateOf(prefs.getInt("suggested_dpi", 0)) }
    val suggestedFireButton = remember { mutableIntStateOf(prefs.getInt("suggested_fire_button", 0)) }
    val showAnalysis = remember { mutableStateOf(false) }

    LazyColumn(Modifier.fillMaxWidth()) {
        item {
            Spacer(Modifier.height(16.dp))
            SectionHeader("PHÂN TÍCH AI", Icons.Default.AutoMode)
            ModernCard {
                Column(Modifier.padding(20.dp)) {
                    Text("DPI ĐỀ XUẤT: ${suggestedDpi.intValue} | NÚT BẮN: ${suggestedFireButton.intValue}%", color = Color.LightGray, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(12.dp))
                    Button(
                        onClick = {
                            // Rule: a larger screen means a longer swipe, so the base sensitivity
                            // is 60 on a 6-inch diagonal and moves 8 per inch (kept within 30 to
                            // 100); each scope takes less than the one before it; the DPI is the
                            // screen's own raised by 15% (to tens) and the fire button grows by 6%
                            // per inch over a 30% floor.
                            val metrics = context.resources.displayMetrics
                            val inches = hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi)
                            val base = (60 + (inches - 6) * 8).coerceIn(30f, 100f)
                            listOf(0, 5, 10, 15, 30, 20).forEachIndexed { i, less -> sensi[i].floatValue = (base - less).coerceIn(0f, 100f).roundToInt().toFloat() }
                            suggestedDpi.intValue = (metrics.densityDpi * 1.15f / 10).roundToInt() * 10
                            suggestedFireButton.intValue = (30 + inches * 6).roundToInt().coerceIn(30, 100)
                            saveSensi(prefs, sensi[0], sensi[1], sensi[2], sensi[3], sensi[4], sensi[5], suggestedDpi, suggestedFireButton)
                            showAnalysis.value = true
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEC4899), contentColor = Color.White)
                    ) {
                        Text("PHÂN TÍCH THIẾT BỊ", fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
        }
        // DpiSettingsItemContent's result is called with the item scope and gets the same state
        // objects the analysis writes to.
        item { DpiSettingsItemContent(isRestricted, prefs, sensi[0], sensi[1], sensi[2], sensi[3], sensi[4], sensi[5], suggestedDpi, suggestedFireButton)(this) }
    }

    if (showAnalysis.value) {
        // The list is rebuilt from current state on each recomposition: six label and rounded
        // value pairs in SensiLabels order, then DPI and fire button, eight rows in all.
        val results = SensiLabels.mapIndexed { i, label -> label to sensi[i].floatValue.roundToInt() } + listOf("DPI" to suggestedDpi.intValue, "NÚT BẮN (%)" to suggestedFireButton.intValue)
        AlertDialog(
            onDismissRequest = { showAnalysis.value = false },
            containerColor = BackgroundColor,
            title = { Text("KẾT QUẢ PHÂN TÍCH AI", color = Color(0xFFEC4899), fontSize = 14.sp, fontWeight = FontWeight.Black) },
            text = { MainActivityKtAnalysisResultDialogContent(results)() },
            confirmButton = { TextButton(onClick = { showAnalysis.value = false }) { Text("ĐÓNG", color = Color(0xFFEC4899), fontWeight = FontWeight.Bold) } }
        )
    }
}
