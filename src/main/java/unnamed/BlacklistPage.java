package unnamed;

import android.content.Intent;

import java.util.ArrayList;

/** The blacklist tab: blocked numbers and blocked areas. */
public class BlacklistPage extends ListPage {
	@Override
	protected void load(ArrayList<Entry> rows) {
		loadNumbers(rows, BlacklistUris.CONTENT_URI);
		loadAreas(rows, BlackareaListUris.CONTENT_URI);
	}

	@Override
	protected String[] addOptions() {
		return new String[] { "手动输入号码", "从通话记录添加", "从短信添加", "添加拦截地区" };
	}

	@Override
	protected void add(int which) {
		Intent intent;
		switch (which) {
		case 0:
			intent = new Intent().setClassName(getActivity(), MANUAL_ITEM);
			break;
		case 1:
			intent = new Intent().setClassName(getActivity(), CALL_LOG_PICKER);
			break;
		case 2:
			intent = new Intent().setClassName(getActivity(), SMS_PICKER).putExtra("blackList", true);
			break;
		default:
			intent = new Intent().setClassName(getActivity(), MANUAL_ITEM).putExtra("areacode", true);
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void edit(Entry entry) {
		Intent intent = new Intent().setClassName(getActivity(), EDIT_ITEM);
		intent.putExtra("id", entry.id);
		intent.putExtra("mode", entry.mode);
		if (entry.area) {
			intent.putExtra("areacode", true);
			intent.putExtra("name", entry.key);
		} else {
			intent.putExtra("name", entry.name);
			intent.putExtra("number", entry.key);
			intent.putExtra("match", entry.match);
			intent.putExtra("del", entry.del == 1);
		}
		startActivity(intent);
	}

	@Override
	protected String describe(Entry entry) {
		String text = "拦截" + modeName(entry.mode);
		if (entry.match == 1) {
			text += "，前缀匹配";
		}
		if (entry.del == 1) {
			text += "，不留记录";
		}
		return text;
	}
}
