package unnamed;

/**
 * Receives the records the clean engine (OptimizeInterface natives) reports, one string each.
 * The "big" forms carry several records, one per line.
 */
public interface CleanNativeCallBack {
    void onAppInfo(String info);

    void onAppBigInfo(String info);

    void onAdvancedInfo(String info);

    void onAdvancedBigInfo(String info);

    void onBigFileInfo(String info);

    void onUninstallInfo(String info);

    void onAdInfo(String info);

    void onAdBigInfo(String info);

    void onWhitePathInfo(String info);

    void onRemainInfo0(String info);

    void onRemainInfo1(String info);

    void onRemainInfo2(String info);

    void onRemainInfo3(String info);

    void onRemainInfo4(String info);

    void onRemainInfo5(String info);

    void onRemainInfo6(String info);

    void onRemainInfo7(String info);

    void onRemainInfo8(String info);

    void onRemainInfo9(String info);

    void onRemainBigInfo0(String info);

    void onRemainBigInfo1(String info);

    void onRemainBigInfo2(String info);

    void onRemainBigInfo3(String info);

    void onRemainBigInfo4(String info);

    void onRemainBigInfo5(String info);

    void onRemainBigInfo6(String info);

    void onRemainBigInfo7(String info);

    void onRemainBigInfo8(String info);

    void onRemainBigInfo9(String info);
}
