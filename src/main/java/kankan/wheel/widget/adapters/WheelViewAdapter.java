package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the wheel asks of its items.
 */
public interface WheelViewAdapter {

    // Number of items on the wheel
    int getItemsCount();

    // The view of the item at the given index
    View getItem(int index, View convertView, ViewGroup parent);

    // The view of an empty item
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * In AbstractWheelAdapter each call is one registration, duplicates included.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * AbstractWheelAdapter treats removing an unregistered observer as a no-op.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
