/*
 * Captures the five arguments of one composeLoaderGameRow call and, when invoked with a Composer
 * and an Int, replays that call, adding both invoke parameters after the captured values.
 */
package com.talralor.ffprobooster

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restart lambda: re-invokes the composable with the captured arguments.
class LoaderGameRowRestartLambda(
    val firstText: String,
    val secondText: String,
    val number: Long,
    val modifier: Modifier,
    val action: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // The argument order must match composeLoaderGameRow's parameter list, with changed placed
        // before composer and force.
        composeLoaderGameRow(
            this.firstText,
            this.secondText,
            this.number,
            this.modifier,
            this.action,
            this.changed,
            composer,
            force
        )
    }
}
