package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment tab (type 4 all, 2 good, 1 ordinary, 0 bad): the comments so far, "more" while the
 * server has more pages (load state 1), and a button to write a comment.
 */
public class CommentTab extends TabItem {
    private static final String[] LEVELS = {"差评", "一般", "好评"};
    private final SoftwareCommentActivity owner;
    private final int type;
    private List comments;
    private int loadState;
    private Button more;
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() { return comments == null ? 0 : comments.size(); }
        public Object getItem(int position) { return comments.get(position); }
        public long getItemId(int position) { return position; }

        public View getView(int position, View row, ViewGroup parent) {
            TextView t = row instanceof TextView ? (TextView) row : new TextView(owner);
            CommentItem c = (CommentItem) comments.get(position);
            String level = c.score >= 0 && c.score < LEVELS.length ? LEVELS[c.score] : "";
            t.setText(c.userName + "  " + level + "  " + c.date + "\n" + c.content + "\n" + c.device + " " + c.version);
            return t;
        }
    };

    public CommentTab(List comments, SoftwareCommentActivity owner, int type) {
        this.comments = comments;
        this.owner = owner;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void updateData(List list) {
        comments = new ArrayList(list);
        adapter.notifyDataSetChanged();
    }

    /** 0: every page is here; 1: more can be fetched. */
    public void setLoadState(int state) {
        loadState = state;
        if (more != null) {
            more.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(owner);
        root.setOrientation(LinearLayout.VERTICAL);
        Button write = new Button(owner);
        write.setText("我要评论");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.setPagerBackground(0);
            }
        });
        root.addView(write);
        ListView list = new ListView(owner);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        more = new Button(owner);
        more.setText("加载更多");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.setPagerBackground(1);
            }
        });
        root.addView(more);
        setLoadState(loadState);
        return root;
    }
}
