/*
 * Builds an in-memory record of one message thread from a threads cursor that follows
 * THREAD_PROJECTION's column order. fromCursor looks the thread id up in ConversationCache: on a
 * miss it builds and caches a new instance, and on a hit it refreshes the cached one through
 * updateFromCursor. Thread id, selection, URI and blocked-state accessors synchronize on the
 * instance, and the blocked check goes to the application's SmsAppConfig.
 */
package com.belvatro.safe.sms.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Threads;
import android.text.TextUtils;

import com.belvatro.safe.R;
import unnamed.DateFormatter;
import unnamed.ConversationCache;
import unnamed.SmsAppConfig;

public class Conversation {
    public static final Uri THREADS_SIMPLE_URI = Threads.CONTENT_URI
            .buildUpon().appendQueryParameter("simple", "true").build();
    /**
     * Column order is relied on by index in fromCursor and updateFromCursor: 0 id, 1 date, 2
     * count, 3 recipient ids, 4 and 5 snippet and charset, 6 read, 7 error. HAS_ATTACHMENT at
     * index 8 is never read, and reordering earlier columns would misassign every field.
     */
    public static final String[] THREAD_PROJECTION =
            { Threads._ID, Threads.DATE, Threads.MESSAGE_COUNT,
            Threads.RECIPIENT_IDS, Threads.SNIPPET, Threads.SNIPPET_CHARSET,
            Threads.READ, Threads.ERROR, Threads.HAS_ATTACHMENT };

    public static final String[] READ_PROJECTION =
            { Threads._ID, Threads.READ };

    public static final Uri CONVERSATIONS_URI = Uri
            .parse("content://mms-sms/conversations");
    public static final Uri CONVERSATIONS_SIMPLE_URI = CONVERSATIONS_URI
            .buildUpon().appendQueryParameter("simple", "true").build();

    static boolean initialized;

    static Object lock = new Object();

    public ContactManager.ContactList contacts;
    public String recipientIds;
    public String snippet;
    public long threadId;
    public long date;
    public long messageCount;
    public boolean read;
    public boolean hasError;

    private boolean selected;

    /**
     * The cursor must already be positioned on a row. On a cache hit the existing object is
     * mutated in place, so every holder of that instance sees the new values.
     */
    public static Conversation fromCursor(Context context, Cursor c) {
        long threadId = c.getLong(0);
        Conversation conv = ConversationCache.get(threadId);
        if (conv == null) {
            conv = new Conversation();
            conv.threadId = threadId;
            conv.date = c.getLong(1);
            conv.messageCount = c.getLong(2);
            conv.snippet = DateFormatter.readSnippet(c, 4, 5);
            conv.recipientIds = c.getString(3);
            conv.contacts = ContactManager.getInstance().getContactList(context,
                    DateFormatter.getRecipientAddresses(context, conv.recipientIds, true));
            conv.read = c.getInt(6) == 0;
            // Any positive error value counts, so an error column of 2 gives hasError true and 0
            // gives false.
            conv.hasError = c.getInt(7) > 0;
            ConversationCache.put(conv);
        } else {
            updateFromCursor(context, conv, c, false);
        }
        return conv;
    }

    private static void updateFromCursor(Context context, Conversation conv,
            Cursor cursor, boolean fireChange) {
        synchronized (conv) {
            conv.threadId = cursor.getLong(0);
            conv.date = cursor.getLong(1);
            conv.messageCount = cursor.getLong(2);
            String snippet = DateFormatter.readSnippet(cursor, 4, 5);
            // Only refreshes substitute the placeholder text for a null or empty snippet; a newly
            // built conversation keeps whatever readSnippet returned.
            if (TextUtils.isEmpty(snippet)) {
                snippet = context.getString(R.string.sms_empty_snippet);
            }
            conv.snippet = snippet;
            conv.read = cursor.getInt(6) == 0;
            conv.hasError = cursor.getInt(7) > 0;

        }
        // Contacts are not rebuilt here, so a cached conversation keeps the contact list resolved
        // when it was first created.
        conv.recipientIds = cursor.getString(3);
    }

    public String getMessageCountString() {
        return String.valueOf(messageCount);
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public synchronized void setSelected(boolean selected) {
        this.selected = selected;
    }

    public synchronized boolean isBlocked(Context context) {
        // Thread ids of zero or below are never reported as blocked, and no config lookup is made
        // for them.
        if (threadId <= 0)
            return false;
        return SmsAppConfig.getInstance(context.getApplicationContext()).containsThread(threadId);
    }

    public synchronized Uri getUri() {
        // A thread id of 42 yields the threads content URI with 42 appended, while an id of zero
        // or below yields null.
        if (threadId <= 0)
            return null;
        return ContentUris.withAppendedId(Threads.CONTENT_URI, threadId);
    }

    public synchronized long getThreadId() {
        return threadId;
    }

    public synchronized boolean isSelected() {
        return selected;
    }
}
