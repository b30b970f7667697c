package com.google.android.gms.c;

/**
 * 任务：由 e 完成。
 *
 * @param <TResult>
 */
public abstract class a_2<TResult> {
}
