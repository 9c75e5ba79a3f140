package unnamed;

/** One MMS of a conversation on its way into the blocked records. */
public class MmsItem {
    public long id;
    public Long date;
    public String body;
    public String rawBody;
    public int tag;
}
