package app.constants;

/** The scan event type interface ScanStatusCodes implements (absent from the SDK pieces); its codes are ScanStatusCodes' own. */
public interface ScanEventTypes {
}
