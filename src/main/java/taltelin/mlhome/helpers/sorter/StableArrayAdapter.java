/*
 * Binds a list of TestCat entries to rows showing an id, name, icon, a toggleable check image and
 * a difficulty image. Each row's id comes from a map built once in the constructor, so an entry
 * keeps the id it was given even if the list is reordered. Tapping the check image writes the new
 * selected state straight back into the list passed in, which the base adapter also holds.
 */
package taltelin.mlhome.helpers.sorter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import taltelin.mlhome.classes.TestCat;
import taltelin.mlhome.R;

public class StableArrayAdapter extends ArrayAdapter<TestCat> {

    /**
     * Maps each entry's id to its index at construction; for entries with ids 7 and 3 it holds
     * {7→0, 3→1}.
     */
    private HashMap<Integer, Integer> mIdMap = new HashMap<>();
    private Context mContext;
    private ArrayList<TestCat> mCheeseList;

    public StableArrayAdapter(Context context, int textViewResourceId, ArrayList<TestCat> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        mCheeseList = objects;
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i).id, i);
        }
    }

    @Override
    public long getItemId(int position) {
        // The bound is the map's size, which equals the list size when every id is distinct.
        if (position < 0 || position >= mIdMap.size()) {
            return -1;
        }
        // Looks up the entry now at this position and returns its original index, so the id
        // follows the entry rather than the slot.
        return mIdMap.get(getItem(position).id);
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        TestCat item = getItem(position);
        // Inflates a new row only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.text_view01, null);
        }
        ((TextView) convertView.findViewById(R.id.tvID)).setText(String.format(Locale.US, "%d", item.id));
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.name);
        ((ImageView) convertView.findViewById(R.id.tvIcon)).setImageResource(item.img);
        final ImageView chb = convertView.findViewById(R.id.tvchb);
        chb.setSelected(item.selected);
        // The listener is replaced on every bind, so a recycled row always acts on its current
        // position.
        chb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chb.setSelected(!chb.isSelected());
                mCheeseList.get(position).selected = chb.isSelected();
            }
        });
        // A hard value of 2 or 3 picks its own image, and any other value shows hard1.
        switch (item.hard) {
            case 2:
                ((ImageView) convertView.findViewById(R.id.tvHard)).setImageResource(R.drawable.hard2);
                break;
            case 3:
                ((ImageView) convertView.findViewById(R.id.tvHard)).setImageResource(R.drawable.hard3);
                break;
            default:
                ((ImageView) convertView.findViewById(R.id.tvHard)).setImageResource(R.drawable.hard1);
                break;
        }
        return convertView;
    }

    /**
     * True because ids come from the fixed map and not from positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

}
