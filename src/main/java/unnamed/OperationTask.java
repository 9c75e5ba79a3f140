package unnamed;

import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

/**
 * Loads the secret file box's list (ListSecretFileActivity): operation 1 on opening, 2 after a
 * change, 3 after files were added (the screen then tells where they are kept).
 */
public class OperationTask implements Runnable {
    private final ListSecretFileActivity activity;
    private final int operation;

    public OperationTask(ListSecretFileActivity activity, int operation) {
        this.activity = activity;
        this.operation = operation;
    }

    public void run() {
        synchronized (activity) {
            SecretDirectory.refresh();
            ListSecretFileActivity.setFileList(SecretDirectory.listTree(SecretDirectory.FILE));
            ListSecretFileActivity.setInfoMap(SecretDirectory.infoTree(SecretDirectory.FILE));
        }
        ListSecretFileActivity.getHandler(activity).obtainMessage(operation == 3 ? 3 : 1, operation, 0).sendToTarget();
    }
}
