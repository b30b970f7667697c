/*
 * Completes once, with either a result or an exception. Every setter ends in tryComplete, which
 * marks the task complete and stores both fields under the lock (one of them null), then flushes
 * the listener queue outside it.
 */
package com.google.android.gms.tasks;

/**
 * TaskCompletionSource 所完成的任务：结果或异常只能设置一次。
 *
 * @param <TResult>
 */
final class TaskImpl<TResult> extends Task<TResult> {

    private final Object lock = new Object();
    private final CompletionListenerQueue<TResult> listenerQueue = new CompletionListenerQueue<TResult>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public final void setResult(TResult result) {
        // The set methods only turn the try methods' false into an IllegalStateException, so all
        // four share one rule.
        if (!trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final boolean trySetResult(TResult result) {
        return tryComplete(result, null);
    }

    public final void setException(Exception exception) {
        if (!trySetException(exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final boolean trySetException(Exception exception) {
        return tryComplete(null, exception);
    }

    /**
     * 仅在任务尚未完成时保存结果或异常，然后依次执行等待中的回调。
     */
    private boolean tryComplete(TResult result, Exception exception) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
        }
        // Reached only by the first completion, since every later call returns false above; the
        // flush runs after the lock is released, so listeners never run while it is held.
        listenerQueue.flush(this);
        return true;
    }
}
