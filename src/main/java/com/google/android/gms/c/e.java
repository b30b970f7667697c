package com.google.android.gms.c;

/**
 * b_2 所完成的任务：结果或异常只能设置一次。
 *
 * @param <TResult>
 */
final class e<TResult> extends a_2<TResult> {

    private final Object a = new Object();
    private final d<TResult> b = new d<TResult>();
    private boolean c;
    private TResult d;
    private Exception f;

    public final void a(TResult result) {
        if (!b(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final boolean b(TResult result) {
        return a(result, null);
    }

    public final void a(Exception exception) {
        if (!b(exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final boolean b(Exception exception) {
        return a(null, exception);
    }

    /**
     * 仅在任务尚未完成时保存结果或异常，然后依次执行等待中的回调。
     */
    private boolean a(TResult result, Exception exception) {
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            d = result;
            f = exception;
        }
        b.a(this);
        return true;
    }
}
