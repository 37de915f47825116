package com.talralor.ffprobooster

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.pm.PackageInfoCompat

/** The game's two editions; the loader only lists them and starts their launch intent. */
val GamePackages = listOf("com.dts.freefireth", "com.dts.freefiremax")

private class InstalledGame(val label: String, val packageName: String, val versionCode: Long)

@Composable
fun VirtualSpaceTab(context: Context, isServerConnected: Boolean) {
    val games = remember {
        val pm = context.packageManager
        GamePackages.mapNotNull { pkg ->
            try {
                val info = pm.getPackageInfo(pkg, 0)
                val label = info.applicationInfo?.let { pm.getApplicationLabel(it).toString() } ?: pkg
                InstalledGame(label, pkg, PackageInfoCompat.getLongVersionCode(info))
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }
    val pendingLaunch = remember { mutableStateOf<InstalledGame?>(null) }
    LazyColumn(Modifier.fillMaxWidth()) {
        item {
            Spacer(Modifier.height(16.dp))
            SectionHeader("LOADER V5", Icons.Default.Layers)
            Text(
                if (isServerConnected) "MÁY CHỦ: ĐÃ KẾT NỐI" else "MÁY CHỦ: MẤT KẾT NỐI",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = if (isServerConnected) Color(0xFF10B981) else Color(0xFFEF4444),
                fontSize = 11.sp,
                fontWeight = FontWeight.Black
            )
        }
        if (games.isEmpty()) {
            item { Text("CHƯA CÀI ĐẶT GAME NÀO ĐƯỢC HỖ TRỢ", Modifier.padding(20.dp), color = Color.Gray, fontSize = 12.sp) }
        }
        items(games) { game ->
            LoaderGameRowRestartLambda(game.label, game.packageName, game.versionCode, Modifier.padding(bottom = 12.dp), { pendingLaunch.value = game }, 0)(currentComposer, 1)
        }
    }
    pendingLaunch.value?.let { game ->
        LoaderConfirmDialogRestartLambda(
            "KHỞI CHẠY GAME",
            "Mở ${game.label} (${game.packageName}) với cấu hình đã tối ưu?",
            "KHỞI CHẠY",
            {
                pendingLaunch.value = null
                context.packageManager.getLaunchIntentForPackage(game.packageName)?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            },
            { pendingLaunch.value = null },
            0
        )(currentComposer, 1)
    }
}

/** One installed game: label, package and version code; a tap runs action. */
@Composable
fun LoaderGameRow(label: String, packageName: String, versionCode: Long, modifier: Modifier, action: () -> Unit) {
    Column(modifier) {
        ModernCard {
            Row(Modifier.fillMaxWidth().clickable(onClick = action).padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(label, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Black)
                    Text(packageName, color = Color.Gray, fontSize = 10.sp)
                    Text("PHIÊN BẢN: $versionCode", color = Color(0xFF06B6D4), fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.width(12.dp))
                Icon(Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.size(28.dp), tint = Color(0xFF8B5CF6))
            }
        }
    }
}

@Composable
fun LoaderConfirmDialog(title: String, message: String, confirmLabel: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = BackgroundColor,
        title = { Text(title, color = Color(0xFF8B5CF6), fontSize = 14.sp, fontWeight = FontWeight.Black) },
        text = { Text(message, color = Color.LightGray, fontSize = 12.sp) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmLabel, color = Color(0xFF10B981), fontWeight = FontWeight.Bold) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("HỦY", color = Color.Gray) } }
    )
}

// The two restart lambdas' bodies: each runs its composable through the composer it is given.
@Suppress("UNCHECKED_CAST")
fun composeLoaderGameRow(firstText: String, secondText: String, number: Long, modifier: Modifier, action: () -> Unit, changed: Int, composer: Composer, force: Int) {
    val content: @Composable () -> Unit = { LoaderGameRow(firstText, secondText, number, modifier, action) }
    (content as (Composer, Int) -> Unit)(composer, changed or force)
}

@Suppress("UNCHECKED_CAST")
fun composeLoaderConfirmDialog(firstText: String, secondText: String, thirdText: String, firstAction: () -> Unit, secondAction: () -> Unit, changed: Int, composer: Composer, force: Int) {
    val content: @Composable () -> Unit = { LoaderConfirmDialog(firstText, secondText, thirdText, firstAction, secondAction) }
    (content as (Composer, Int) -> Unit)(composer, changed or force)
}
