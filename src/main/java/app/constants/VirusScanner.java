/*
 * Virus-scanning contract offering single-file, entity-list and path-list scans plus a general
 * start, each reporting through a ScanCallback. Pause, stop, mode and free controls complete it.
 */
package app.constants;

import java.util.ArrayList;
import java.util.List;

import meri.service.viruskiller.entity.QScanResultEntity;

public interface VirusScanner {
    /**
     * Besides the callback, scanFile takes an InitListener, a timeout and raw bytes.
     */
    int scanFile(int fileType, ScanCallback callback, InitListener initListener, int flags, long timeout, byte[] data);
    int startScan(ScanCallback callback);

    void setScanMode(int mode);
    int pauseScanner(ScanCallback callback);
    int stopScanner(ScanCallback callback);

    void free();
    int scanEntries(List<QScanResultEntity> files, ScanCallback callback, int scanType, long fmScanOption, byte[] entityInfoByte);
    int scanPaths(ArrayList<String> paths, ScanCallback callback);
}
