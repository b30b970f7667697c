package com.google.android.gms.c;

import java.util.Queue;

 final class d<TResult> {

    private final Object a = new Object();
    private Queue<c_2<TResult>> b;
    private boolean c;

    /**
     * 依次取出并执行队列中的回调，同一时间只有一个调用者在执行。
     */
    public final void a(a_2<TResult> taskResult) {
        c_2<TResult> next;
        synchronized (a) {
            if (b == null || c) {
                return;
            }
            c = true;
        }
        while (true) {
            synchronized (a) {
                next = b.poll();
                if (next == null) {
                    c = false;

                    return;
                }
            }
            next.a(taskResult);
        }
    }
}
