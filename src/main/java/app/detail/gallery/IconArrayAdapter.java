/*
 * Renders a dialog list in which each string row gets a start-side icon from a parallel array.
 * Text size, color and icon padding are reapplied on every getView, so recycled rows are styled
 * too.
 */
package app.detail.gallery;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvotor.themestore.R;

import java.util.Arrays;
import java.util.List;

public class IconArrayAdapter extends ArrayAdapter<String> {
    public List<Integer> iconResIds;

    /**
     * icons is read at the same position as arr, so it needs at least as many entries as arr. An
     * entry of 0 shows no icon.
     */
    public IconArrayAdapter(@NonNull Context context, String[] arr, Integer[] icons) {
        super(context,
                android.R.layout.select_dialog_item,
                arr);

        this.iconResIds = Arrays.asList(icons);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View root = super.getView(position, convertView, parent);

        TextView textDesc = root.findViewById(android.R.id.text1);

        textDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textDesc.setTextColor(getContext().getColor(R.color.color_control_selector));
        textDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResIds.get(position), 0, 0, 0);
        // The 12dp padding is converted to pixels for the screen density, giving 24 px at density
        // 2.0. The int cast drops any fraction.
        textDesc.setCompoundDrawablePadding(
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 12,
                        getContext().getResources().getDisplayMetrics()));

        return root;
    }
}
