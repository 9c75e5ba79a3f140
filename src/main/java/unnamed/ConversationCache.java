package unnamed;

import android.content.Context;

import com.belvatro.safe.sms.data.Conversation;
import com.belvatro.safe.sms.data.ContactManager;

import java.util.HashMap;

/**
 * The SMS app's conversations, one object per thread id (Conversation.fromCursor refreshes a
 * cached one in place), and the contacts of the threads' numbers looked up ahead of drawing.
 */
public class ConversationCache {
    private static final HashMap<Long, Conversation> conversations = new HashMap<Long, Conversation>();
    private static ConversationCache instance;
    private final Context context;

    private ConversationCache(Context context) {
        this.context = context;
    }

    public static synchronized Conversation get(long threadId) {
        return conversations.get(threadId);
    }

    public static synchronized void put(Conversation conversation) {
        conversations.put(conversation.getThreadId(), conversation);
    }

    public static synchronized ConversationCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConversationCache(app);
        }
        return instance;
    }

    public static ConversationCache get(Context context) {
        return getInstance(context);
    }

    /** Starts looking up the contact of a thread's number (ContactManager keeps it). */
    public void prefetch(String number) {
        ContactManager.getInstance().getContactList(context, number);
    }

    public void add(String number) {
        prefetch(number);
    }
}
