/*
 * Shows the phone's SMS/MMS conversation threads, opens one in ComposeMessageActivity, and offers
 * an edit mode in which threads are picked and deleted as a batch. onCreate builds the views,
 * queryHandler, the intercept receiver, a content observer on the sms and mms URIs and a
 * DataThread whose looper backs workerHandler; background steps report back by posting numbered
 * messages to uiHandler. Selection lives in selectedIds, which exists only between enterEditMode
 * and exitEditMode and is also used by the static helpers the listeners call. deleteSelected polls
 * the volatile deleteCancelled flag that the back key sets, and listener registration with
 * SmsAppConfig follows onStart and onStop.
 */
package com.belvatro.safe.sms.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.NotifyUnReadSmsService;
import com.belvatro.safe.sms.data.Conversation;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.TitleActionBar;

import java.util.HashSet;
import java.util.Iterator;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppInitializer;
import unnamed.AreaCodeHelper;
import unnamed.BlacklistManager;
import unnamed.ConversationAdapter;
import unnamed.ConversationCache;
import unnamed.ConversationObserver;
import unnamed.ContactNameResolver;
import unnamed.DataThread;
import unnamed.DateFormatter;
import unnamed.InterceptReceiver;
import unnamed.MessageHandler;
import unnamed.NumberNormalizer;
import unnamed.QueryHandler;
import unnamed.SmsAppConfig;
import unnamed.SmsChangeListener;
import unnamed.ToastUtil;
import unnamed.CancelDeleteListener;
import unnamed.ComposeClickListener;
import unnamed.ConfirmClickListener;
import unnamed.ConfirmDeleteListener;
import unnamed.DataThreadRunnable;
import unnamed.DeleteRunnable;
import unnamed.EditClickListener;
import unnamed.HeaderClickListener;
import unnamed.InitRunnable;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.BackClickListener;
import unnamed.MenuFirstClickListener;
import unnamed.MenuSecondClickListener;
import unnamed.SelectAllCheckedListener;
import unnamed.SelectAllClickListener;

/**
 * 短信会话列表
 */
public class ConversationListActivity extends AbstractActivity implements SmsChangeListener {

    /**
     * Set by the back key while a delete is pending. deleteSelected checks it before each deletion
     * and clears it when it sees it; buildDeleteConfirm also clears it, so the next batch is not
     * cancelled at once.
     */
    private volatile boolean deleteCancelled;

    public static Object sLock = new Object();

    /**
     * Message codes posted to uiHandler: 5 after deleteSelected has gone through every id, 6 from
     * onSmsChanged, 7 when a cancel stops deleteSelected. loadFirstConversation posts the literal
     * codes 2 and 3, so these three must stay different from those.
     */
    private final int msgDeleteDone = 5;

    private final int msgConversationChanged = 6;

    private final int msgDeleteCancelled = 7;

    // 编辑模式中的显示Title
    public TitleActionBar titleBar;

    // Header区域
    private LinearLayout headerLayout;

    // Header区域Title
    public TextView headerTitle;

    // Header区域摘要
    public TextView headerSubtitle;

    /**
     * Inflated once in initViews and attached to or detached from listView by the edit mode
     * methods; headerAdded records whether it is attached, so it is never added twice.
     */
    public View headerView;

    // 删除底部栏
    public View deleteBar;

    // 正常底部栏
    private View normalBar;

    /**
     * Its checked state is recomputed by updateSelectionState from the selection count, and
     * enterEditMode makes it clickable.
     */
    public CheckBox selectAllCheckBox;

    // 选中的会话Thread_id Set
    public HashSet selectedIds;

    // Header Title
    public String contactName;

    // Header subtitle
    public String lastMessageSummary;

    // 是否编辑模式
    public boolean editMode = false;

    // 首次Resume
    private boolean firstResume = true;

    // 是否显示Header区域
    public boolean showHeader = false;

    // Header是否已添加到ListView
    public boolean headerAdded = false;

    // 是否有会话
    private boolean hasItems = false;

    private boolean refreshPending = false;

    /**
     * Recomputed on each onResume from the intent action and read by onBackPressed.
     */
    private boolean fromLauncher;

    // 会话列表Adapter
    public ConversationAdapter adapter;

    // 会话列表
    public ListView listView;

    // 查询会话Handler
    private QueryHandler queryHandler;

    // 查询首条记录
    private AreaCodeHelper conversationCursor;

    // 拦截广播
    private InterceptReceiver intentReceiver;

    // 短信、彩信内容变化观察者
    public ConversationObserver contentObserver;

    /**
     * Runs on the DataThread's looper, with the DataThread as its callback; onResume sends it
     * message 0 on every resume except the first, and onDestroy quits its looper.
     */
    public Handler workerHandler;

    private Thread queryThread;

    /**
     * Visible from initViews until the first updateEmptyState call hides it.
     */
    private View loadingView;

    // 空白图标文字
    private TextView emptyText;

    // 撰写新短信按钮
    private Button composeButton;

    private Handler uiHandler = new MessageHandler(this);

    /**
     * Replaced by a new window each time showPopupMenu runs.
     */
    public PopupWindow popupWindow;

    /**
     * Holds the delete confirmation dialog from the most recent buildDeleteConfirm call.
     */
    private AlertDialog progressDialog = null;

    public Runnable deleteRunnable = new DeleteRunnable(this);

    // 初始化事件处理相关组件（监听、Handler等）
    private void initViews() {
        // Runs first because it also looks up the select-all box and the delete bar that the edit
        // mode methods use.
        initTitleBar();

        // Inflated with no parent, so it is not shown until listView.addHeaderView attaches it.
        headerView = getLayoutInflater().inflate(R.layout.conv_list_header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.header);
        headerTitle = (TextView) headerView.findViewById(R.id.tv);
        headerSubtitle = (TextView) headerView.findViewById(R.id.sub_tv);
        headerView.setOnClickListener(new HeaderClickListener(this));

        // listView receives this adapter only in bindAdapter, which onCreate calls right after
        // initViews.
        adapter = new ConversationAdapter(this, null);
        listView = (ListView) findViewById(R.id.conversation_list);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        emptyText = (TextView) findViewById(R.id.empty_item);
        emptyText.setText("暂无短信记录");
        composeButton = (Button) findViewById(R.id.new_message);
        composeButton.setOnClickListener(new ComposeClickListener(this));

        normalBar = findViewById(R.id.bottom_bar_1);
        loadingView = findViewById(R.id.loading_view);
        // The list stays hidden behind the loading view until updateEmptyState decides between the
        // list and the empty text.
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    // 初始化TitleActionBar
    private void initTitleBar() {
        titleBar = new TitleActionBar(this, false);
        titleBar.setTitle("安管信息");
        titleBar.setLeftButton(1, R.drawable.actionbar_back_icon, new BackClickListener(this));
        titleBar.setConfirmListener(new ConfirmClickListener(this));
        titleBar.setRightButton(TitleActionBar.ACTION_MENU, R.drawable.actionbar_menu_icon, new EditClickListener(this));

        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all);
        selectAllCheckBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

        deleteBar = findViewById(R.id.delete_btn);
    }

    /**
     * Sets the static ConversationListItem.selectionMode together with the field, so list items
     * and this activity agree on the mode. A fresh selectedIds is allocated on every entry, so
     * earlier picks never carry over; outside edit mode the set is null, which is why
     * clickConversation, selectAll and updateSelectionState may only touch it here.
     */
    public void enterEditMode() {
        editMode = true;
        ConversationListItem.selectionMode = true;
        if (headerAdded) {
            listView.removeHeaderView(headerView);
            headerAdded = false;
        }

        titleBar.setEditMode(true);
        titleBar.setEditTitle("批量删除");
        normalBar.setVisibility(View.GONE);
        deleteBar.setVisibility(View.VISIBLE);

        selectedIds = new HashSet();
        selectAllCheckBox.setClickable(true);
    }

    public void exitEditMode() {
        titleBar.setEditMode(false);
        editMode = false;
        ConversationListItem.selectionMode = false;
        deleteBar.setVisibility(View.GONE);
        normalBar.setVisibility(View.VISIBLE);
        // The header comes back only when showHeader is set, so a list that had no header before
        // edit mode still has none.
        if (showHeader && !headerAdded) {
            listView.addHeaderView(headerView);
            headerAdded = true;
        }
        selectAllCheckBox.setChecked(false);
        adapter.clearSelection();
        // From here on selectedIds is null again until the next enterEditMode.
        selectedIds = null;
    }

    public void updateSelectionState() {
        String titleText = getString(R.string.action_bar_title_selected_conversation);
        // Every "X" in the resource text becomes the count, so with 3 threads picked "X" reads
        // "3".
        titleText = titleText.replace("X", selectedIds.size() + "");
        // The box is checked only when at least one thread is picked and every adapter row is
        // picked; with 0 rows and 0 picks it stays unchecked. The count comes from the adapter, so
        // an attached header row is not counted.
        if (selectedIds.size() != 0 && selectedIds.size() == adapter.getCount()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
        titleBar.setEditTitle(titleText);
        adapter.notifyDataSetChanged();
    }

    private void bindAdapter() {
        listView.setAdapter(adapter);
    }

    /**
     * 内容变化通知
     */
    @Override
    public void onSmsChanged(long threadId, boolean clearCache) {
        // Both arguments are ignored; each call posts one msgConversationChanged, so the refresh
        // runs on uiHandler's thread rather than on the caller's.
        uiHandler.sendEmptyMessage(msgConversationChanged);
    }

    /**
     * 查询对话操作
     */
    public void queryConversations() {
        // Starts an asynchronous query with token 0 and no cookie; "read asc" puts unread threads
        // (read = 0) before read ones, and within each group the newest date comes first. If
        // starting the query throws, the exception is caught and no query runs.
        try {
            Uri uri = Conversation.THREADS_SIMPLE_URI;
            queryHandler.startQuery(0, null, uri, Conversation.THREAD_PROJECTION, null, null,
                    " read asc, date desc");
        } catch (Exception e) {
        }
    }

    // 注册拦截BR
    private void registerReceivers() {
        // The null check keeps a second call from registering the receiver again; onDestroy
        // unregisters it.
        if (intentReceiver == null) {
            intentReceiver = new InterceptReceiver(this, null);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.belvatro.safe.msg.intercept");
            intentFilter.addAction("com.belvatro.safe.call.intercept");
            registerReceiver(intentReceiver, intentFilter);
        }
    }

    public void buildDeleteConfirm(int id) {
        // Only id 11 builds a dialog; any other id does nothing.
        switch (id) {
            case 11:
                // Cleared before the dialog appears, so a back press that stopped an earlier batch
                // does not cancel this one at once.
                deleteCancelled = false;
                // The first "X" in the message becomes the selection size, which requires
                // selectedIds to be non-null; confirmDelete checks that before calling here.
                progressDialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.alert_dialog_warning)
                        .setMessage(
                                getResources().getString(R.string.confirm_delete_conversations)
                                        .replaceFirst("X", "" + selectedIds.size()))
                        .setPositiveButton(R.string.alert_dialog_ok,
                                new ConfirmDeleteListener(this))
                        .setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this))
                        .create();
                progressDialog.show();
        }
    }

    // 在指定View下方弹出菜单
    public void showPopupMenu(View anchor) {
        // Builds a new focusable popup sized to its content each time, shows it under the anchor,
        // then wires its items through initMenuItems.
        ViewGroup contentView = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.conv_list_popup_menu, null, true);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor);
        popupWindow.update();
        initMenuItems(contentView);
    }

    // 删除已选会话
    public void deleteSelected() {
        // A null or empty set posts nothing at all.
        if (selectedIds != null && selectedIds.size() > 0) {
            Iterator i = selectedIds.iterator();
            if (i != null) {
                while (i.hasNext()) {
                    // The flag is read before each id, so a back press takes effect between two
                    // deletions; with 5 ids and a cancel seen after 2, two threads are gone, the
                    // other three are dropped from the set and code 7 is posted instead of 5.
                    if (deleteCancelled) {
                        deleteCancelled = false;
                        // The set is cleared while the iterator is still open, but the method
                        // returns at once, so that iterator is never used again.
                        selectedIds.clear();
                        uiHandler.sendEmptyMessage(msgDeleteCancelled);
                        return;
                    }
                    // Each id goes to BlacklistManager in its string form.
                    String id = i.next() + "";
                    BlacklistManager.getInstance(this).deleteConversation(id);
                }
            }
            uiHandler.sendEmptyMessage(msgDeleteDone);
        }
    }

    /**
     * 初始化首条记录的内容
     */
    public void loadFirstConversation() {
        // Uses column 1 as the recipient, column 2 as the date in milliseconds and column 4 as the
        // text appended to the summary.
        Cursor cursor = conversationCursor.queryFirst();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String recipient = cursor.getString(1);
                    // With an empty recipient the contactName field keeps whatever value it had
                    // before.
                    if (!TextUtils.isEmpty(recipient)) {
                        String name = DateFormatter.getContactName(this, recipient);
                        if (TextUtils.isEmpty(name)) {
                            contactName = recipient;
                        } else {
                            contactName = name;
                        }
                    }

                    // A formatted date D and text T give the summary "(D)T".
                    StringBuilder sb = new StringBuilder();
                    sb.append("(");
                    long millis = cursor.getLong(2);
                    String date = DateFormatter.formatDate(this, millis);
                    sb.append(date);
                    sb.append(")");

                    sb.append(cursor.getString(4));
                    lastMessageSummary = sb.toString();

                    // Code 2 reports that the fields above were filled; code 3 below reports that
                    // the cursor was null or had no rows, with a fixed summary text.
                    uiHandler.sendEmptyMessage(2);
                } else {
                    lastMessageSummary = "进入拦截短信的记录";
                    uiHandler.sendEmptyMessage(3);
                }
            } finally {
                // The finally block closes the cursor even when reading a column throws.
                cursor.close();
            }
        } else {
            lastMessageSummary = "进入拦截短信的记录";
            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 打开某一个会话
     */
    public void openConversation(Cursor cursor) {
        try {
            if (cursor != null) {
                // Column 3 is turned into recipient addresses separated by ";".
                String addresses = DateFormatter.getRecipientAddresses(this, cursor.getString(3),
                        true);
                String numbers[] = addresses.split(";");
                String phoneNumber = addresses;
                // This local contactName hides the field of the same name, so opening a thread
                // leaves the header title as it was.
                String contactName;
                int numberCount = numbers.length;
                // For several recipients the names are joined with commas, each falling back to
                // its raw number, so "a;b" with a contact name N for a only gives "N,b";
                // phoneNumber then keeps the whole joined string without normalizing it.
                if (numberCount > 1) {
                    StringBuffer name = new StringBuffer();
                    for (int i = 0; i < numberCount; i++) {
                        if (i != 0) {
                            name.append(",");
                        }
                        String contact = DateFormatter.getContactName(this, numbers[i]);
                        if (TextUtils.isEmpty(contact)) {
                            name.append(numbers[i]);
                        } else {
                            name.append(contact);
                        }
                    }
                    contactName = name.toString();
                } else {
                    // A single number is normalized first, then looked up through
                    // ContactNameResolver, then DateFormatter.getContactName, and the number
                    // itself is used when both return empty.
                    phoneNumber = NumberNormalizer.normalize(phoneNumber);
                    contactName = ContactNameResolver.getInstance(this).resolveName(phoneNumber);
                    if (TextUtils.isEmpty(contactName)) {
                        contactName = DateFormatter.getContactName(this, phoneNumber);
                        if (TextUtils.isEmpty(contactName)) {
                            contactName = phoneNumber;
                        }
                    }

                }
                Intent intent = new Intent();
                intent.setClass(this, ComposeMessageActivity.class);
                intent.putExtra("thread_id", cursor.getString(0));
                intent.putExtra("phone_number", phoneNumber);
                intent.putExtra("contact_name", contactName);
                // A value of 0 in column 6 is passed on as sms_unread = true.
                boolean unread = cursor.getInt(6) == 0;
                if (unread) {
                    intent.putExtra("sms_unread", true);
                } else {
                    intent.putExtra("sms_unread", false);
                }
                // Request code 101 is what onActivityResult checks before querying the list again.
                startActivityForResult(intent, 101);
            }
        } catch (Exception e) {
        }
    }

    // 初始化菜单项显示
    public void initMenuItems(ViewGroup contentView) {
        LinearLayout menuItem = (LinearLayout) contentView.findViewById(R.id.menu_first);
        menuItem.setOnClickListener(new MenuFirstClickListener(this));
        // The first item is hidden when the adapter has no rows; the visibility of the second item
        // is left as the layout sets it.
        if (adapter.getCount() == 0) {
            menuItem.setVisibility(View.GONE);
        } else {
            menuItem.setVisibility(View.VISIBLE);
        }
        menuItem = (LinearLayout) contentView.findViewById(R.id.menu_second);
        menuItem.setOnClickListener(new MenuSecondClickListener(this));
    }

    /**
     * true means there are rows: the list is shown and the empty text hidden, and false does the
     * reverse.
     */
    public void setEmptyState(boolean flag) {
        if (flag) {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void updateEmptyState() {
        // A null adapter takes the else branch and counts as having items.
        if ((adapter != null) && (adapter.getCount() <= 0)) {
            hasItems = false;
            // When the list is empty but showHeader is set, visibility is left unchanged, so the
            // header row stays reachable.
            if (!showHeader) {
                setEmptyState(false);
            }
        } else {
            hasItems = true;
            setEmptyState(true);
        }
        // Runs on both branches, so the loading view is gone after the first call whatever the
        // count.
        loadingView.setVisibility(View.GONE);
    }

    public void startDataThread() {
        // Starts a new plain thread on each call; no reference to it is kept.
        new Thread(new DataThreadRunnable(this)).start();
    }

    public void resolveConversationContacts() {
        // Runs a synchronous query on the calling thread, newest first, and for each thread with
        // exactly one address warms ConversationCache with the normalized number; threads with
        // several addresses are skipped.
        Uri uri = Conversation.THREADS_SIMPLE_URI;
        try {
            final String sortOrder = "date desc";
            Cursor cursor = getContentResolver().query(uri, Conversation.THREAD_PROJECTION, null,
                    null, sortOrder);
            if (cursor != null) {
                try {
                    if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                        do {
                            String addresses = DateFormatter.getRecipientAddresses(this,
                                    cursor.getString(3), true);
                            String numbers[] = addresses.split(";");
                            int numberCount = numbers.length;
                            if (1 == numberCount) {
                                String phoneNumber = addresses;
                                phoneNumber = NumberNormalizer.normalize(phoneNumber);
                                ConversationCache.getInstance(this).prefetch(phoneNumber);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    // Closed in finally so that an exception from a row still releases the cursor
                    // before the outer catch prints it.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 供通用监听器调用: 列表项点击、标题栏确认删除、全选
    public static void clickConversation(ConversationListActivity activity, int position) {
        // Rows whose item is not a Cursor, such as the header view, are ignored.
        Object item = activity.listView.getItemAtPosition(position);
        if (!(item instanceof Cursor)) {
            return;
        }
        Cursor cursor = (Cursor) item;
        if (activity.editMode) {
            // In edit mode a click flips the thread's selected flag and keeps selectedIds in step
            // with it; this relies on selectedIds being non-null, which enterEditMode guarantees.
            Conversation conversation = Conversation.fromCursor(activity, cursor);
            conversation.setSelected(!conversation.isSelected());
            if (conversation.isSelected()) {
                activity.selectedIds.add(conversation.getThreadId());
            } else {
                activity.selectedIds.remove(conversation.getThreadId());
            }
            activity.updateSelectionState();
        } else {
            activity.openConversation(cursor);
        }
    }

    public static void confirmDelete(ConversationListActivity activity) {
        // With nothing selected (null or empty set) a toast asks the user to pick conversations
        // and no dialog is built.
        if (activity.selectedIds != null && activity.selectedIds.size() > 0) {
            activity.buildDeleteConfirm(11);
        } else {
            ToastUtil.showText(activity, "请选择要删除的会话");
        }
    }

    public static void selectAll(ConversationListActivity activity) {
        Cursor cursor = activity.adapter.getCursor();
        // When the box is checked, every row of the cursor is marked and its thread id added; the
        // cursor is left past its last row. A null or empty cursor, or an unchecked box, falls
        // into the clearing branch instead.
        if (activity.selectAllCheckBox.isChecked() && cursor != null && cursor.moveToFirst()) {
            do {
                Conversation conversation = Conversation.fromCursor(activity, cursor);
                conversation.setSelected(true);
                activity.selectedIds.add(conversation.getThreadId());
            } while (cursor.moveToNext());
        } else {
            activity.adapter.clearSelection();
            activity.selectedIds.clear();
        }
        // Recomputes the box from the real count, so checking it on an empty list leaves it
        // unchecked again.
        activity.updateSelectionState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the thread opened with request code 101 triggers a new
        // query.
        if (resultCode == RESULT_OK && requestCode == 101) {
            queryConversations();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 如果从Launcher进入该页面，按返回键时回到Launcher主页
    @Override
    public void onBackPressed() {
        // When opened from the launcher, the home screen is started before finishing; otherwise
        // the activity just finishes.
        if (fromLauncher) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ToastUtil.startActivitySafely(this, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Both ways of reading the SDK level must reach KITKAT, and a failure while reading
            // them also ends the activity.
            if (ToastUtil.getSdkInt() < Build.VERSION_CODES.KITKAT || Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.KITKAT) {
                // SDK版本小于19时，直接退出
                finish();
                return;
            }
        } catch (Exception e) {
            // 异常时直接退出
            finish();
            return;
        }

        // The flag is static, so it is reset here in case an earlier instance left it set.
        ConversationListItem.selectionMode = false;

        Uri data = getIntent().getData();
        // An intent that carries data is forwarded to CreateMessageActivity and this activity
        // finishes, so none of the setup in the else branch runs and fields such as
        // contentObserver and workerHandler stay null.
        if (data != null) {// 跳转至新建短信页面
            Intent intent = new Intent(this, CreateMessageActivity.class);
            intent.setData(data);
            // The message text of the SENDTO (sms_body, EXTRA_TEXT) goes along.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        } else {
            AppInitializer.init(this);
            SmsAppConfig.getInstance(getApplicationContext());

            setContentView(R.layout.conv_list_screen);
            initViews();
            bindAdapter();
            // queryHandler must exist before queryConversations is called.
            queryHandler = new QueryHandler(this, getContentResolver());
            conversationCursor = new AreaCodeHelper(this);
            registerReceivers();
            contentObserver = new ConversationObserver(this, null);
            // The observer watches both URIs and their descendants, since the second argument is
            // true.
            if (getContentResolver() != null) {
                getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                        contentObserver);
                getContentResolver().registerContentObserver(Uri.parse("content://mms/"), true,
                        contentObserver);
            }

            // The thread is started before its looper is asked for and wrapped in workerHandler.
            DataThread dataThread = new DataThread(this, "datathread");
            dataThread.start();
            workerHandler = new Handler(dataThread.getLooper(), dataThread);

            // Posted rather than run directly, so InitRunnable runs after onCreate has returned.
            uiHandler.post(new InitRunnable(this));

            DateFormatter.init(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        if (intentReceiver != null) {
            unregisterReceiver(intentReceiver);
        }

        // Quitting the looper ends the DataThread's message loop.
        if ((workerHandler != null) && (workerHandler.getLooper() != null)) {
            workerHandler.getLooper().quit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back during a pending operation reported by the observer sets deleteCancelled
                // and unchecks select-all, and the key is consumed. Otherwise, in edit mode it
                // only leaves edit mode; in any other case the default handling runs, which leads
                // to onBackPressed.
                boolean isPending = false;
                if (this.contentObserver != null) {
                    isPending = ConversationObserver.isPending(this.contentObserver);
                }
                if (isPending) {
                    deleteCancelled = true;
                    selectAllCheckBox.setChecked(false);

                    return true;
                } else if (this.contentObserver != null && titleBar.isEditMode()) {
                    exitEditMode();
                    return true;
                }
            }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onResume reads its extras and action rather than those of
        // the first launch.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (contentObserver != null) {
            // Paused here and resumed in onResume, so changes that arrive while the activity is in
            // the background are handled by the observer in its paused state.
            contentObserver.setPaused(true);
        }
    }

    // 恢复ContentObserver, 刷新数据等
    @Override
    protected void onResume() {
        super.onResume();

        if (ToastUtil.getSdkInt() >= Build.VERSION_CODES.KITKAT) {
            ConversationListItem.selectionMode = editMode;

            contentObserver.setPaused(false);

            Intent intent = getIntent();
            if ((intent != null) && intent.getBooleanExtra("from_notify", false)) {
                startService(new Intent(this, NotifyUnReadSmsService.class));
            }
            // Recomputed on every resume, so the latest intent decides what back does.
            fromLauncher = "from_launcher".equals(getIntent().getAction());

            // The first resume is skipped because onCreate has already posted InitRunnable; every
            // later resume asks the worker thread with message 0.
            if (firstResume) {
                firstResume = false;
            } else {
                workerHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onStart() {
        // Registered in onStart and removed in onStop, so onSmsChanged arrives only while the
        // activity is started.
        SmsAppConfig.getInstance(getApplicationContext()).addListener(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        SmsAppConfig.getInstance(getApplicationContext()).removeListener(this);
        super.onStop();
    }

}
