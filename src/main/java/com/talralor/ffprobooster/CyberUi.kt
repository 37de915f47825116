/*
 * Shared Compose building blocks for the app's dark tabs: a translucent rounded card that wraps
 * each section, a header with a tinted icon, a switch row, a labelled 0 to 100 slider, a
 * two-column info row and a faint divider. None of them keeps state of its own. Each takes its
 * value and callback from the caller. A change therefore shows only once the calling tab stores
 * the new value and passes it back in.
 */
package com.talralor.ffprobooster

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * The 16 dp horizontal padding sits outside the surface, so the card is inset from the screen
 * edges. The content brings its own inner padding, as the tabs' Column(padding(20.dp)) does.
 */
@Composable
fun ModernCard(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(20.dp),
        color = Color.White.copy(alpha = 0.03f),
        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.05f))
    ) {
        content()
    }
}

@Composable
fun SectionHeader(title: String, icon: ImageVector) {
    Row(Modifier.padding(start = 20.dp, top = 8.dp, bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // contentDescription is null, so screen readers skip the icon and read only the title Text
        // beside it.
        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color(0xFF8B5CF6))
        Spacer(Modifier.width(8.dp))
        Text(title, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
    }
}

@Composable
fun CyberSwitchRow(label: String, subtitle: String, checked: Boolean, themeColor: Color, onCheckedChange: (Boolean) -> Unit) {
    // The whole row toggles, so the label is the switch's name
    Row(Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange).padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all the width the switch leaves, which pushes the
        // switch to the row's end; long labels wrap instead of squeezing it.
        Column(Modifier.weight(1f)) {
            Text(label, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = Color.Gray, fontSize = 10.sp)
        }
        // onCheckedChange is null, so the switch only draws the state. A tap anywhere in the row,
        // the switch included, is handled once, by the row's toggleable.
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = themeColor, uncheckedThumbColor = Color.Gray, uncheckedTrackColor = Color(0xFF1F1F2E))
        )
    }
}

@Composable
fun DividerLine() {
    HorizontalDivider(Modifier.padding(vertical = 8.dp), color = Color.White.copy(alpha = 0.05f))
}

@Composable
fun CyberSlider(label: String, value: Float, enabled: Boolean, onValueChange: (Float) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(label, color = Color.Gray, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Rounded for display only: a held value of 49.6 shows as 50 while the caller still
            // keeps 49.6.
            Text(value.roundToInt().toString(), color = Color(0xFFEC4899), fontSize = 12.sp, fontWeight = FontWeight.Black)
        }
        // The slider has a fixed 0..100 range and no steps, so the callback can receive any float
        // in that range; the caller decides whether to round it.
        Slider(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            valueRange = 0f..100f,
            colors = SliderDefaults.colors(thumbColor = Color(0xFFEC4899), activeTrackColor = Color(0xFFEC4899), inactiveTrackColor = Color(0xFF1F1F2E))
        )
    }
}

@Composable
fun CyberInfoRow(label: String, value: String, color: Color) {
    // SpaceBetween puts the label at the start and the value at the end; the color argument tints
    // only the value.
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        Text(value, color = color, fontSize = 12.sp, fontWeight = FontWeight.Black)
    }
}
