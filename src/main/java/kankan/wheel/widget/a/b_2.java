package kankan.wheel.widget.a;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the wheel asks of its items.
 */
public interface b_2 {

    // Number of items on the wheel
    int a();

    // The view of the item at the given index
    View a(int index, View convertView, ViewGroup parent);

    // The view of an empty item
    View a(View convertView, ViewGroup parent);

    void a(DataSetObserver observer);

    void b(DataSetObserver observer);
}
