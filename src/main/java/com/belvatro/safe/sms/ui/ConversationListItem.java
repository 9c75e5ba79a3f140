package com.belvatro.safe.sms.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.data.ContactManager.ContactList;
import com.belvatro.safe.sms.data.Conversation;

import unnamed.BlacklistManager;
import unnamed.ContactListListener;
import unnamed.DateFormatter;
import unnamed.DebugLog;
import unnamed.RefreshRunnable;

/**
 * 具体会话列表项联系目标，信息摘要和时间等
 */
public class ConversationListItem extends LinearLayout implements Checkable, ContactListListener {

    /**
     * Shared by all rows and loaded once, by the first item constructed.
     */
    private static Drawable defaultAvatar;

    private Conversation conversation;

    private Context context;

    public ImageView avatarView;

    public TextView unreadCountView;

    // 联系人标题
    public TextView titleView;

    // 会话时间
    public TextView dateView;

    // 短信发送失败图标及状态
    public ImageView flagIcon;

    // 黑名单标识
    public TextView statusView;

    // 短信摘要
    public TextView snippetView;

    // 选中CheckBox
    public CheckBox selectCheckBox;

    private Handler handler;

    /**
     * Static and written by ConversationListActivity, so every row shows or hides its checkbox
     * together.
     */
    public static boolean selectionMode = false;

    public ConversationListItem(Context context) {
        super(context);

        // Bound to the constructing thread; onContactListChanged posts the refresh back onto it.
        handler = new Handler();
        this.context = context;

        if (defaultAvatar == null) {
            DebugLog.log("Load default avatar icon.");
            defaultAvatar = context.getResources().getDrawable(R.drawable.default_avatar);
        }
    }

    public ConversationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler();
        this.context = context;

        if (defaultAvatar == null) {
            DebugLog.log("Load default avatar icon.");
            defaultAvatar = context.getResources().getDrawable(R.drawable.default_avatar);
        }
    }

    public static void refresh(ConversationListItem conversationListItem) {
        conversationListItem.bindView();
    }

    /**
     * Requires setConversation and onFinishInflate to have run, since every view and conversation
     * is dereferenced.
     */
    private void bindView() {
        titleView.setText(buildTitle());
        snippetView.setText(conversation.snippet);
        dateView.setText(DateFormatter.formatShortDate(context, conversation.date));
        Drawable avatar = conversation.contacts.getAvatar(getContext(), defaultAvatar);
        avatarView.setImageDrawable(avatar);

        if (conversation.read) {
            int count = BlacklistManager.getUnreadCount(context, "" + conversation.threadId);
            if (count > 0) {
                unreadCountView.setText(Integer.toString(count));
                unreadCountView.setVisibility(View.VISIBLE);
                titleView.setTextColor(context.getResources().getColor(
                        R.color.conv_item_new_text_color));
            } else {
                unreadCountView.setVisibility(View.GONE);
                titleView.setTextColor(context.getResources().getColor(
                        R.color.conv_item_normal_text_color));
            }
        } else {
            unreadCountView.setVisibility(View.GONE);
            titleView.setTextColor(context.getResources()
                    .getColor(R.color.conv_item_normal_text_color));
        }

        String snippet = conversation.snippet;
        // An empty snippet shows the no_subject_view text instead.
        if (TextUtils.isEmpty(snippet)) {
            snippet = context.getString(R.string.no_subject_view);
        }
        snippetView.setText(snippet);
        // 黑名单
        if (conversation.isBlocked(context)) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        // 发送异常
        if (conversation.hasError) {
            flagIcon.setVisibility(View.VISIBLE);
        } else {
            flagIcon.setVisibility(View.GONE);
        }

        // 选择模式
        if (selectionMode == true) {
            selectCheckBox.setVisibility(View.VISIBLE);
            if (conversation.isSelected()) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
        } else {
            selectCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * 联系人名称，消息数大于0时附加消息数
     */
    private String buildTitle() {
        // The count string must parse as an int, or this throws. With contacts A and B and count
        // "5" the title is "A,B(5)". Count "0" gives "A,B".
        if (Integer.parseInt(conversation.getMessageCountString()) > 0) {
            return conversation.contacts.formatNames(",") + "("
                    + conversation.getMessageCountString() + ")";
        } else {
            return conversation.contacts.formatNames(",");
        }
    }

    /**
     * Detaches this row from contact updates. setConversation attaches it again.
     */
    public void clearListener() {
        conversation.contacts.setListener(null);
    }

    /**
     * 联系人处理回调
     */
    @Override
    public void onContactListChanged(final ContactList updated) {
        handler.post(new RefreshRunnable(this));
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        // The listener is attached before binding, so later contact changes refresh this row.
        this.conversation.contacts.setListener(this);
        bindView();
    }

    /**
     * 实现Checkable相关逻辑
     */
    @Override
    public boolean isChecked() {
        // Checked state lives in the Conversation, not the view, so it follows the data when rows
        // are rebound.
        return conversation.isSelected();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.avatarView = (ImageView) findViewById(R.id.avatar);
        this.titleView = (TextView) findViewById(R.id.title);
        this.statusView = (TextView) findViewById(R.id.status);
        this.snippetView = (TextView) findViewById(R.id.sub_title);
        this.dateView = (TextView) findViewById(R.id.date);
        this.flagIcon = (ImageView) findViewById(R.id.flag);
        this.selectCheckBox = (CheckBox) findViewById(R.id.item_checkbox);
        this.unreadCountView = (TextView) findViewById(R.id.unread_count);
    }

    @Override
    public void setChecked(boolean checked) {
        conversation.setSelected(checked);
    }

    @Override
    public void toggle() {
        conversation.setSelected(!conversation.isSelected());
    }

}
