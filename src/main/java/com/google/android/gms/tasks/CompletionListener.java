package com.google.android.gms.tasks;

/**
 * 任务完成时由 CompletionListenerQueue 依次调用的回调。
 *
 * @param <TResult>
 */
interface CompletionListener<TResult> {

    /**
     * Runs outside the queue's lock, on the thread that calls flush.
     */
    void onComplete(Task<TResult> task);
}
