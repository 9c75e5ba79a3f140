package unnamed;

import com.belvatro.coreservice.bgtask.AbstractBgTask;

/**
 * The status line of a running virus scan: its step, what it covers and what it found so far.
 */
public class ScanStatusFormatter {

    public static String format(int state, int progressId, int appCount, int trojanCount, int dangerCount,
            int apkCount) {
        String step;
        if (state == AbstractBgTask.BGTASK_STATE_FINISHED) {
            step = "扫描完成";
        } else if (state == AbstractBgTask.BGTASK_STATE_PAUSED) {
            step = "扫描已暂停";
        } else if (progressId == 1) {
            step = "正在扫描已安装应用";
        } else if (progressId == 2) {
            step = "正在扫描安装包";
        } else if (progressId == 3) {
            step = "正在进行云端鉴定";
        } else {
            return "正在准备扫描…";
        }
        String scope = "(共" + appCount + "个应用" + (apkCount > 0 ? "和" + apkCount + "个安装包" : "") + ")";
        String found = trojanCount > 0 || dangerCount > 0
                ? " 发现病毒" + trojanCount + "个 风险" + dangerCount + "个" : "";
        return step + scope + found;
    }
}
