/*
 * Checks, through TaskCompletionSource, that the first completion wins whether it is a result or
 * an exception: after it, the try methods return false and the set methods throw
 * IllegalStateException.
 */
package com.google.android.gms.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TaskCompletionTest {

    @Test
    public void aResultCompletesTheTaskOnce() {
        final TaskCompletionSource<String> source = new TaskCompletionSource<String>();
        source.setResult("won");
        assertFalse(source.trySetResult("again"));
        assertFalse(source.trySetException(new Exception("late")));
        assertThrows(IllegalStateException.class, () -> source.setResult("again"));
        assertThrows(IllegalStateException.class, () -> source.setException(new Exception("late")));
    }

    @Test
    public void anExceptionCompletesTheTaskOnce() {
        final TaskCompletionSource<String> source = new TaskCompletionSource<String>();
        // On a fresh source the try method succeeds and returns true; after that, a result can no
        // longer replace the exception.
        assertTrue(source.trySetException(new Exception("lost")));
        assertFalse(source.trySetResult("late"));
        assertThrows(IllegalStateException.class, () -> source.setException(new Exception("again")));
    }
}
