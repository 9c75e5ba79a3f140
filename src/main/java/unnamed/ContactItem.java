package unnamed;

/** A contact phone as the new-message screen matches it: id, name, number and pinyin keywords. */
public class ContactItem {
    public String id;
    public String name;
    public String number;
    public String keywords;
}
