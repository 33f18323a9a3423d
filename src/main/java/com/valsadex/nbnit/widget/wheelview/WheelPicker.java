/*
 * The setters only store configuration, which show reads when it builds the dialog, so options1,
 * the selection and the listener must be in place before show is called. show inflates two
 * NumberPickers, fills the first from options1 and the second from one list of options2, or hides
 * the second when options2 is null. With linkage, a value-change listener on the first wheel
 * refills the second from the matching list. Confirming copies both wheel values into selected1
 * and selected2 and passes them on to the listener.
 */
package com.valsadex.nbnit.widget.wheelview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;

import com.valsadex.nbnit.R;

/**
 * Dialog with one or two wheels. With linkage the second wheel lists options2.get(first index).
 * OK reports the picked indexes (the third is always 0) and keeps them for the next show.
 */
public class WheelPicker<T> {

    public interface WheelPickListener {
        void onSelected(int option1, int option2, int option3);
    }

    private Context context;
    private ArrayList<T> options1;
    /**
     * One list per first-wheel index when linked; without linkage only entry 0 is ever shown.
     */
    private ArrayList<ArrayList<T>> options2;
    private boolean linkage;
    private String title;
    private boolean cyclic1;
    private boolean cyclic2;
    /**
     * Indexes the wheels open at; a confirmed pick overwrites them, while Cancel leaves them as
     * they were.
     */
    private int selected1;
    private int selected2;
    private WheelPickListener listener;

    public WheelPicker(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> options) {
        setPicker(options, null, false);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The third flag is for a third wheel, which this picker does not have.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void setOnOptionsSelectListener(WheelPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_picker, null);
        final NumberPicker first = (NumberPicker) view.findViewById(R.id.np_first);
        final NumberPicker second = (NumberPicker) view.findViewById(R.id.np_second);
        fill(first, options1, selected1, cyclic1);
        if (options2 == null) {
            second.setVisibility(View.GONE);
        } else {
            // With linkage the second wheel starts on the list for the first wheel's start index,
            // e.g. selected1 = 2 shows options2.get(2), so selected2 is an index into that list.
            fill(second, options2.get(linkage ? selected1 : 0), selected2, cyclic2);
            if (linkage) {
                first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Each first-wheel change refills the second wheel from that index's list,
                        // keeping its position but capped at the new last index: at position 4
                        // with a new list of 3 items it lands on 2.
                        ArrayList<T> items = options2.get(newVal);
                        fill(second, items, Math.min(second.getValue(), items.size() - 1), cyclic2);
                    }
                });
            }
        }
        // Cancel has no listener, so it only closes the dialog and the stored indexes stay
        // unchanged.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(R.string.widget_cancel, null)
                .setPositiveButton(R.string.widget_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected1 = first.getValue();
                        // With the second wheel hidden, its index is reported as 0.
                        selected2 = options2 == null ? 0 : second.getValue();
                        // The listener is called without a null check, so it has to be set before
                        // OK is tapped.
                        listener.onSelected(selected1, selected2, 0);
                    }
                })
                .show();
    }

    /**
     * Labels come from String.valueOf on each item, so the item's toString decides the text and a
     * null item shows as null.
     */
    private void fill(NumberPicker picker, ArrayList<T> items, int index, boolean cyclic) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            String name = String.valueOf(items.get(i));
            // NumberPicker keeps its last label for an empty one, so an empty entry shows as a space.
            names[i] = name.isEmpty() ? " " : name;
        }
        // Displayed values must be cleared before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // The value is set only after the new range is in place, so the index is applied against
        // this list's bounds and not the previous one's.
        picker.setValue(index);
        picker.setWrapSelectorWheel(cyclic);
    }
}
