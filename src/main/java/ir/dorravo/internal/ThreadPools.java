/*
 * Creates one computation executor, one io executor and one main-thread executor when the class
 * loads, and its static getters hand out those same instances, so all callers share them. The
 * private constructor leaves INSTANCE as the only object of this class.
 */
package ir.dorravo.internal;

public final class ThreadPools {
    private ThreadPools() {}

    public static final ThreadPools INSTANCE = new ThreadPools();
    private static final NamedScheduledExecutor computationThread = new NamedScheduledExecutor("computation thread", 1);
    private static final NamedScheduledExecutor ioThread = new NamedScheduledExecutor("io thread", 2);
    private static final MainThreadExecutor uiThread = new MainThreadExecutor();

    public static NamedScheduledExecutor getComputationThread() {
        return computationThread;
    }

    public static NamedScheduledExecutor getIoThread() {
        return ioThread;
    }

    public static MainThreadExecutor getUiThread() {
        return uiThread;
    }
}
