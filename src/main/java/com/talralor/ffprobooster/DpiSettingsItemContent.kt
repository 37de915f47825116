/*
 * Builds the content of one lazy-list item: the sensitivity card wrapped in ModernCard, followed
 * by 40dp of space. It passes its ten constructor values unchanged to DpiSettingsCardContent and
 * reads none of them itself.
 */
package com.talralor.ffprobooster

import android.content.SharedPreferences
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// List item holding the sensitivity card followed by bottom spacing.
internal class DpiSettingsItemContent(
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
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // A new DpiSettingsCardContent is built each time this content composes. The trailing ()
        // invokes it, so its sliders are emitted inside ModernCard's slot. The LazyItemScope
        // argument is not used.
        ModernCard { DpiSettingsCardContent(isRestricted, prefs, sensiGeneral, sensiRedDot, sensi2x, sensi4x, sensiSniper, sensiFreeLook, suggestedDpi, suggestedFireButton)() }
        // The spacer sits outside ModernCard, so it separates the card from the next item.
        Spacer(Modifier.height(40.dp))
    }
}
