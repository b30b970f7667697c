package com.google.android.gms.c;

/**
 * 任务完成源，将结果或异常转交给内部任务。
 *
 * @param <TResult>
 */
public class b_2<TResult> {

    private final e<TResult>
            a = new e<TResult>();

    public b_2() {
    }

    public void a(TResult result) {
        a.a(result);
    }

    public boolean b(TResult result) {
        return a.b(result);
    }

    public void a(Exception exception) {
        a.a(exception);
    }

    public boolean b(Exception exception) {
        return a.b(exception);
    }

}
