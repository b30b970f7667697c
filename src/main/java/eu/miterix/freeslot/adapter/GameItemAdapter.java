/*
 * Supplies image views to a wheel widget, one for each drawable resource ID in the list given at
 * construction. Each getItem call inflates a fresh row, forces its height to the configured pixel
 * value and shows the drawable stored at that index.
 */
package eu.miterix.freeslot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import eu.miterix.freeslot.R;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class GameItemAdapter extends AbstractWheelAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int count;
    private int itemHeight;

    private ArrayList<Integer> items;

    public GameItemAdapter(Context context, ArrayList<Integer> items,int itemHeight) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The count is captured once, so items added to or removed from the list later do not
        // change what the wheel sees.
        this.count = items.size();
        this.itemHeight = itemHeight;
    }

    // Number of items on the wheel
    @Override
    public int getItemsCount() {
        return this.count;
    }

    // Builds the image view for the item at the given index
    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new view is inflated on every call; passing the parent
        // without attaching is what gives the view layout parameters to adjust.
        View view = inflater.inflate(R.layout.game_item,parent,false);
        // The cast only succeeds when the parent hands out LinearLayout parameters.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
        lp.height = itemHeight;
        view.setLayoutParams(lp);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageDrawable(context.getResources().getDrawable(items.get(index)));
        return view;
    }
}
