/*
 * Gives adapters a default of no view for empty items, and keeps the registered DataSetObservers
 * in a list that is created on the first registration.
 */
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    private List<DataSetObserver> datasetObservers;

    // No view for empty items by default
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    // Registers a data set observer
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        // The same observer can be added more than once; each unregister removes one of those
        // entries.
        datasetObservers.add(observer);
    }

    // Unregisters a data set observer
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            // Before any registration there is no list, and unregistering does nothing.
            datasetObservers.remove(observer);
        }
    }

}
