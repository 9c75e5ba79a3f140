package unnamed;

import android.content.Intent;

import java.util.ArrayList;

/** The whitelist tab: trusted numbers and trusted areas. */
public class WhitelistPage extends ListPage {
	@Override
	protected void load(ArrayList<Entry> rows) {
		loadNumbers(rows, WhitelistUris.CONTENT_URI);
		loadAreas(rows, WhiteareaListUris.CONTENT_URI);
	}

	@Override
	protected String[] addOptions() {
		return new String[] { "手动输入号码", "从联系人添加", "从通话记录添加", "从短信添加", "添加信任地区" };
	}

	@Override
	protected void add(int which) {
		Intent intent;
		switch (which) {
		case 0:
			intent = new Intent().setClassName(getActivity(), MANUAL_ITEM);
			break;
		case 1:
			intent = new Intent().setClassName(getActivity(), CONTACT_PICKER);
			break;
		case 2:
			intent = new Intent().setClassName(getActivity(), CALL_LOG_PICKER);
			break;
		case 3:
			intent = new Intent().setClassName(getActivity(), SMS_PICKER);
			break;
		default:
			intent = new Intent().setClassName(getActivity(), MANUAL_ITEM).putExtra("areacode", true);
			break;
		}
		startActivity(intent.putExtra("whitelist", true));
	}

	@Override
	protected void edit(Entry entry) {
		Intent intent = new Intent().setClassName(getActivity(), EDIT_ITEM);
		intent.putExtra("whitelist", true);
		intent.putExtra("id", entry.id);
		intent.putExtra("mode", entry.mode);
		if (entry.area) {
			intent.putExtra("areacode", true);
			intent.putExtra("name", entry.key);
		} else {
			intent.putExtra("name", entry.name);
			intent.putExtra("number", entry.key);
			intent.putExtra("match", entry.match);
		}
		startActivity(intent);
	}

	@Override
	protected String describe(Entry entry) {
		return "接收" + modeName(entry.mode) + (entry.match == 1 ? "，前缀匹配" : "");
	}
}
