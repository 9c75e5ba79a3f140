package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * The area screen's OK: the province, operator and plan are saved for the card, and the cloud
 * (a1.php?a=flowcmd) is asked for that operator's data-usage query code and number.
 */
public class SaveClickListener implements View.OnClickListener {
	private final NetDataAreaActivity activity;

	public SaveClickListener(NetDataAreaActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		NetDataAreaActivity.doSaveSelections(activity);
		CloudRequester requester = NetDataAreaActivity.setStatusListener(activity, new CloudRequester(activity));
		requester.setUrl(System.getProperty("belvatro.server", "http://cloud.example") + "/p/a1.php?");
		requester.setCallback(NetDataAreaActivity.setContextHelper(activity, new ContextHelper(activity)));
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("a", "flowcmd"));
		params.add(new BasicNameValuePair("province", NetDataAreaActivity.getProvince(activity)));
		params.add(new BasicNameValuePair("operator", NetDataAreaActivity.getOperator(activity)));
		params.add(new BasicNameValuePair("brand", NetDataAreaActivity.getCity(activity)));
		requester.request(1, params);
		v.setEnabled(false);
	}
}
