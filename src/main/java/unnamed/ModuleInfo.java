package unnamed;

import java.util.ArrayList;

/** A group of common service numbers (CodeItem): its name and its numbers, under both field names. */
public class ModuleInfo {
    public String name;
    public String title;
    public ArrayList items;
    public ArrayList codes;

    public ModuleInfo(String name, ArrayList items) {
        this.name = name;
        this.title = name;
        this.items = items;
        this.codes = items;
    }
}
