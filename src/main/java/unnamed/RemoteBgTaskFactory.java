package unnamed;

import android.os.Bundle;

import com.belvatro.coreservice.bgtask.RemoteBgTask;

/**
 * Builds a remote background task from its tag, the class name of a RemoteBgTask with a Bundle
 * constructor. An unknown tag gives null.
 */
public class RemoteBgTaskFactory {
    public static RemoteBgTask createTask(String tag, Bundle data) {
        try {
            Class<?> cls = Class.forName(tag);
            if (RemoteBgTask.class.isAssignableFrom(cls)) {
                return (RemoteBgTask) cls.getConstructor(Bundle.class).newInstance(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
