/*
 * Scan-event callback whose methods all have empty bodies, so a subclass overrides only the events
 * it needs and silently ignores the rest.
 */
package app.constants;

import java.io.File;
import java.util.List;

import meri.service.viruskiller.entity.QScanResultEntity;

public class ScanCallback {
  /**
   * Delivers a whole list of results under one error code, while onItemResult reports one entity
   * at a time together with counts and progress.
   */
  public void onBatchResult(int errorCode, List<QScanResultEntity> results) {}
  public void onCancel(int cancelCount) {}
  public void onFileResult(int result, File scanedFile) {}
  public void onFinish() {}
  public void onPause(int pauseCount) {}
  public void onItemResult(int scanCount, int dataSize, int progress, int errorCode, QScanResultEntity result) {}
  public void onProgress(int scanCount, int progress) {}
  public void onResume(int resumeCount) {}
  public void onSizeUpdate(int kSizeWrite, long dataSize) {}
  public void onStart(int step) {}
  public void onTimeUpdate(int createTime, long totalTime) {}
}
