/*
 * Composes a new SMS to one or more recipients and writes it into the SMS content provider.
 * Recipients can come from the launching intent's data URI, recent-number suggestion slots, the
 * contact and call-log pickers, or a typed filter over the phone contacts. selectedNumbers (number
 * → display name) is the shared state that every entry path fills and that sending and draft
 * saving read; threadAddresses is rebuilt from it whenever a thread id is needed. Loading and
 * sending run on plain threads built from helper runnables, which reach the private state through
 * the static accessors. Closing through finish() first hands any typed text to draft saving.
 */
package com.belvatro.safe.sms.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.view.RecipientEditor;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.vipcenter.EnterVip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.BlacklistManager;
import unnamed.DraftStore;
import unnamed.ThreadIdHelper;
import unnamed.DateFormatter;
import unnamed.SimSender;
import unnamed.SimSenderFactory;
import unnamed.UiHandler;
import unnamed.ThirdSuggestionClickListener;
import unnamed.FourthSuggestionClickListener;
import unnamed.FifthSuggestionClickListener;
import unnamed.SixthSuggestionClickListener;
import unnamed.FirstSimClickListener;
import unnamed.SecondSimClickListener;
import unnamed.TitleBackListener;
import unnamed.SendThread;
import unnamed.LoadRecentThread;
import unnamed.LoadRecentTask;
import unnamed.MessageFocusListener;
import unnamed.FilterThread;
import unnamed.MessageTextWatcher;
import unnamed.RecipientTextWatcher;
import unnamed.PickContactClickListener;
import unnamed.SendClickListener;
import unnamed.MoreContactsClickListener;
import unnamed.FirstSuggestionClickListener;
import unnamed.SecondSuggestionClickListener;
import unnamed.ContactItem;
import unnamed.RecipientAdapter;
import unnamed.RecipientListener;
import unnamed.NumberNormalizer;
import unnamed.DeviceStateChecker;
import unnamed.PinyinUtil;
import unnamed.ToastUtil;
import unnamed.VipState;
import unnamed.ContactNameResolver;
import unnamed.CodeActions;
import unnamed.DualSimManager;

public class CreateMessageActivity extends AbstractActivity implements
		RecipientListener {
	/**
	 * Shows the filtered contacts through adapter; refreshSuggestions hides it whenever recent
	 * suggestions are shown.
	 */
	public ListView contactList;
	private Context context;
	/**
	 * Every phone row read by loadContacts, with its number normalised; filterContacts searches a
	 * copy of this list.
	 */
	private List allContacts;
	private EditText messageInput;
	private RecipientEditor recipientEditor;
	private Button sendButton;
	private RecipientAdapter adapter;
	private final int modeContact = 1;
	private final int modeRecent = 2;
	public final int modeDialer = 3;

	private MyTitleView titleView;

	/**
	 * Key is the recipient number, value the display name, which may be null or empty. A chip
	 * shows the name when one is present and the number otherwise, and removeRecipient depends on
	 * that choice.
	 */
	private HashMap selectedNumbers = new HashMap();
	/**
	 * Backing list of the RecipientAdapter, passed by reference, so filling this list changes what
	 * the list view can show.
	 */
	private List suggestionItems = new ArrayList();
	/**
	 * Results of the last non-empty filter, in match order; its indexes are the keys used in
	 * matchPositions.
	 */
	private List filteredItems = new ArrayList();
	/**
	 * Recent numbers from DraftStore that passed loadRecent's check; only the first six reach the
	 * suggestion slots.
	 */
	private List recentItems = new ArrayList();
	/**
	 * Address set passed to ThreadIdHelper. Sending rebuilds it from selectedNumbers and clears it
	 * afterwards, but saveDraft only adds to it.
	 */
	private Set threadAddresses = new HashSet();

	private TableLayout suggestionTable;
	private View suggestionDividerTop;
	private View suggestionDividerBottom;
	private LinearLayout pickContactLayout;
	private LinearLayout moreContactsLayout;

	private Cursor contactCursor = null;

	private TextView moreContactsText;

	private TextView suggestName1;
	private TextView suggestName2;
	private TextView suggestName3;
	private TextView suggestName4;
	private TextView suggestName5;
	private TextView suggestName6;

	private LinearLayout suggestLayout1;
	private LinearLayout suggestLayout2;
	private LinearLayout suggestLayout3;
	private LinearLayout suggestLayout4;
	private LinearLayout suggestLayout5;
	private LinearLayout suggestLayout6;

	private TextView contactCountText;

	/**
	 * First key met while iterating selectedNumbers in prepareAndSend; used as the address when
	 * there is a single recipient.
	 */
	private String firstAddress = "";

	/**
	 * Maps a filteredItems index to the name characters a filter matched. matchContact receives
	 * filteredItems.size() as the key, which is the index the contact gets if it is then added.
	 */
	private HashMap matchPositions = new HashMap();

	private boolean dualSim = false;
	/**
	 * 0 or 1 when exactly one SIM is ready, -1 when none is. When both are ready, onResume leaves
	 * the previous value in place.
	 */
	private int simSlot = -1;

	private LinearLayout simNotReadyLayout;
	private LinearLayout simSelectLayout;
	private Button sendSim1Button;
	private Button sendSim2Button;

	/**
	 * True when the intent carried EXTRA_TEXT. Such a launch closes after sending without opening
	 * the conversation.
	 */
	private boolean fromShareIntent = false;
	private boolean fromVip;

	/**
	 * Bound to this activity at construction; saveDraft posts message 3 to it once a draft is
	 * stored.
	 */
	private Handler uiHandler = new UiHandler(this);

	/**
	 * The static accessors below let the listener and runnable helpers read and drive this
	 * activity's private state from outside the class.
	 */
	public static List getSuggestionItems(CreateMessageActivity activity) {
		return activity.suggestionItems;
	}

	public static void doStartSendThread(CreateMessageActivity activity,
			String text) {
		activity.startSendThread(text);
	}

	public static List getFilteredItems(CreateMessageActivity activity) {
		return activity.filteredItems;
	}

	public static void doFilterContacts(CreateMessageActivity activity,
			String text) {
		activity.filterContacts(text);
	}

	public static RecipientAdapter getAdapter(CreateMessageActivity activity) {
		return activity.adapter;
	}

	public static RecipientEditor getRecipientEditor(
			CreateMessageActivity activity) {
		return activity.recipientEditor;
	}

	public static LinearLayout getMoreContactsLayout(
			CreateMessageActivity activity) {
		return activity.moreContactsLayout;
	}

	public static TextView getMoreContactsText(CreateMessageActivity activity) {
		return activity.moreContactsText;
	}

	public static Context getContextOf(CreateMessageActivity activity) {
		return activity.context;
	}

	public static EditText getMessageInput(CreateMessageActivity activity) {
		return activity.messageInput;
	}

	public static HashMap getSelectedNumbers(CreateMessageActivity activity) {
		return activity.selectedNumbers;
	}

	public static TextView getContactCountText(CreateMessageActivity activity) {
		return activity.contactCountText;
	}

	public static TableLayout getSuggestionTable(CreateMessageActivity activity) {
		return activity.suggestionTable;
	}

	public static List getRecentItems(CreateMessageActivity activity) {
		return activity.recentItems;
	}

	public static HashMap getMatchPositions(CreateMessageActivity activity) {
		return activity.matchPositions;
	}

	public static Handler getUiHandler(CreateMessageActivity activity) {
		return activity.uiHandler;
	}

	/**
	 * Sends with sim -1, which on a dual-SIM device means using simSlot as chosen in onResume.
	 */
	public static void send(CreateMessageActivity activity) {
		activity.send(-1);
	}

	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		// Below KITKAT the screen closes before any view exists. The finish() override then sees a
		// null messageInput and saves nothing.
		if (ToastUtil.getApiLevel() < Build.VERSION_CODES.KITKAT) {
			this.finish();
			return;
		}
		Intent intent = getIntent();
		if (intent != null) {
			fromVip = intent.getBooleanExtra("fromVip", false);
		}
		setContentView(R.layout.sms_message_editor);
		context = this;

		initViews();

		// Initial text comes from the first source that is present: EXTRA_TEXT, then "sms_body",
		// then the stored recipient-less draft when its index is 0 or more.
		String intentText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		if (!TextUtils.isEmpty(intentText)) {
			fromShareIntent = true;
			messageInput.setText(intentText);
		} else {
			fromShareIntent = false;
			String intentBody = getIntent().getStringExtra("sms_body");
			if (!TextUtils.isEmpty(intentBody)) {
				messageInput.setText(intentBody);
			} else if (DraftStore.getInstance(context).getDraftIndex() >= 0) {
				String cachedText = DraftStore.getInstance(context).getDraftText();
				if (!TextUtils.isEmpty(cachedText)) {
					messageInput.setText(cachedText);
				}
			}
		}

		selectedNumbers.clear();
		threadAddresses.clear();

		// The data URI holds the address after its first colon. For example, "smsto:555%20123"
		// becomes "555123" once the encoded spaces are removed.
		Uri recipientNumber = getIntent().getData();
		if (recipientNumber != null) {

			String str = recipientNumber.toString();
			int start = str.indexOf(":");
			int length = str.length();

			str = str.substring(start + 1, length);
			if (str.contains("%20"))
				str = str.replace("%20", "");

			// A URI with no colon gives start -1, so substring keeps the whole string; the start >
			// 0 test rejects that case.
			if (start > 0 && str.length() > 0) {

				threadAddresses.add(str);

				// An address that already has a thread opens that conversation instead, with the
				// text the intent brought, and closes this screen without keeping that text as the
				// recipient-less draft.
				String threadId = BlacklistManager.getThreadIdByAddress(context, str);
				if (!TextUtils.isEmpty(threadId)) {
					Intent conversationIntent = new Intent(context,
							ComposeMessageActivity.class);
					String name = DateFormatter.getContactName(context, str);
					conversationIntent.putExtra("thread_id", threadId);
					conversationIntent.putExtra("phone_number", str);
					conversationIntent.putExtra("contact_name", name);
					conversationIntent.putExtra("sms_body", fromShareIntent ? intentText
							: getIntent().getStringExtra("sms_body"));
					startActivity(conversationIntent);
					messageInput.setText("");
					this.finish();
				} else {
					// A new address becomes the first chip, labelled with the contact name when
					// one is found and with the raw number otherwise.
					String name = DateFormatter.getContactName(context, str);
					selectedNumbers.put(str, name);

					if (!TextUtils.isEmpty(name)) {
						recipientEditor.addRecipient(name, true);
					} else {
						recipientEditor.addRecipient(str, true);
					}
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// While VIP is locked for a VIP launch, only the unlock screen is started, and none of the
		// SIM, focus or keyboard setup below runs.
		if (fromVip && VipState.locked) {
			Intent intent = new Intent(this, EnterVip.class);
			intent.putExtra("ActivityName", this.getClass().getName());
			startActivity(intent);
		} else {

			// SIM state decides the slot used by send(-1) and which layout shows. Only when both
			// SIMs are ready is simNotReadyLayout shown and simSelectLayout hidden; in every other
			// case the reverse holds.
			dualSim = DualSimManager.isDualSim(context);
			if (dualSim) {
				boolean sim1Ready = DualSimManager.getInstance(context).isSimReady(0);
				boolean sim2Ready = DualSimManager.getInstance(context).isSimReady(1);

				if (!sim1Ready && sim2Ready) {
					simSlot = 1;
					simNotReadyLayout.setVisibility(View.GONE);
					simSelectLayout.setVisibility(View.VISIBLE);
				} else if (sim1Ready && !sim2Ready) {
					simSlot = 0;
					simNotReadyLayout.setVisibility(View.GONE);
					simSelectLayout.setVisibility(View.VISIBLE);
				} else if (!sim1Ready && !sim2Ready) {
					simSlot = -1;
					simNotReadyLayout.setVisibility(View.GONE);
					simSelectLayout.setVisibility(View.VISIBLE);
				} else
					// sim1Ready && sim2Ready
					{
					simNotReadyLayout.setVisibility(View.VISIBLE);
					simSelectLayout.setVisibility(View.GONE);
				}

			} else {
				simNotReadyLayout.setVisibility(View.GONE);
				simSelectLayout.setVisibility(View.VISIBLE);
			}
			// Recents are reloaded only while no filter text is typed, so a running filter is not
			// replaced by suggestions.
			if (TextUtils.isEmpty(recipientEditor.inputView.getText().toString())) {
				startLoadRecentTask();
			}

			// Focus goes to the message when a recipient already exists, as with a URI recipient,
			// and to the recipient input otherwise.
			if (this.selectedNumbers.size() > 0)
				messageInput.requestFocus();
			else
				recipientEditor.inputView.requestFocus();

			// Asks for the soft keyboard to stay visible on this window.
			getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		}

	}

	private void initTitle() {
		titleView = (MyTitleView) findViewById(R.id.title);
		titleView.setTitle(getResources().getString(R.string.sms_title));
		titleView.setBackClickListener(new TitleBackListener(this));
	}

	private void initViews() {

		initTitle();

		recipientEditor = (RecipientEditor) findViewById(R.id.predefined_recipient);
		recipientEditor.setItemLayout(R.layout.sms_compose_header_view);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Chip area width is 55/72 of the display width; for example, a 1080-pixel display gives
		// 825.
		int maxWidth = wm.getDefaultDisplay().getWidth() * 55 / 72;
		recipientEditor.maxWidth = maxWidth;

		// The editor reports removed chips back through removeRecipient.
		recipientEditor.setRecipientListener(this);

		messageInput = (EditText) findViewById(R.id.sms_msg_editor);
		messageInput.setOnFocusChangeListener(new MessageFocusListener(this));
		messageInput.addTextChangedListener(new MessageTextWatcher(this));

		contactList = (ListView) findViewById(android.R.id.list);
		recipientEditor.inputView.addTextChangedListener(new RecipientTextWatcher(this));
		pickContactLayout = (LinearLayout) findViewById(R.id.sms_contact_icon);
		pickContactLayout.setOnClickListener(new PickContactClickListener(this));
		sendButton = (Button) findViewById(R.id.sms_send_button);
		sendButton.setOnClickListener(new SendClickListener(this));

		allContacts = new ArrayList();
		// The adapter and this activity share suggestionItems, so the list view shows whatever the
		// helpers put there.
		adapter = new RecipientAdapter(this, suggestionItems);
		contactList.setAdapter(adapter);
		contactList.setVisibility(View.GONE);

		suggestionTable = (TableLayout) findViewById(R.id.sms_suggestion_table);

		suggestionDividerTop = findViewById(R.id.sms_suggestion_horiz_divider_top);
		suggestionDividerBottom = findViewById(R.id.sms_suggestion_horiz_divider_bottom);

		moreContactsLayout = (LinearLayout) findViewById(R.id.sms_more_contacts_view);
		moreContactsText = (TextView) findViewById(R.id.sms_more_contacts_text_view);
		moreContactsLayout.setOnClickListener(new MoreContactsClickListener(this));

		suggestName1 = (TextView) findViewById(R.id.suggestion_name_1);
		suggestName2 = (TextView) findViewById(R.id.suggestion_name_2);
		suggestName3 = (TextView) findViewById(R.id.suggestion_name_3);
		suggestName4 = (TextView) findViewById(R.id.suggestion_name_4);
		suggestName5 = (TextView) findViewById(R.id.suggestion_name_5);
		suggestName6 = (TextView) findViewById(R.id.suggestion_name_6);

		suggestLayout1 = (LinearLayout) findViewById(R.id.suggestion_item_1);
		suggestLayout2 = (LinearLayout) findViewById(R.id.suggestion_item_2);
		suggestLayout3 = (LinearLayout) findViewById(R.id.suggestion_item_3);
		suggestLayout4 = (LinearLayout) findViewById(R.id.suggestion_item_4);
		suggestLayout5 = (LinearLayout) findViewById(R.id.suggestion_item_5);
		suggestLayout6 = (LinearLayout) findViewById(R.id.suggestion_item_6);

		contactCountText = (TextView) findViewById(R.id.title_count_text);

		suggestLayout1.setOnClickListener(new FirstSuggestionClickListener(this));

		suggestLayout2.setOnClickListener(new SecondSuggestionClickListener(this));

		suggestLayout3.setOnClickListener(new ThirdSuggestionClickListener(this));

		suggestLayout4.setOnClickListener(new FourthSuggestionClickListener(this));

		suggestLayout5.setOnClickListener(new FifthSuggestionClickListener(this));

		suggestLayout6.setOnClickListener(new SixthSuggestionClickListener(this));

		simSelectLayout = (LinearLayout) findViewById(R.id.sim_select_layout);
		simNotReadyLayout = (LinearLayout) findViewById(R.id.sim_not_ready_layout);
		sendSim1Button = (Button) findViewById(R.id.sim_select_1);
		sendSim1Button.setOnClickListener(new FirstSimClickListener(this));
		sendSim2Button = (Button) findViewById(R.id.sim_select_2);
		sendSim2Button.setOnClickListener(new SecondSimClickListener(this));

		// Recents load first here and may be loaded again by onResume's LoadRecentTask when the
		// recipient input is empty.
		loadRecentInBackground();

	}

	private void startSendThread(String text) {
		new Thread(new SendThread(this, text)).start();
	}

	private void loadRecentInBackground() {
		new Thread(new LoadRecentThread(this)).start();
	}

	private void startLoadRecentTask() {
		new Thread(new LoadRecentTask(this)).start();
	}

	public void addSuggestionAt(int position) {

		int entry = position;
		// A position past the end is clamped to the last item. For example, with 4 recents and
		// position 5, entry 3 is used. A number already selected is ignored, so tapping a slot
		// twice adds one chip.
		if (position >= recentItems.size())
			entry = recentItems.size() - 1;

		ContactItem suggestedPerson = (ContactItem) recentItems.get(entry);
		if (!selectedNumbers.containsKey(suggestedPerson.number)) {
			selectedNumbers.put(suggestedPerson.number, suggestedPerson.name);
			if (!TextUtils.isEmpty(suggestedPerson.name)) {
				this.recipientEditor.addRecipient(suggestedPerson.name, true);
			} else {
				this.recipientEditor.addRecipient(suggestedPerson.number, true);
			}
		}

	}

	@Override
	public void removeRecipient(String recipientName) {
		// The label is either a selected number or a contact name. A label that is not a key
		// removes every entry whose name matches it, ignoring case, so two numbers under one name
		// are both dropped.
		if (selectedNumbers.containsKey(recipientName)) {
			selectedNumbers.remove(recipientName);
		} else {
			Iterator iter = selectedNumbers.keySet().iterator();
			while (iter.hasNext()) {
				String number = (String) iter.next();
				String name = (String) selectedNumbers.get(number);
				if (name != null && name.equalsIgnoreCase(recipientName))
					iter.remove();
			}
		}
	}

	public void loadContacts() {

		contactCursor = null;
		try {
			// Newer platforms read the phone data table sorted by localized display name; older
			// ones read the legacy phones table sorted by name. Columns 0, 1 and 2 are id, name
			// and number in both cases.
			if (NumberNormalizer.getSdkVersion() > Build.VERSION_CODES.DONUT) {
				Uri phoneUri = Uri.parse("content://com.android.contacts/data/phones");
				contactCursor = getContentResolver().query(
								phoneUri,
								new String[] { "_id", "display_name", "data1" },
								"data1 is not null", null,
								"display_name COLLATE LOCALIZED asc");
			} else {
				contactCursor = getContentResolver().query(
						Contacts.Phones.CONTENT_URI,
						new String[] { "_id", "name", "number" }, null, null,
						"name ASC");
			}
		} catch (Exception error) {
			// A failed query only logs and leaves the cursor null, so no contacts are added.
			error.printStackTrace();
		}

		if (contactCursor != null) {
			try {
				if (contactCursor.getCount() > 0) {
					contactCursor.moveToFirst();
					for (int contactOffset = 0; contactOffset < contactCursor
							.getCount(); contactOffset++) {
						contactCursor.moveToPosition(contactOffset);
						ContactItem contactToAdd = new ContactItem();
						contactToAdd.id = "" + contactCursor.getLong(0);
						contactToAdd.name = contactCursor.getString(1);
						// Keywords hold the "#"-separated syllable text that splitKeywords later
						// splits for pinyin matching.
						contactToAdd.keywords = PinyinUtil
								.getKeywords(contactToAdd.name);
						String number = contactCursor.getString(2);
						if (number != null) {
							// Dashes are removed before the country prefix is stripped. For
							// example, "+86-555-1234" becomes "+865551234" and then "5551234".
							if (number.contains("-"))
								number = number.replace("-", "");
							if (number.startsWith("+86"))
								number = number.substring(3);
							contactToAdd.number = number;
						}
						allContacts.add(contactToAdd);

					}
				}
			} finally {
				// The cursor is closed even if reading a row throws.
				contactCursor.close();
			}
		}
	}

	public void loadRecent() {
		// The list is rebuilt on each call. Only numbers for which CodeActions.getMatchCount
		// returns 0 or less are kept, and each name is looked up again rather than taken from the
		// stored map.
		recentItems.clear();
		HashMap recentNumbers = new HashMap();

		recentNumbers = DraftStore.getInstance(context).getRecentNumbers();
		if (recentNumbers != null && recentNumbers.size() > 0) {
			Iterator i = recentNumbers.keySet().iterator();
			while (i.hasNext()) {
				ContactItem recent = new ContactItem();
				String recentNumber = (String) i.next();

				if (CodeActions
						.getMatchCount(context, recentNumber, true) <= 0) {
					String contactName = (String) recentNumbers
							.get(recentNumber);
					recent.number = recentNumber;
					recent.name = DateFormatter.getContactName(context, recentNumber);
					recentItems.add(recent);
				}

			}

		}

	}

	public void refreshSuggestions() {
		// Fills up to six slots with a name, or the number when the name is empty. With three or
		// fewer items the dividers hide and slots 1 to 3 are filled or blanked; slots 4 to 6 keep
		// their earlier text. With four or more, slots 1 to 4 are filled and slots 5 and 6 are
		// filled or blanked.
		if (recentItems.size() == 0) {
			suggestionTable.setVisibility(View.GONE);
		} else {
			suggestionTable.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.GONE);
			if (recentItems.size() <= 3) {
				suggestionDividerTop.setVisibility(View.GONE);
				suggestionDividerBottom.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(((ContactItem) recentItems
						.get(0)).name))
					suggestName1.setText(((ContactItem) recentItems.get(0)).name);
				else
					suggestName1.setText(((ContactItem) recentItems.get(0)).number);

				if (recentItems.size() == 1) {
					suggestName2.setText("");
					suggestName3.setText("");
				} else {
					if (!TextUtils.isEmpty(((ContactItem) recentItems
							.get(1)).name)) {
						suggestName2.setText(((ContactItem) recentItems.get(1)).name);
					} else
						suggestName2.setText(((ContactItem) recentItems.get(1)).number);

					if (recentItems.size() == 2) {
						suggestName3.setText("");
					} else {
						if (!TextUtils.isEmpty(((ContactItem) recentItems
								.get(2)).name)) {
							suggestName3.setText(((ContactItem) recentItems
									.get(2)).name);
						} else
							suggestName3.setText(((ContactItem) recentItems.get(2)).number);
					}
				}
			} else {
				suggestionDividerTop.setVisibility(View.VISIBLE);
				suggestionDividerBottom.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(((ContactItem) recentItems
						.get(0)).name)) {
					suggestName1.setText(((ContactItem) recentItems.get(0)).name);
				} else
					suggestName1.setText(((ContactItem) recentItems.get(0)).number);
				if (!TextUtils.isEmpty(((ContactItem) recentItems
						.get(1)).name)) {
					suggestName2.setText(((ContactItem) recentItems.get(1)).name);
				} else
					suggestName2.setText(((ContactItem) recentItems.get(1)).number);
				if (!TextUtils.isEmpty(((ContactItem) recentItems
						.get(2)).name)) {
					suggestName3.setText(((ContactItem) recentItems.get(2)).name);
				} else
					suggestName3.setText(((ContactItem) recentItems.get(2)).number);
				if (!TextUtils.isEmpty(((ContactItem) recentItems
						.get(3)).name)) {
					suggestName4.setText(((ContactItem) recentItems.get(3)).name);
				} else
					suggestName4.setText(((ContactItem) recentItems.get(3)).number);

				if (recentItems.size() == 4) {
					suggestName5.setText("");
					suggestName6.setText("");
				} else if (recentItems.size() == 5) {
					if (!TextUtils.isEmpty(((ContactItem) recentItems
							.get(4)).name)) {
						suggestName5.setText(((ContactItem) recentItems.get(4)).name);
					} else
						suggestName5.setText(((ContactItem) recentItems.get(4)).number);

					suggestName6.setText("");
				} else {
					if (!TextUtils.isEmpty(((ContactItem) recentItems
							.get(4)).name)) {
						suggestName5.setText(((ContactItem) recentItems.get(4)).name);
					} else
						suggestName5.setText(((ContactItem) recentItems.get(4)).number);

					if (!TextUtils.isEmpty(((ContactItem) recentItems
							.get(5)).name)) {
						suggestName6.setText(((ContactItem) recentItems.get(5)).name);
					} else
						suggestName6.setText(((ContactItem) recentItems.get(5)).number);
				}
			}

		}
	}

	public void send(int sim) {
		// Checks run in this order: at least one recipient, then non-empty trimmed text that
		// differs from the fixed prompt string, then SIM readiness. Each failed check shows a
		// toast and sends nothing.
		String content = messageInput.getText().toString().trim();
		if (selectedNumbers.size() == 0) {
			ToastUtil.showText(context, "请输入收信人的手机号!");
		} else if (TextUtils.isEmpty(content)
				|| content.equalsIgnoreCase("输入内容")) {
			ToastUtil.showText(context, "请输入要发送的内容!");
		} else {

			if (dualSim) {
				// An explicit slot must be ready itself. Any other value, such as -1, needs a
				// ready slot recorded in simSlot.
				if (sim == 0) {
					if (!DualSimManager.getInstance(context).isSimReady(0)) {
						ToastUtil.showResource(getApplicationContext(),
								R.string.sim_not_ready);
						return;
					}
				} else if (1 == sim) {
					if (!DualSimManager.getInstance(context).isSimReady(1)) {
						ToastUtil.showResource(getApplicationContext(),
								R.string.sim_not_ready);
						return;
					}
				} else {
					if (-1 == simSlot) {
						ToastUtil.showResource(getApplicationContext(),
								R.string.sim_not_ready);
						return;
					}
				}
			} else {
				if (!DeviceStateChecker.isSimReady(context)) {
					ToastUtil.showResource(getApplicationContext(),
							R.string.sim_not_ready);
					return;
				}
			}

			// Sending with recipients removes the recipient-less draft, so it does not reappear on
			// the next launch.
			final int draftIndex = DraftStore.getInstance(context).getDraftIndex();
			if (draftIndex >= 0) {
				DraftStore.getInstance(context).deleteDraft(draftIndex);
			}

			prepareAndSend(content, sim);
		}
	}

	private void prepareAndSend(String content, int sim) {

		// firstAddress is taken from the same iteration that fills threadAddresses, so it is one
		// of the addresses in the set.
		threadAddresses.clear();
		try {
			int index = 0;
			Iterator paramsIter = selectedNumbers.keySet().iterator();
			while (paramsIter.hasNext()) {
				String address = (String) paramsIter.next();
				if (index == 0)
					firstAddress = address;
				index++;
				threadAddresses.add(address);
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
		sendMessages(content, sim);
	}

	public void sendMessages(String content, int sim) {

		String threadId;
		try {
			// One thread id is computed for the whole address set, and every row below carries it.
			// If the lookup throws, the method returns with no toast, keeping both recipients and
			// text.
			threadId = Long.toString(ThreadIdHelper.getThreadId(context,
					threadAddresses));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		boolean failed = false;
		try {
			Iterator i = selectedNumbers.keySet().iterator();
			while (i.hasNext()) {
				String address = (String) i.next();
				String contactName = (String) selectedNumbers.get(address);

				ContentResolver resolver = context.getContentResolver();
				try {
					// One row is written per recipient. Type 6 is the provider's queued type, and
					// read 0 marks the row unread.
					ContentValues smsValues = new ContentValues();
					smsValues.put("thread_id", threadId);
					smsValues.put("address", address);
					smsValues.put("body", content);
					smsValues.put("date", Long.valueOf(System.currentTimeMillis()));
					smsValues.put("read", Integer.valueOf(0));
					smsValues.put("type", Integer.valueOf(6));
					if (dualSim) {
						// Reassigning the parameter means every later recipient in the loop also
						// uses simSlot.
						if (-1 == sim)
							sim = simSlot;
						try {
							long msgId = ContentUris.parseId(resolver
									.insert(Uri.parse("content://sms"),
											smsValues));
							// device-specific handling for NX507J
							if (Build.MODEL
									.equalsIgnoreCase("NX507J"))
								BlacklistManager.markSentMessage(context,
										Long.valueOf(1L + msgId));

							// The inserted row's id is what the SIM sender is given, so the row
							// must exist before the send call.
							SimSender simSender = SimSenderFactory.get(context);
							if (simSender != null)
								simSender.send(context,
										Long.toString(msgId), sim, true);
						} catch (Exception e) {
							e.printStackTrace();
							failed = true;
						}

					} else {
						// On a single-SIM device this branch only inserts the queued row.
						resolver.insert(Uri.parse("content://sms"),
								smsValues);
					}

				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		// Any failure shows one toast and returns. Recipients and text stay, while rows already
		// inserted for other recipients remain in the provider.
		if (failed) {
			ToastUtil.showResource(getApplicationContext(), R.string.sms_send_failed);
			return;
		}

		// Recipients and text are cleared before finish(), so the draft step finds no text to
		// save.
		selectedNumbers.clear();
		messageInput.setText("");

		String address = "";
		String name = "";

		StringBuffer addressBuf = new StringBuffer();
		StringBuffer nameBuf = new StringBuffer();

		// Several recipients are joined for the conversation screen. For example, addresses A and
		// B, where only A has the contact name Ann, give "A;B" and "Ann,B". Join order follows the
		// set's iteration order.
		if (threadAddresses.size() > 1) {
			Iterator iter = threadAddresses.iterator();
			int index = 0;
			while (iter.hasNext()) {
				if (index != 0) {
					addressBuf.append(";");
					nameBuf.append(",");
				}
				index++;
				String tmpAddress = (String) iter.next();
				addressBuf.append(tmpAddress);

				String contactName = DateFormatter.getContactName(
						context, tmpAddress);
				if (TextUtils.isEmpty(contactName))
					nameBuf.append(tmpAddress);
				else
					nameBuf.append(contactName);
			}

			address = addressBuf.toString();
			name = nameBuf.toString();

		} else {
			// The raw address is passed on, while the normalised form is used for lookup. The name
			// falls back from ContactNameResolver to DateFormatter and then to the number itself.
			address = firstAddress;
			firstAddress = NumberNormalizer
					.normalize(firstAddress);
			name = ContactNameResolver.getInstance(context).lookupName(firstAddress);
			if (TextUtils.isEmpty(name)) {
				name = DateFormatter.getContactName(context,
						firstAddress);
				if (TextUtils.isEmpty(name))
					name = firstAddress;
			}
		}

		threadAddresses.clear();

		// A share launch just closes; any other launch opens the conversation for the thread just
		// written to.
		if (!fromShareIntent) {
			Intent smsIntent = new Intent(context,
					ComposeMessageActivity.class);
			smsIntent.putExtra("thread_id", threadId);
			smsIntent.putExtra("phone_number", address);
			smsIntent.putExtra("contact_name", name);
			smsIntent.putExtra("show_notify", true);

			startActivity(smsIntent);
		}

		finish();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first DEL press, with repeat count 0, on an empty recipient input removes the
		// last chip. That press is not passed on to super, and holding the key removes no more
		// chips.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (this.recipientEditor.inputView.hasFocus()) {
				boolean editorContentEmtpy = TextUtils
						.isEmpty(this.recipientEditor.inputView.getText().toString()) ? true
						: false;
				if (editorContentEmtpy) {
					this.recipientEditor.removeLastRecipient();
					this.recipientEditor.inputView.requestFocus();
					return false;
				} else {
					return super.dispatchKeyEvent(event);
				}
			} else {
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private void filterContacts(String filterText) {

		// Searching a copy keeps allContacts unchanged. An empty filter or an empty contact list
		// leaves filteredItems and matchPositions as the previous call left them.
		ArrayList contactList = new ArrayList();
		contactList.addAll(allContacts);
		if (!TextUtils.isEmpty(filterText) && contactList.size() != 0) {

			filteredItems.clear();
			matchPositions.clear();

			// Text whose first character DateFormatter.isPlainText accepts uses plain substring
			// search on number and name. Other text goes through pinyin matching with a number
			// fallback.
			if (DateFormatter.isPlainText(filterText
					.substring(0, 1))) {

				Iterator i = contactList.iterator();
				while (i.hasNext()) {
					ContactItem contact = (ContactItem) i.next();

					if (contact.number != null
							&& contact.number.contains(filterText)) {
						filteredItems.add(contact);
					}

					if (contact.name != null
							&& contact.name.contains(filterText)) {

						filteredItems.add(contact);
					}
				}

			} else {

				// Each digit becomes its keypad letter class and any other character stays as it
				// is, joined by "-". For example, "23" gives "[abc]-[def]", and 0 or 1 give empty
				// strings.
				String[] t9List = { "", "", "[abc]", "[def]", "[ghi]",
						"[jkl]", "[mno]", "[pqrs]", "[tuv]", "[wxyz]" };
				StringBuffer regularExpBuf = new StringBuffer();
				for (int i = 0; i < filterText.length(); i++) {
					regularExpBuf
							.append(filterText.charAt(i) <= 57
									&& filterText.charAt(i) >= 48 ? (Object) t9List[(filterText
									.charAt(i) - 48)] : (Object) Character.valueOf(filterText.charAt(i)));

					if (i != filterText.length() - 1) {
						regularExpBuf.append("-");
					}
				}

				for (int i = 0; i < contactList.size(); i++) {
					ContactItem contact = (ContactItem) contactList
							.get(i);
					// filteredItems.size() is passed before the add, so it is the index this
					// contact gets if it matches.
					if (matchContact(regularExpBuf.toString(), contact,
							filterText, filteredItems.size())) {
						filteredItems.add(contact);
					} else {
						if (contact.number.contains(filterText)) {
							filteredItems.add(contact);
						}
					}
				}
			}

		}
	}

	public boolean matchContact(String regexp, ContactItem contact,
			String filterNumber, int viewIndex) {

		// Contacts without keywords never match here, even when their name contains the text.
		if (TextUtils.isEmpty(contact.keywords)) {
			return false;
		}

		filterNumber = filterNumber.toLowerCase();
		// Text shorter than six characters that appears in the lower-cased name matches at once,
		// and the text itself is recorded as the matched part.
		if (filterNumber.length() < 6
				&& contact.name.toLowerCase().contains(filterNumber)) {
			matchPositions.put(viewIndex, filterNumber);
			return true;
		}

		// 按拼音匹配
		String[] splitedkwName = splitKeywords(contact);
		boolean hasMatch = false;
		int startPos = -1;

		String filterKeyword = filterNumber;

		for (int j = 0; j < splitedkwName.length; j++) {

			if (splitedkwName[j].length() >= filterKeyword.length()) {
				if (splitedkwName[j].toLowerCase().startsWith(filterKeyword)) {
					if (matchPositions.get(viewIndex) != null)
						matchPositions.put(viewIndex,
								((String) matchPositions.get(viewIndex))
										+ contact.name.charAt(j));
					else
						matchPositions.put(viewIndex, ""
								+ contact.name.charAt(j));

					return true;
				} else {
					if (hasMatch == true) {
						matchPositions.remove(Integer.valueOf(viewIndex));
						if (startPos != -1) {
							// Setting j to startPos is followed by the loop's j++, so the search
							// resumes one syllable after where the failed run began.
							j = startPos;
							startPos = -1;
							filterKeyword = filterNumber;
							hasMatch = false;

						} else {
							hasMatch = false;
							filterKeyword = filterNumber;

						}
					}
				}
			} else {

				if (filterKeyword.startsWith(splitedkwName[j].toLowerCase())
						&& j < contact.name.length()) {
					hasMatch = true;
					if (startPos == -1) {

						startPos = j;
					}
					if (matchPositions.get(viewIndex) != null)
						matchPositions.put(viewIndex,
								((String) matchPositions.get(viewIndex))
										+ contact.name.charAt(j));
					else
						matchPositions.put(viewIndex, ""
								+ contact.name.charAt(j));

					filterKeyword = filterKeyword
							.substring(splitedkwName[j].length());
				} else {

					if (j == splitedkwName.length - 1) {
						if (filterKeyword.length() > splitedkwName[j].length()) {
							hasMatch = false;
							break;
						}
					}

					if (hasMatch == true) {
						matchPositions.remove(Integer.valueOf(viewIndex));
						if (startPos != -1) {
							j = startPos;
							startPos = -1;
							filterKeyword = filterNumber;
							hasMatch = false;

						} else {
							hasMatch = false;
							filterKeyword = filterNumber;

						}
					}
				}

			}

			if (filterKeyword.length() == 0) {
				return hasMatch;
			}

		}

		// Filter text left over means the syllables ran out mid-match, so any recorded positions
		// are dropped.
		if (filterKeyword.length() > 0) {
			matchPositions.remove(Integer.valueOf(viewIndex));
			hasMatch = false;
		}

		if (hasMatch) {
			return true;
		}

		// match one typed character against the start of each syllable
		int fullPyStartPos = -1;
		startPos = -1;
		int matchedCount = 0;
		int j = 0;
		while (j < splitedkwName.length) {
			String tmpStr = "" + filterNumber.charAt(matchedCount);
			if (splitedkwName[j].toLowerCase().startsWith(tmpStr)) {
				hasMatch = true;
				if (startPos == -1) {
					startPos = j;
				}

				if (matchPositions.get(viewIndex) != null) {
					matchPositions.put(viewIndex,
							((String) matchPositions.get(viewIndex))
									+ contact.name.charAt(j));
				} else {
					matchPositions.put(viewIndex, ""
							+ contact.name.charAt(j));

				}
				matchedCount++;
				if (matchedCount == filterNumber.length()) {
					break;
				}
				fullPyStartPos = j;
				j++;
			} else if (fullPyStartPos != -1) {
				matchPositions.remove(Integer.valueOf(viewIndex));
				if (startPos != -1) {
					// A break after a partial run restarts one syllable after the run's first
					// match, with the count reset to zero.
					j = startPos + 1;
					startPos = -1;
				} else {
					j++;
				}
				hasMatch = false;
				fullPyStartPos = -1;
				matchedCount = 0;
			} else {
				j++;
			}
		}
		if (matchedCount < filterNumber.length()) {
			matchPositions.remove(Integer.valueOf(viewIndex));
			hasMatch = false;
		}

		if (hasMatch) {
			return true;
		}

		// match the typed text against leading parts of consecutive syllables
		int partStartPos = -1;
		int lastMatchedPos = -1;
		boolean partMatched = false;
		String restKeyword = filterNumber;
		for (int pos = 0; pos < splitedkwName.length; pos++) {
			int k = 0;
			while (k < restKeyword.length()) {
				String prefix = restKeyword.substring(0, k + 1);
				if (splitedkwName[pos].toLowerCase().startsWith(prefix)) {
					if (k == restKeyword.length() - 1)
						restKeyword = restKeyword.substring(k + 1);
					k++;
					partMatched = true;
					continue;
				}
				if (partMatched)
					restKeyword = restKeyword.substring(k);
				break;
			}

			// A syllable that takes nothing right after the last matching one breaks the run. pos
			// returns to the run's start, and the loop's increment moves one syllable past it,
			// while the whole filter is restored.
			if (!partMatched && pos == lastMatchedPos + 1) {
				hasMatch = false;
				matchPositions.remove(Integer.valueOf(viewIndex));
				lastMatchedPos = -1;
				if (partStartPos != -1) {
					pos = partStartPos;
					partStartPos = -1;
				}
				restKeyword = filterNumber;
			}

			if (partMatched) {
				hasMatch = true;
				if (partStartPos == -1) {
					partStartPos = pos;
				}
				if (matchPositions.get(viewIndex) == null) {
					matchPositions.put(viewIndex, ""
							+ contact.name.charAt(pos));
				} else {
					matchPositions.put(viewIndex,
							((String) matchPositions.get(viewIndex))
									+ contact.name.charAt(pos));
				}
				lastMatchedPos = pos;
				partMatched = false;
			}

			if (restKeyword.length() == 0) {
				return hasMatch;
			}
		}

		// Text still left after the last syllable means no match, even if some syllables matched.
		if (restKeyword.length() != 0) {
			hasMatch = false;
		}
		return hasMatch;
	}

	private String[] splitKeywords(ContactItem smsContact) {

		String kw = smsContact.keywords;
		// Keywords split on "#". A piece containing "@" loses its "@" characters, and any other
		// piece loses its "*" characters; for example, "ab@#cd*" gives ["ab","cd"].
		String[] keys = kw.split("#");

		for (int i = 0; i < keys.length; i++) {
			if (keys[i].contains("@"))
				keys[i] = keys[i].replace("@", "");
			else
				keys[i] = keys[i].replace("*", "");
		}

		return keys;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 returns from a picker. "is_contact" defaults to true and selects which
		// picker's static number → name map is read. Numbers already selected are skipped, and the
		// call-log path also skips empty numbers.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				boolean fromContactList = data.getBooleanExtra(
						"is_contact", true);
				if (fromContactList) {
					Set numbers = (Set) new HashSet();
					numbers = ContactListActivity.nameByNumber
							.keySet();
					Iterator iter = numbers.iterator();
					while (iter.hasNext()) {
						String number = iter.next().toString();
						if (!selectedNumbers.containsKey(number)) {
							String name = (String) ContactListActivity.nameByNumber
									.get(number);
							selectedNumbers.put(number, name);
							if (!TextUtils.isEmpty(name))
								recipientEditor.addRecipient(name, true);
							else
								recipientEditor.addRecipient(number, true);
						}

					}

					// Clearing the typed filter text after picking leaves only chips in the
					// recipient input.
					recipientEditor.inputView.setText("");
				} else {
					Set numbers = (Set) new HashSet();
					numbers = RecentCallsActivity.checkedNumbers
							.keySet();
					Iterator iter = numbers.iterator();
					while (iter.hasNext()) {
						String number = iter.next().toString();
						if (!TextUtils.isEmpty(number)
								&& !selectedNumbers.containsKey(number)) {
							String name = (String) RecentCallsActivity.checkedNumbers
									.get(number);
							selectedNumbers.put(number, name);
							if (!TextUtils.isEmpty(name))
								recipientEditor.addRecipient(name, true);
							else
								recipientEditor.addRecipient(number, true);
						}

					}

					recipientEditor.inputView.setText("");
				}

				if (this.selectedNumbers.size() > 0)
					messageInput.requestFocus();
				else
					recipientEditor.inputView.requestFocus();

				((InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE))
						.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void finish() {
		// Draft saving runs before the activity closes, so every close through this method,
		// including back, stores non-empty text.
		saveDraftIfNeeded();

		super.finish();
	}

	public void saveDraftIfNeeded() {

		// messageInput is null when onCreate closed before building views. Non-empty raw text is
		// handed to FilterThread on a new thread.
		if (messageInput != null) {
			String content = messageInput.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				new FilterThread(CreateMessageActivity.this, content).start();
			}
		}
	}

	public void saveDraft(String cachedText) {

		// Text that is empty after trimming, or equal to the fixed prompt string, is not saved;
		// instead, the recipient-less draft is deleted.
		String content = cachedText.trim();
		if (!TextUtils.isEmpty(content)
				&& !content.equalsIgnoreCase("输入内容")) {
			if (this.selectedNumbers.size() > 0) {
				try {
					Iterator paramsIter = selectedNumbers.keySet()
							.iterator();
					while (paramsIter.hasNext()) {
						String address = (String) paramsIter.next();

						// Addresses are added without clearing first, so any already in
						// threadAddresses, such as one from the intent URI, join the set used for
						// the thread id.
						threadAddresses.add(address);

					}
				} catch (Exception error) {
					error.printStackTrace();
				}
				try {
					String threadId = Long.toString(ThreadIdHelper.getThreadId(
							context, threadAddresses));
					// An existing draft on that thread is updated under the address stored with
					// it; otherwise a new draft is added.
					if (BlacklistManager
							.hasDraft(context, threadId)) {
						String address = BlacklistManager
								.getDraftAddress(context, threadId);
						BlacklistManager.updateDraft(context, address, threadId, content);
					} else {
						BlacklistManager.addDraft(context, threadId, content);
					}

				} catch (Exception error) {
					error.printStackTrace();
				}
			} else {
				// Without recipients, the single recipient-less draft in DraftStore is created or
				// overwritten, and onCreate reloads it on the next launch.
				if (DraftStore.getInstance(context).getDraftIndex() < 0)
					DraftStore.getInstance(context).addDraft(content, "");
				else
					DraftStore.getInstance(context).updateDraft(content, "");
			}

			uiHandler.sendEmptyMessage(3);
		} else {
			int draftIndex = DraftStore.getInstance(context).getDraftIndex();
			if (draftIndex >= 0) {
				DraftStore.getInstance(context).deleteDraft(draftIndex);
			}
		}
	}

	@Override
	public void onBackPressed() {

		// Back routes through finish() so typed text gets its draft save.
		finish();
	}
}
