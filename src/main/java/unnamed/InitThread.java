package unnamed;

import com.belvatro.safe.service.SafeManagerService;

/**
 * Start-up work off the main thread. For the service (first run only): the block list and number
 * label databases are created. For the Trojan killer tool: the downloaded installers are read.
 */
public class InitThread extends Thread {
	private SafeManagerService service;
	/** TrojanKillerToolActivity. */
	private Object toolActivity;

	public InitThread(SafeManagerService service) {
		this.service = service;
	}

	public InitThread(Object toolActivity) {
		this.toolActivity = toolActivity;
	}

	@Override
	public void run() {
		if (service != null) {
			CodeActions.count(service, BlacklistUris.CONTENT_URI, null, null);
			CodeActions.count(service, LabelsContent.CONTENT_URI, null, null);
			AppPrefs.setNeedsInit(service, false);
		} else if (toolActivity != null) {
			try {
				toolActivity.getClass().getMethod("loadInstalledPackages").invoke(toolActivity);
				((CloudRequester) toolActivity.getClass().getField("cloudRequester").get(toolActivity)).request(1, "killtoolver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
