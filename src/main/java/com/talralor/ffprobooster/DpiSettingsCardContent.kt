/*
 * Shows six labelled sensitivity sliders in a column as a composable function object. Each slider
 * shows the current value of its MutableFloatState. When a slider moves, the new value goes into
 * that state, and then saveSensi is called with prefs and all eight states. So every single change
 * hands the whole set to saveSensi, including the two suggested ints, which this class passes
 * along but never changes itself. The third argument of every slider is !isRestricted, so
 * isRestricted decides that flag for all six sliders together.
 */
package com.talralor.ffprobooster

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Sensitivity sliders; every change is written back through saveSensi.
internal class DpiSettingsCardContent(
    private val isRestricted: Boolean,
    private val prefs: SharedPreferences,
    private val sensiGeneral: MutableFloatState,
    private val sensiRedDot: MutableFloatState,
    private val sensi2x: MutableFloatState,
    private val sensi4x: MutableFloatState,
    private val sensiSniper: MutableFloatState,
    private val sensiFreeLook: MutableFloatState,
    private val suggestedDpi: MutableIntState,
    private val suggestedFireButton: MutableIntState
) : @Composable () -> Unit {
    /**
     * Compose runs this when the object is called as a composable. Because the slider values are
     * read from .value here, a change to any of the six float states makes this content recompose.
     */
    @Composable
    override fun invoke() {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The heading is a fixed pink, letter-spaced caption; the spacer below sets a 20dp gap
            // before the first slider.
            Text("THAY ĐỔI ĐỘ NHẠY", color = Color(0xFFEC4899), fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
            Spacer(Modifier.height(20.dp))
            // The state is assigned before saveSensi runs, so saveSensi receives a set that
            // already holds the new value. Each of the six lambdas repeats this order and differs
            // only in which state it assigns.
            CyberSlider("NHÌN XUNG QUANH", sensiGeneral.value, !isRestricted) { sensiGeneral.value = it; saveSensi(prefs, sensiGeneral, sensiRedDot, sensi2x, sensi4x, sensiSniper, sensiFreeLook, suggestedDpi, suggestedFireButton) }
            CyberSlider("ỐNG NGẮM HỒNG TÂM", sensiRedDot.value, !isRestricted) { sensiRedDot.value = it; saveSensi(prefs, sensiGeneral, sensiRedDot, sensi2x, sensi4x, sensiSniper, sensiFreeLook, suggestedDpi, suggestedFireButton) }
            CyberSlider("ỐNG NGẮM 2X", sensi2x.value, !isRestricted) { sensi2x.value = it; saveSensi(prefs, sensiGeneral, sensiRedDot, sensi2x, sensi4x, sensiSniper, sensiFreeLook, suggestedDpi, suggestedFireButton) }
            CyberSlider("ỐNG NGẮM 4X", sensi4x.value, !isRestricted) { sensi4x.value = it; saveSensi(prefs, sensiGeneral, sensiRedDot, sensi2x, sensi4x, sensiSniper, sensiFreeLook, suggestedDpi, suggestedFireButton) }
            CyberSlider("ỐNG NGẮM SÚNG NGẮM", sensiSniper.value, !isRestricted) { sensiSniper.value = it; saveSensi(prefs, sensiGeneral, sensiRedDot, sensi2x, sensi4x, sensiSniper, sensiFreeLook, suggestedDpi, suggestedFireButton) }
            // Free look is the last slider. The column adds no spacing after it, so any gap below
            // comes from the caller.
            CyberSlider("NÚT CAMERA TỰ DO", sensiFreeLook.value, !isRestricted) { sensiFreeLook.value = it; saveSensi(prefs, sensiGeneral, sensiRedDot, sensi2x, sensi4x, sensiSniper, sensiFreeLook, suggestedDpi, suggestedFireButton) }
        }
    }
}
