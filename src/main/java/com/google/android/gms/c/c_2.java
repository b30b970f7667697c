package com.google.android.gms.c;

/**
 * 任务完成时由 d 依次调用的回调。
 *
 * @param <TResult>
 */
interface c_2<TResult> {

    void a(a_2<TResult> task);
}
