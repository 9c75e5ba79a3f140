package unnamed;

/** One common service number: who it is and the number. */
public class CodeItem {
    public String name;
    public String number;

    public CodeItem(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
