package com.google.android.gms.c;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TaskCompletionTest {

    @Test
    public void aResultCompletesTheTaskOnce() {
        final b_2<String> source = new b_2<String>();
        source.a("won");
        assertFalse(source.b("again"));
        assertFalse(source.b(new Exception("late")));
        assertThrows(IllegalStateException.class, () -> source.a("again"));
        assertThrows(IllegalStateException.class, () -> source.a(new Exception("late")));
    }

    @Test
    public void anExceptionCompletesTheTaskOnce() {
        final b_2<String> source = new b_2<String>();
        assertTrue(source.b(new Exception("lost")));
        assertFalse(source.b("late"));
        assertThrows(IllegalStateException.class, () -> source.a(new Exception("again")));
    }
}
