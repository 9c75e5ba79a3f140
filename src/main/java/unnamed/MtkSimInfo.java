package unnamed;

/** The two SIM slots of MediaTek (Gemini) dual-SIM phones: slot indexes, device and subscriber ids. */
public class MtkSimInfo {
    private Integer simIndex1;
    private Integer simIndex2;
    private String deviceId1;
    private String deviceId2;
    private String subscriberId1;
    private String subscriberId2;
    private boolean available;

    public MtkSimInfo(Object unused) {
    }

    public Integer getSimIndex1() { return simIndex1; }
    public void setSimIndex1(Integer simIndex1) { this.simIndex1 = simIndex1; }
    public Integer getSimIndex2() { return simIndex2; }
    public void setSimIndex2(Integer simIndex2) { this.simIndex2 = simIndex2; }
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
