package unnamed;

import android.os.Bundle;

import com.belvatro.coreservice.bgtask.IBgTask$Stub;
import com.belvatro.coreservice.bgtask.RemoteBgTask;

/**
 * The binder a remote task is handed out as: each getter reads the task's current fields.
 */
public class RemoteBgTaskBinder extends IBgTask$Stub {
    private final RemoteBgTask task;

    public RemoteBgTaskBinder(RemoteBgTask task) {
        this.task = task;
    }

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
    }

    @Override
    public String getTag() {
        return task.getTag();
    }

    @Override
    public Bundle getData() {
        return task.getData();
    }

    @Override
    public int getState() {
        return task.mState;
    }

    @Override
    public int getProgressId() {
        return task.mProgressId;
    }

    @Override
    public int getProgress() {
        return task.mProgress;
    }

    @Override
    public int getTotal() {
        return task.mTotal;
    }

    @Override
    public long getCreateTime() {
        return task.mCreateTime;
    }

    @Override
    public long getFinishedTime() {
        return task.mFinishTime;
    }
}
