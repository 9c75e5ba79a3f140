package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.vipcenter.VipSetSecretQuestionActivity;

import java.util.Map;

/** A question picked from the list: it becomes the shown question and the list closes. */
public class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    private final VipSetSecretQuestionActivity activity;
    private final TextView showView;

    public QuestionItemClickListener(VipSetSecretQuestionActivity activity, TextView showView) {
        this.activity = activity;
        this.showView = showView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showView.setText((String) ((Map) VipSetSecretQuestionActivity.getQuestions(activity).get(position)).get("title"));
        PopupWindow popup = VipSetSecretQuestionActivity.getQuestionPopup(activity);
        if (popup != null) popup.dismiss();
        VipSetSecretQuestionActivity.setQuestionPopup(activity, null);
    }
}
