/*
 * Picks which tab screen to show for the selected index and animates changes between them, handing
 * each screen the flags and account strings it needs.
 */
package com.talralor.ffprobooster

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable

@Composable
fun AnimatedTabContent(
    selectedTab: Int,
    context: Context,
    isRestricted: Boolean,
    isServerConnected: Boolean,
    key: String,
    user: String,
    expiry: String,
    deviceId: String
) {
    // The new screen fades in while rising a quarter of its height, and the old one fades out
    // moving up a quarter; for a 400 px page that is 100 px. An index outside 0 to 3 shows
    // nothing.
    AnimatedContent(
        targetState = selectedTab,
        transitionSpec = {
            (fadeIn() + slideInVertically { it / 4 })
                .togetherWith(fadeOut() + slideOutVertically { -it / 4 })
        },
        label = "contentTransition"
    ) { tab ->
        when (tab) {
            0 -> GamingTab(context, isRestricted)
            1 -> VirtualSpaceTab(context, isServerConnected)
            2 -> DpiSettingsTab(context, isRestricted)
            3 -> InfoTab(key, user, expiry, deviceId, context, isRestricted)
        }
    }
}
