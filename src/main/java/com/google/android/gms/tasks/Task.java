package com.google.android.gms.tasks;

/**
 * 任务：由 TaskImpl 完成。
 *
 * @param <TResult>
 */
public abstract class Task<TResult> {
}
