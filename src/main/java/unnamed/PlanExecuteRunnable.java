package unnamed;

import android.telephony.SmsManager;

import com.belvatro.safe.service.PlanTaskService;

import java.util.ArrayList;

/** Sends a group-SMS plan (type 4): the message in edata2 to each number listed in edata1. */
public class PlanExecuteRunnable implements Runnable {
    private final PlanTaskService service;
    private final PlanItem plan;

    public PlanExecuteRunnable(PlanTaskService service, PlanItem plan) {
        this.service = service;
        this.plan = plan;
    }

    public void run() {
        String message = plan.getExtraData2();
        String recipients = plan.getExtraData1();
        if (message == null || message.length() == 0 || recipients == null) {
            return;
        }
        SmsManager sms = SmsManager.getDefault();
        int sent = 0;
        for (String number : recipients.split(",")) {
            number = number.trim();
            if (number.length() < 2) {
                continue;
            }
            try {
                ArrayList<String> parts = sms.divideMessage(message);
                sms.sendMultipartTextMessage(number, null, parts, null, null);
                sent++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PlanTaskService.writeActionLogFor(service, plan, "已向" + sent + "个号码发送短信：", message);
    }
}
