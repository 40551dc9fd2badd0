package ir.dorravo.internal.logging;

public final class ConsoleLogger extends Logger {
    /**
     * Single shared instance; the private constructor keeps any other from being made.
     */
    public static final ConsoleLogger INSTANCE = new ConsoleLogger();
    private ConsoleLogger() {
        super(null, null, 3, null);
    }
}
