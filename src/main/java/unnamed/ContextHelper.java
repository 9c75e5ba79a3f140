package unnamed;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

import java.io.File;

/** The area screen's side of its cloud query: the answer (message 1) or the error (2) goes to its handler. */
public class ContextHelper implements CloudCallback {
	private final NetDataAreaActivity activity;

	public ContextHelper(NetDataAreaActivity activity) {
		this.activity = activity;
	}

	public void handleCloudSqlStart() {
	}

	public Object handleCloudSqlResponse(String response) {
		activity.messageHandler.obtainMessage(1, response).sendToTarget();
		return null;
	}

	public void handleCloudSqlError(String message) {
		activity.messageHandler.obtainMessage(2, message).sendToTarget();
	}

	public void onIconDownloaded(AppItem appItem, File file) {
	}
}
