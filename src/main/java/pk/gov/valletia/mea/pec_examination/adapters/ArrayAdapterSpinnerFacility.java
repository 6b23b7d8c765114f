/*
 * Spinner adapter for SpinnerItem rows in which position 0 is a bold heading that cannot be
 * selected. Every other drop-down row shows the item name followed by its id in brackets. Rows
 * whose id appears in arrayListSentData are painted with the given colors unless colorBackground
 * is -1, which turns that marking off. All other drop-down rows are reset to black text on white.
 */
package pk.gov.valletia.mea.pec_examination.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.mea.pec_examination.models.SpinnerItem;

public class ArrayAdapterSpinnerFacility extends ArrayAdapter<SpinnerItem> {

    private int colorBackground;
    private int colorText;
    private ArrayList<String> arrayListSentData;

    public ArrayAdapterSpinnerFacility(Context context, ArrayList<SpinnerItem> objects, ArrayList<String> arrayListSentData, int colorText, int colorBackground) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.arrayListSentData = arrayListSentData;
        this.colorBackground = colorBackground;
        this.colorText = colorText;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txtView = (TextView) super.getDropDownView(position, convertView, parent);
        SpinnerItem objectFacility = getItem(position);
        if (txtView != null) {
            // Position 0 shows only the name. Other rows append the id: an item named A with id 7
            // appears as "A (7)".
            if (position == 0) {
                txtView.setTypeface(null, Typeface.BOLD);
                txtView.setText(objectFacility.getItem_name());
            } else {
                txtView.setTypeface(null, Typeface.NORMAL);
                txtView.setText(objectFacility.getItem_name() + " (" + objectFacility.getItem_id() + ")");
            }
            // For example, with arrayListSentData holding 7 and colorBackground not -1, the row
            // for id 7 takes the given colors.
            if (colorBackground != -1 && this.arrayListSentData.contains(objectFacility.getItem_id())) {
                txtView.setBackgroundColor(colorBackground);
                txtView.setTextColor(colorText);
            } else {
                txtView.setBackgroundColor(Color.WHITE);
                txtView.setTextColor(Color.BLACK);
            }
        }
        return txtView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vItem = super.getView(position, convertView, parent);
        SpinnerItem objectFacility = getItem(position);
        if (vItem != null) {
            TextView txtView = (TextView) vItem;
            // The closed spinner shows only the name, without the id, in white, while its hint
            // uses colorText.
            txtView.setTextColor(Color.WHITE);
            txtView.setHintTextColor(colorText);
            txtView.setText(objectFacility.getItem_name());
        }
        return vItem;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables the heading row so it cannot be picked from the drop-down.
        return position != 0;
    }
}
