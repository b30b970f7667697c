/*
 * Runs the queued completion listeners one at a time, each outside the lock, for a given task; the
 * flushing flag makes any flush that starts while another is running return at once. A null queue
 * means nothing runs.
 */
package com.google.android.gms.tasks;

import java.util.Queue;

 final class CompletionListenerQueue<TResult> {

    private final Object lock = new Object();
    private Queue<CompletionListener<TResult>> queue;
    private boolean flushing;

    /**
     * 依次取出并执行队列中的回调，同一时间只有一个调用者在执行。
     */
    public final void flush(Task<TResult> taskResult) {
        CompletionListener<TResult> next;
        synchronized (lock) {
            if (queue == null || flushing) {
                return;
            }
            flushing = true;
        }
        while (true) {
            synchronized (lock) {
                next = queue.poll();
                if (next == null) {
                    flushing = false;

                    return;
                }
            }
            // Called outside the lock so other threads are not held while it runs; a flush started
            // from inside it returns at once because flushing is still true.
            next.onComplete(taskResult);
        }
    }
}
