/*
 * Wraps a lambda as a callable object that runs it when invoked.
 */
package com.telnovan.cam.home.activity

/**
 * 通过订阅
 */
class BlockAction(
    private val block: () -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        // Runs the stored lambda again on every call.
        block.invoke()
    }
}
