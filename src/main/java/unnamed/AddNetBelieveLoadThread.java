package unnamed;

import com.belvatro.safe.flowwatch.AddNetBelieve;

/** Reads the statistics white list off the main thread, then has the screen show it (message 1). */
public class AddNetBelieveLoadThread extends Thread {
	private final AddNetBelieve activity;

	public AddNetBelieveLoadThread(AddNetBelieve activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AddNetBelieve.doLoadFromDatabase(activity);
		AddNetBelieve.getHandler(activity).sendEmptyMessage(1);
	}
}
