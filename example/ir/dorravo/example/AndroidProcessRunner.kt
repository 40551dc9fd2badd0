/*
 * Makes each test method's class loader configuration unique by instrumenting a package name built
 * from a shared counter, so no two tests share a sandbox. Before each test it turns on the
 * installing of content providers, which lets the SDK's start provider run. It also clears the
 * JVM's default uncaught exception handler, and does both ahead of Robolectric's own setup.
 */
package ir.dorravo.example

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs each test as Android starts an app's process: in a sandbox of its own, so that no static
 * state is left from another test, with the manifest's content providers created before the
 * application's onCreate. No uncaught exception handler is left from another test's process either.
 */
class AndroidProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .addInstrumentedPackage("process${processes.incrementAndGet()}")
            .build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The setter is found by name through reflection on the environment's runtime class and
        // takes a primitive boolean.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        Thread.setDefaultUncaughtExceptionHandler(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    companion object {
        private val processes = AtomicInteger()
    }
}
