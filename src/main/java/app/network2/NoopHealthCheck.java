package app.network2;

/**
 * Always reports healthy, and its shutdown does nothing.
 */
public final class NoopHealthCheck implements HealthCheck {
    @Override
    public boolean isHealthy() {
        return true;
    }

    @Override
    public void shutdown() {
    }
}
