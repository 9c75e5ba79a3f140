package unnamed;

import android.view.View;

import com.belvatro.safe.main.DetailedRulesActivity;

public class DetailedRulesBackListener implements View.OnClickListener {
	private final DetailedRulesActivity activity;

	public DetailedRulesBackListener(DetailedRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
