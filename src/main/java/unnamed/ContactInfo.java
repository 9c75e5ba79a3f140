package unnamed;

/** A contact in a picker list: name, number and the key it is sorted by. */
public class ContactInfo {
    public String name;
    public String number;
    public String sortKey;
}
