package com.zennovex.net

import com.zennovex.stub.server.StubServer

/**
 * One stand-in backend for the whole test run, with the app's address settings pointed at it before
 * anything reads them (RetrofitManager and Constants keep the first address they see).
 */
object TestBackend {
    /**
     * Lazy, so the first touch from any test starts the server once and repoints the app before
     * anything reads the addresses.
     */
    val server: StubServer by lazy { StubServer().start().also { it.pointApp() } }

    /** Runs [block] with the backend's port closed, as when the network fails, then opens it again. */
    fun <T> down(block: () -> T): T {
        val port = server.port
        server.stop()
        // Reopens on the same port because the app keeps the first address it saw. This happens
        // even when block throws.
        try { return block() } finally { server.start(port) }
    }
}
