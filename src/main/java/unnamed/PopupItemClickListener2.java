package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.ManualItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * A row of ManualItem's dropdown: it fills the field and sets the covered kinds
 * (yswl_numbers_types) or the private contact's call handling (yswl_sms_types, where 3 asks for
 * the reply text).
 */
public class PopupItemClickListener2 implements AdapterView.OnItemClickListener {
	private final ManualItem owner;
	private final int arrayId;
	private final TextView field;
	private final ArrayList<Map<String, String>> data;

	public PopupItemClickListener2(ManualItem owner, int arrayId, TextView field, ArrayList<Map<String, String>> data) {
		this.owner = owner;
		this.arrayId = arrayId;
		this.field = field;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		field.setText(data.get(position).get("title"));
		if (arrayId == R.array.yswl_numbers_types) {
			ManualItem.setItemType(owner, position);
		} else if (arrayId == R.array.yswl_sms_types) {
			ManualItem.setSubType(owner, position);
			ManualItem.getExtraEdit(owner).setVisibility(position == 3 ? View.VISIBLE : View.GONE);
		}
		PopupWindow popup = ManualItem.getPopupWindow(owner);
		if (popup != null) {
			popup.dismiss();
		}
	}
}
