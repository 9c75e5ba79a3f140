package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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

    /**
     * The groups of common numbers shipped in assets/common_codes.txt: a "#name" line opens a
     * group, each "name,number" line adds a number to it.
     */
    public static ArrayList loadAll(Context context) {
        ArrayList modules = new ArrayList();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("common_codes.txt"), "UTF-8"));
            ModuleInfo module = null;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.startsWith("#")) {
                    module = new ModuleInfo(line.substring(1), new ArrayList());
                    modules.add(module);
                } else if (module != null && line.indexOf(',') > 0) {
                    module.items.add(new CodeItem(line.substring(0, line.indexOf(',')), line.substring(line.indexOf(',') + 1)));
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modules;
    }
}
