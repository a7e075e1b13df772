/*
 * Wraps a Kotlin lambda as a Runnable; each run call invokes the lambda once.
 */
package com.ixvivel.android.modules.liveroom.float_window

class InvokeRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }
}
