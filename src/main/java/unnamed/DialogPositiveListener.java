package unnamed;

import android.app.Activity;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

/**
 * For EditItem: takes the area of the area form; a city gives its code, a province alone the whole
 * province. For the health check: leaving during a scan stops it and closes the screen.
 */
public class DialogPositiveListener implements DialogInterface.OnClickListener {
	private EditItem owner;
	/** HeathCheckActivity. */
	private Activity healthCheck;

	public DialogPositiveListener(EditItem owner, AreaCodeHelper helper) {
		this.owner = owner;
	}

	public DialogPositiveListener(Object healthCheck) {
		this.healthCheck = (Activity) healthCheck;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (healthCheck != null) {
			healthCheck.finish();
			return;
		}
		String province = EditItem.getSelectedArea(owner);
		String city = EditItem.getSelectedOperator(owner);
		if (city.length() > 0) {
			String code = AreaCodeHelper.codeOf(city);
			EditItem.setAreaName(owner, AreaCodeHelper.cityOf(city));
			EditItem.setDisplayNumber(owner, code);
			EditItem.setAreaNumber(owner, code);
			owner.areaCodeField.setText(AreaCodeHelper.cityOf(city) + "-" + code);
		} else if (province.length() > 0) {
			EditItem.setAreaName(owner, province);
			EditItem.setDisplayNumber(owner, province);
			EditItem.setAreaNumber(owner, province);
			owner.areaCodeField.setText(province);
		}
	}
}
