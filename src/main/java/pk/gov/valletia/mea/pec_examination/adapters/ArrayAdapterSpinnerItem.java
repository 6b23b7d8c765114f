/*
 * Spinner adapter for Subsection objects that shows each subsection's name rather than the
 * object's string form. As in the string adapter, drop-down rows take an odd or even background,
 * chosen at construction or through changeBackground, together with the shared row text color. The
 * closed view uses a different text color.
 */
package pk.gov.valletia.mea.pec_examination.adapters;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.models.Subsection;

public class ArrayAdapterSpinnerItem extends ArrayAdapter<Subsection> {

    private int colorBackground = 0;
    private int colorText = 0;
    /**
     * Kept so changeBackground can read resources after construction.
     */
    private Context context;

    public ArrayAdapterSpinnerItem(Context context, int resource, ArrayList<Subsection> objects, boolean bIsOdd) {
        super(context, resource, objects);
        this.context = context;
        colorBackground = bIsOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
        colorText = context.getResources().getColor(R.color.row_body_text);
    }

    public ArrayAdapterSpinnerItem(Context context, int resource, Subsection[] objects, boolean bIsOdd) {
        super(context, resource, objects);
        this.context = context;
        colorBackground = bIsOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
        colorText = context.getResources().getColor(R.color.row_body_text);
    }

    /**
     * Affects only rows bound after the call; rows already drawn keep their color.
     */
    public void changeBackground(boolean bIsOdd) {
        colorBackground = bIsOdd ? context.getResources().getColor(R.color.row_body_background_odd) : context.getResources().getColor(R.color.row_body_background_even);
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        if (view != null) {
            view.setBackgroundColor(colorBackground);
            view.setTextColor(colorText);
            // The text is replaced after super has bound the row. This makes the row show the
            // subsection name instead of the toString result that ArrayAdapter uses for non-text
            // items.
            Subsection object = getItem(position);
            view.setText(object.getSubSectionName());
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vItem = super.getView(position, convertView, parent);
        if (vItem != null) {
            TextView txtView = (TextView) vItem;
            // This color is overwritten a few lines below. The closed view therefore ends up in
            // the header background color, read through the application context, not in colorText.
            txtView.setTextColor(colorText);
            txtView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            Subsection object = getItem(position);
            txtView.setText(object.getSubSectionName());
            txtView.setTextColor(PITBApp.getAppContext().getResources().getColor(R.color.row_first_category_table_header_background));
        }
        return vItem;
    }
}
