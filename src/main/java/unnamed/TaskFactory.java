package unnamed;

import android.os.Bundle;

import com.belvatro.coreservice.bgtask.LocalBgTask;

/**
 * Builds a local background task from its tag, which is the task's class name. An unknown tag
 * gives null.
 */
public class TaskFactory {
    public static LocalBgTask createTask(String tag, Bundle data) {
        try {
            Class<?> cls = Class.forName(tag);
            if (LocalBgTask.class.isAssignableFrom(cls)) {
                try {
                    return (LocalBgTask) cls.getConstructor(Bundle.class).newInstance(data);
                } catch (NoSuchMethodException e) {
                    return (LocalBgTask) cls.getConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
