package unnamed;

import android.view.View;

import com.belvatro.safe.harassfilter.RecentUnknownCalls;

import java.util.ArrayList;

/**
 * A tap on a row of a number picker checks or unchecks it: the row's checkbox (ContactList,
 * RecentCalls, the SMS app's recent calls), or the number in the selection (RecentUnknownCalls).
 */
public class RowClickListener implements View.OnClickListener {
	private ViewHolder contactHolder;
	private CallViewHolder callHolder;
	private ItemViewHolder3 smsHolder;
	private RecentUnknownCalls unknownCalls;
	private int position;

	/** vipcenter/ContactList. */
	public RowClickListener(Object owner, ViewHolder holder) {
		this.contactHolder = holder;
	}

	/** vipcenter/RecentCalls. */
	public RowClickListener(Object owner, CallViewHolder holder) {
		this.callHolder = holder;
	}

	/** The SMS app's RecentCallsActivity. */
	public RowClickListener(Object owner, ItemViewHolder3 holder) {
		this.smsHolder = holder;
	}

	public RowClickListener(RecentUnknownCalls owner, int position) {
		this.unknownCalls = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (contactHolder != null) {
			contactHolder.checkBox.toggle();
		} else if (callHolder != null) {
			callHolder.checkBox.toggle();
		} else if (smsHolder != null) {
			smsHolder.ck.toggle();
		} else if (unknownCalls != null) {
			ArrayList calls = RecentUnknownCalls.getCallList(unknownCalls);
			if (position >= calls.size()) {
				return;
			}
			String number = ((CallLogEntry) calls.get(position)).number;
			ArrayList selected = RecentUnknownCalls.getSelectedNumbers(unknownCalls);
			if (!selected.remove(number)) {
				selected.add(number);
			}
			RecentUnknownCalls.getHandler(unknownCalls).sendEmptyMessage(RecentCallsHandler.MSG_SELECTION);
		}
	}
}
