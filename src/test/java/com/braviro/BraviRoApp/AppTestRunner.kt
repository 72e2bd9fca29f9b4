package com.braviro.BraviRoApp

import com.braviro.stub.server.BackendServer
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric with the backend stand-in: started once, before any Application reads `server.url`,
 * and shared with the tests (its classes are not copied into the sandbox).
 */
class AppTestRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("com.braviro.stub.server").build()

    companion object {
        init {
            if (BackendServer.get() == null) System.setProperty("server.url", BackendServer.start())
        }
    }
}
