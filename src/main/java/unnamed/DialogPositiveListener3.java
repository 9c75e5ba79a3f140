package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

/** Takes the area of the form: a city gives its code, a province alone the whole province. */
public class DialogPositiveListener3 implements DialogInterface.OnClickListener {
	private final ManualItem owner;
	private final AreaCodeHelper helper;

	public DialogPositiveListener3(ManualItem owner, AreaCodeHelper helper) {
		this.owner = owner;
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String province = ManualItem.getName2(owner);
		String city = ManualItem.getNumber(owner);
		if (city.length() > 0) {
			ManualItem.setAreaCode(owner, AreaCodeHelper.codeOf(city));
			ManualItem.getAreaCodeEdit(owner).setText(province + " " + city);
		} else if (province.length() > 0) {
			ManualItem.setAreaCode(owner, province);
			ManualItem.getAreaCodeEdit(owner).setText(province);
		}
		dialog.dismiss();
	}
}
