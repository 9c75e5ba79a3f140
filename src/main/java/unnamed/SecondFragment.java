package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvatro.safe.harassfilter.ReportSmsActivity;

/** ReportSmsActivity's second tab: a number and what it sent, typed in, reported as spam. */
public class SecondFragment extends TabItem {
	private EditText numberInput;
	private EditText contentInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		numberInput = new EditText(getActivity());
		numberInput.setHint("骚扰号码");
		contentInput = new EditText(getActivity());
		contentInput.setHint("短信内容或情况说明");
		contentInput.setMinLines(3);
		Button submit = new Button(getActivity());
		submit.setText("举报");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = numberInput.getText().toString().trim();
				if (number.length() == 0) {
					Toast.makeText(getActivity(), "请输入号码", Toast.LENGTH_SHORT).show();
					return;
				}
				((ReportSmsActivity) getActivity()).getAdapter().report(number, contentInput.getText().toString());
				refresh();
			}
		});
		layout.addView(numberInput);
		layout.addView(contentInput);
		layout.addView(submit);
		return layout;
	}

	/** Empties the form. */
	public void refresh() {
		if (numberInput != null) {
			numberInput.setText("");
			contentInput.setText("");
		}
	}
}
