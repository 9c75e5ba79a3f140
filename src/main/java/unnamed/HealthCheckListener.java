package unnamed;

/** Told when the health check's items and score have been worked out again. */
public interface HealthCheckListener {
    void onChecked();
}
