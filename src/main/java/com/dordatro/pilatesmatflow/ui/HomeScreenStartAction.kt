/*
 * Binds onStart to one fixed index as a no-argument callback.
 */
package com.dordatro.pilatesmatflow.ui

internal class HomeScreenStartAction(private val onStart: (Int) -> Unit, private val index: Int) :
    () -> Unit {
    override fun invoke() {
        onStart(index)
    }
}
