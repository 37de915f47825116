/*
 * Captures the six arguments of one composeLoaderConfirmDialog call and, when invoked with a
 * Composer and an Int, replays that call, adding both invoke parameters after the captured values.
 */
package com.talralor.ffprobooster

import androidx.compose.runtime.Composer

// Restart lambda: re-invokes the composable with the captured arguments.
class LoaderConfirmDialogRestartLambda(
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // The argument order must match composeLoaderConfirmDialog's parameter list, with changed
        // placed before composer and force.
        composeLoaderConfirmDialog(
            this.firstText,
            this.secondText,
            this.thirdText,
            this.firstAction,
            this.secondAction,
            this.changed,
            composer,
            force
        )
    }
}
