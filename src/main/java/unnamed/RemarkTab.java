package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.softwaremanage.ui.AppReportActivity;
import com.belvatro.safe.softwaremanage.ui.AppScroeActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's details: version, size, install time, description, score and comment counts, with
 * buttons to read comments, rate, report and uninstall it.
 */
public class RemarkTab extends InfoTab {
    public RemarkTab(SoftwareInfoActivity owner) {
        super(owner);
    }

    @Override
    protected String emptyText() {
        return "";
    }

    @Override
    protected void fill() {
        final AppInfo app = owner.appInfo;
        if (app == null) {
            line("没有这个软件的信息");
            return;
        }
        line("版本：" + app.version);
        line("大小：" + ToastUtil.formatSize(app.getFilesize(), 2));
        if (owner.isInstalled) {
            line("安装时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(app.getInstalltime())));
        }
        if (app.getDes() != null && app.getDes().length() > 0) {
            line("简介：" + app.getDes());
        }
        line("评分：" + app.getScore() + "（" + app.getScorecount() + "人）  评论：" + app.getCommentcount() + "条");
        LinearLayout buttons = new LinearLayout(owner);
        lines.addView(buttons);
        button(buttons, "查看评论", SoftwareCommentActivity.class);
        button(buttons, "评分", AppScroeActivity.class);
        button(buttons, "举报", AppReportActivity.class);
        if (owner.isInstalled) {
            Button uninstall = new Button(owner);
            uninstall.setText("卸载");
            uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + owner.packageName)));
                }
            });
            buttons.addView(uninstall);
        }
    }

    private void button(LinearLayout parent, String text, final Class<?> screen) {
        Button b = new Button(owner);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(owner, screen);
                intent.putExtra("pname", owner.packageName);
                intent.putExtra("name", owner.appInfo.loadLabel(null));
                owner.startActivity(intent);
            }
        });
        parent.addView(b);
    }
}
