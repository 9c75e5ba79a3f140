package unnamed;

/** Told by the recipient editor which recipient (its label: a name or a number) was removed. */
public interface RecipientListener {
    void removeRecipient(String recipient);
}
