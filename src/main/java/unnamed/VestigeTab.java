package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the residue screen: files left behind (found off the main thread), each with a box,
 * and a button that deletes the chosen ones.
 */
abstract class VestigeTab extends TabItem {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<File> found = new ArrayList<File>();
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private LinearLayout rows;
    private TextView summary;

    /** What this tab finds. */
    protected abstract List<File> find();

    /** How one finding is named. */
    protected abstract String describe(File f);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        summary = new TextView(getActivity());
        summary.setText("正在扫描…");
        root.addView(summary);
        ScrollView scroll = new ScrollView(getActivity());
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button clean = new Button(getActivity());
        clean.setText("清理");
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChosen();
            }
        });
        root.addView(clean);
        scan();
        return root;
    }

    private void scan() {
        new Thread() {
            @Override
            public void run() {
                final List<File> files = find();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        show(files);
                    }
                });
            }
        }.start();
    }

    private void show(List<File> files) {
        found.clear();
        found.addAll(files);
        boxes.clear();
        if (rows == null || getActivity() == null) {
            return;
        }
        rows.removeAllViews();
        for (File f : found) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(describe(f));
            box.setChecked(true);
            boxes.add(box);
            rows.addView(box);
        }
        summary.setText("共发现" + found.size() + "项");
    }

    private void deleteChosen() {
        int n = 0;
        List<File> left = new ArrayList<File>();
        for (int i = 0; i < found.size(); i++) {
            if (boxes.get(i).isChecked() && delete(found.get(i))) {
                n++;
            } else {
                left.add(found.get(i));
            }
        }
        Toast.makeText(getActivity(), "已清理" + n + "项", Toast.LENGTH_SHORT).show();
        show(left);
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }
}
