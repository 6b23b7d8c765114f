/*
 * Drawer list adapter that shows section names and highlights the row at the activity's selected
 * position. Its own copy of the sections backs getCount, getItem and getView. setTextColor colors
 * whichever row getView bound last, so the two must run back to back, as they do inside getView.
 */
package pk.gov.valletia.mea.pec_examination.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;

public class DrawerListAdapter extends ArrayAdapter<Section> {
    private MaintainOrCleanActivity context;
    /**
     * A copy of the list passed at construction; later changes to that list do not change the
     * count or the rows here.
     */
    private ArrayList<Section> drawerList;
    /**
     * The last row bound by getView; setTextColor writes only to this view.
     */
    private TextView tv;


    private  int selectedPosition = -1;

    private boolean isUnfillColor =false;

    public DrawerListAdapter(MaintainOrCleanActivity context, int resource, ArrayList<Section> objects) {
        super(context, resource, objects);
        if (drawerList == null)
            drawerList = new ArrayList<Section>();
        drawerList.addAll(objects);
        this.context = context;
    }

    @Override
    public int getCount() {
        return drawerList.size();
    }

    @Override
    public Section getItem(int position) {
        return drawerList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vItem = super.getView(position, convertView, parent);
        Section area = drawerList.get(position);
        tv = (TextView) vItem;
        tv.setText(area.getSectionName());
        setTextColor(position);
        return vItem;
    }


    /**
     * Arms a one-time red color for the selected row. It is cleared once applied, so the next
     * redraw of that row uses the normal highlight color.
     */
    public void setUnfillColor(boolean unfillColor) {
        isUnfillColor = unfillColor;
    }

    public void setTextColor(int position) {
        // The selection is read from the activity on each bind, so the highlight moves only when
        // rows are redrawn.
        if (position == context.getSelectedPosition()) {
            if(isUnfillColor)
            {
                tv.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
                isUnfillColor =false;
            }
            else {
                tv.setTextColor(context.getResources().getColor(R.color.drawer_highlighted_color));
            }
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.drawer_text_color));
        }
    }


}
