package kankan.wheel.widget.a;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class a_2 implements b_2 {

    /**
     * Created lazily on first registration, so removal must tolerate a null list.
     */
    private List<DataSetObserver> a;

    // No view for empty items by default
    @Override
    public View a(View convertView, ViewGroup parent) {
        return null;
    }

    // Registers a data set observer
    @Override
    public void a(DataSetObserver observer) {
        if (a == null) {
            a = new LinkedList<DataSetObserver>();
        }
        // No duplicate check, so registering the same observer twice adds it twice.
        a.add(observer);
    }

    // Unregisters a data set observer
    @Override
    public void b(DataSetObserver observer) {
        if (a != null) {
            a.remove(observer);
        }
    }

}
