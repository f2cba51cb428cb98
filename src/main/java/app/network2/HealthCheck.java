package app.network2;

/**
 * Contract that reports health through isHealthy and offers a shutdown hook.
 */
public interface HealthCheck {
    boolean isHealthy();

    void shutdown();
}
