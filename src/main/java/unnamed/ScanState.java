package unnamed;

/** States of a scan animation. */
public enum ScanState {
    NORMAL, SCANNING, SCANNED
    , CLEANNING, CLEANED
}
