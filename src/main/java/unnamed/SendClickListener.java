package unnamed;

import java.util.Map;

/** Listener for a send button, built by many screens: see OwnerListener. */
public class SendClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PickproofSendOrder", "sendOrder"); }
    static { ACTIONS.put("FestivalSmsContact", "sendFor"); }
    static { ACTIONS.put("ComposeMessageActivity", "send"); }
    static { ACTIONS.put("CreateMessageActivity", "send"); }
    static { ACTIONS.put("VipMsgThread", "send"); }

    public SendClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
