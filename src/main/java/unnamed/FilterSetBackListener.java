package unnamed;

import android.view.View;

import com.belvatro.safe.main.FilterSetActivity;

public class FilterSetBackListener implements View.OnClickListener {
	private final FilterSetActivity activity;

	public FilterSetBackListener(FilterSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
