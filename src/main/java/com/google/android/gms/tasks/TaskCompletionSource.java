/*
 * Passes a result or an exception to the one TaskImpl it owns: the set methods throw
 * IllegalStateException once that task is complete, while the try methods return false instead.
 */
package com.google.android.gms.tasks;

/**
 * 任务完成源，将结果或异常转交给内部任务。
 *
 * @param <TResult>
 */
public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult>
            task = new TaskImpl<TResult>();

    public TaskCompletionSource() {
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public boolean trySetException(Exception exception) {
        return task.trySetException(exception);
    }

}
