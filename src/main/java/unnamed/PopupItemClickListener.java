package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.EditItem;

import java.util.List;
import java.util.Map;

/**
 * A row of EditItem's dropdown: it fills the field, and sets the covered kinds (array 0x7f070006)
 * or the private contact's call handling (0x7f070007, where 3 asks for the reply text).
 */
public class PopupItemClickListener implements AdapterView.OnItemClickListener {
	private final EditItem owner;
	private final int arrayId;
	private final TextView field;
	private final List<Map<String, String>> data;

	public PopupItemClickListener(EditItem owner, int arrayId, TextView field, List<Map<String, String>> data) {
		this.owner = owner;
		this.arrayId = arrayId;
		this.field = field;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		field.setText(data.get(position).get("title"));
		if (arrayId == R.array.number_block_types) {
			EditItem.setCurrentMode(owner, position);
		} else if (arrayId == R.array.vip_call_modes) {
			EditItem.setCallModeSelected(owner, position);
			EditItem.getSmsEdit(owner).setVisibility(position == 3 ? View.VISIBLE : View.GONE);
		}
		PopupWindow popup = EditItem.getPopupWindow(owner);
		if (popup != null) {
			popup.dismiss();
		}
	}
}
