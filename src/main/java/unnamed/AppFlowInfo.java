package unnamed;

/** An app's data use in the ranking: package, bytes, and what its row shows. */
public class AppFlowInfo {
	private String packageName;
	private long flow;
	private String label;
	private String versionText;
	private String flowText;
	private boolean systemApp;
	private boolean trojan;

	public AppFlowInfo(String packageName, long flow) {
		this.packageName = packageName;
		this.flow = flow;
	}

	public String getPackageName() { return packageName; }
	public long getFlow() { return flow; }
	public void setFlow(long flow) { this.flow = flow; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getVersionText() { return versionText; }
	public void setVersionText(String versionText) { this.versionText = versionText; }
	public String getFlowText() { return flowText; }
	public void setFlowText(String flowText) { this.flowText = flowText; }
	public boolean isSystemApp() { return systemApp; }
	public void setSystemApp(boolean systemApp) { this.systemApp = systemApp; }
	public boolean isTrojan() { return trojan; }
	public void setTrojan(boolean trojan) { this.trojan = trojan; }
}
