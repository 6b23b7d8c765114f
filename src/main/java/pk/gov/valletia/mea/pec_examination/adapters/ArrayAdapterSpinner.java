/*
 * Spinner adapter for plain strings that colors rows with an odd or even row background and a
 * shared text color, all read from color resources. The background is chosen at construction and
 * can be switched later with changeBackground. Only the drop-down rows use it; the closed spinner
 * view gets just the text color and a multi-line input type.
 */
package pk.gov.valletia.mea.pec_examination.adapters;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.mea.pec_examination.R;

public class ArrayAdapterSpinner extends ArrayAdapter<String> {

    private int colorBackground = 0;
    private int colorText = 0;
    /**
     * Kept so changeBackground can still read resources after construction.
     */
    private Context context;

    public ArrayAdapterSpinner(Context context, int resource, ArrayList<String> objects, boolean bIsOdd) {
        super(context, resource, objects);
        this.context = context;
        colorBackground = bIsOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
        colorText = context.getResources().getColor(R.color.row_body_text);
    }

    public ArrayAdapterSpinner(Context context, int resource, String[] objects, boolean bIsOdd) {
        super(context, resource, objects);
        this.context = context;
        colorBackground = bIsOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
        colorText = context.getResources().getColor(R.color.row_body_text);
    }

    /**
     * Only changes the stored color; rows already drawn keep their old background until the
     * adapter rebuilds them.
     */
    public void changeBackground(boolean bIsOdd) {
        colorBackground = bIsOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        if (view != null) {
            // Set on every bind, so a recycled drop-down row always picks up the current
            // background.
            view.setBackgroundColor(colorBackground);
            view.setTextColor(colorText);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vItem = super.getView(position, convertView, parent);
        if (vItem != null) {
            // The cast assumes the layout resource given to the constructor inflates a TextView.
            TextView txtView = (TextView) vItem;
            txtView.setTextColor(colorText);
            txtView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        return vItem;
    }
}
