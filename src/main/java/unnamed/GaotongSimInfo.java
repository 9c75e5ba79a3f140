package unnamed;

/** The two SIM slots of Qualcomm dual-SIM phones (MSimTelephonyManager): slot indexes, device and subscriber ids. */
public class GaotongSimInfo {
    private int simIndex1;
    private int simIndex2;
    private String deviceId1;
    private String deviceId2;
    private String subscriberId1;
    private String subscriberId2;
    private boolean available;

    public GaotongSimInfo(Object unused) {
    }

    public int getSimIndex1() { return simIndex1; }
    public void setSimIndex1(int simIndex1) { this.simIndex1 = simIndex1; }
    public int getSimIndex2() { return simIndex2; }
    public void setSimIndex2(int simIndex2) { this.simIndex2 = simIndex2; }
    public String getDeviceId1() { return deviceId1; }
    public void setDeviceId1(String deviceId1) { this.deviceId1 = deviceId1; }
    public String getDeviceId2() { return deviceId2; }
    public void setDeviceId2(String deviceId2) { this.deviceId2 = deviceId2; }
    public String getSubscriberId1() { return subscriberId1; }
    public void setSubscriberId1(String subscriberId1) { this.subscriberId1 = subscriberId1; }
    public String getSubscriberId2() { return subscriberId2; }
    public void setSubscriberId2(String subscriberId2) { this.subscriberId2 = subscriberId2; }
    public boolean isAvailable() { return available; }
    public void setAvailable(boolean available) { this.available = available; }
}
