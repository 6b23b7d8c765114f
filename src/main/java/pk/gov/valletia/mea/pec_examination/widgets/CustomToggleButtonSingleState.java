/*
 * A toggle button for a TableRow that acts as one of a mutually exclusive group in that row: the
 * row's tag holds the checked button, and checking another button unchecks it. Each check change
 * first reports the button's section ids to UpdateJSONListener, then swaps the background between
 * a tick drawable and a plain row colour. The button only reacts once it is its own listener,
 * through the one-argument customiseToggleButton or setCheckedChangedListener.
 */
package pk.gov.valletia.mea.pec_examination.widgets;

import android.widget.CompoundButton;
import android.widget.TableRow;
import android.widget.ToggleButton;

import org.json.JSONException;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.listeners.IToggleListener;

public class CustomToggleButtonSingleState extends ToggleButton implements
        CompoundButton.OnCheckedChangeListener {

    private int colorBackgroundEmpty = 0;
    private int checkedBackgroundResource = 0;
    private int sectionId;
    private int subSectionId;
    private int sectionFieldIndex = 0;
    private UpdateJSONListener listener;
    private boolean initialization = false;
    private int tickType = -1;
    private IToggleListener iToggleListener = null;

    public CustomToggleButtonSingleState(boolean bIsOdd, int type, int sectionId, int subSectionId,
                                         int sectionFieldIndex, UpdateJSONListener listener, boolean isForQR) {
        super(MainContainer.mContext);

        this.initialization = isForQR;

        this.sectionId = sectionId;
        this.subSectionId = subSectionId;

        this.listener = listener;

        this.sectionFieldIndex = sectionFieldIndex;

        // Odd rows get the odd-row colour and even rows the even-row colour; this colour shows
        // while unchecked, and the matching tick drawable shows while checked.
        colorBackgroundEmpty = bIsOdd ? MainContainer.mContext.getResources().getColor(
                R.color.row_first_category_table_odd_row_background) : MainContainer.mContext
                .getResources().getColor(R.color.row_first_category_table_even_row_background);
        // Applied with setBackgroundResource when checked.
        checkedBackgroundResource = bIsOdd ? R.drawable.odd_tick : R.drawable.eventick;
    }

    public CustomToggleButtonSingleState(boolean bIsOdd, int type, int sectionId, int subSectionId,
                                         int sectionFieldIndex, UpdateJSONListener listener,
                                         boolean isForQR, IToggleListener iToggleListener) {
        super(MainContainer.mContext);

        this.initialization = isForQR;

        this.sectionId = sectionId;
        this.subSectionId = subSectionId;

        this.listener = listener;

        this.sectionFieldIndex = sectionFieldIndex;

        colorBackgroundEmpty = bIsOdd ? MainContainer.mContext.getResources().getColor(
                R.color.row_first_category_table_odd_row_background) : MainContainer.mContext
                .getResources().getColor(R.color.row_first_category_table_even_row_background);
        checkedBackgroundResource = bIsOdd ? R.drawable.odd_tick : R.drawable.eventick;
        // Only this constructor sets the callback; with the other one it stays null and onCheck is
        // skipped.
        this.iToggleListener = iToggleListener;
    }

    /**
     * Only stored; the new drawable is applied at the next check, not now.
     */
    public void setCheckedBackgroundResource(int checkedBackgroundResource) {
        this.checkedBackgroundResource = checkedBackgroundResource;
    }

    public void setColorBackgroundEmpty(int colorBackgroundEmpty) {
        this.colorBackgroundEmpty = colorBackgroundEmpty;
    }

    public void updateCheckedBackgroundResource(boolean bIsOdd){
        // Paints the tick at once, whatever the checked state, and keeps it for later checks.
        setBackgroundDrawable(PITBApp.getAppContext().getResources()
                .getDrawable(bIsOdd ? R.drawable.odd_tick : R.drawable.eventick));
        checkedBackgroundResource = bIsOdd ? R.drawable.odd_tick : R.drawable.eventick;
    }

    public void setTickType(int tickType) {
        this.tickType = tickType;
    }

    public void customiseToggleButton(TableRow.LayoutParams paramsToggleButton) {
        try {
            this.setLayoutParams(paramsToggleButton);
            this.setBackgroundColor(colorBackgroundEmpty);
            this.setTextOn("");
            this.setTextOff("");
            this.setText("");
            this.setOnCheckedChangeListener(this);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Unlike the one-argument version, this does not register the listener, so
     * setCheckedChangedListener must follow for clicks to update the row.
     */
    public void customiseToggleButton(TableRow.LayoutParams paramsToggleButton, boolean isOdd) {
        try {
            this.setLayoutParams(paramsToggleButton);
            this.setBackgroundColor(colorBackgroundEmpty);
            this.setTextOn("");
            this.setTextOff("");
            this.setText("");
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void setCheckedChangedListener() {
        this.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // Runs for both check and uncheck, with -1 for row and column; if this throws, or the
            // parent is not a TableRow, the catch skips the background change.
            listener.updateJSONObject(sectionId, subSectionId, -1, -1, sectionFieldIndex);

            if (isChecked) {
                // previously selected toggle button
                ToggleButton preViousToggleClickedView = (ToggleButton) ((TableRow) getParent())
                        .getTag();

                // uncheck previously selected toggle button
                if (preViousToggleClickedView != null) {
                    // Unchecking the previous button runs its own onCheckedChanged if it is
                    // registered, which reports to the listener again and clears the row tag. This
                    // tag is set only afterwards so that clearing cannot wipe it.
                    preViousToggleClickedView.setChecked(false);
                    ((TableRow) getParent()).setTag(null);
                }

                ((TableRow) getParent()).setTag(this);
                // Replaces the plain colour with the tick drawable chosen in the constructor or
                // set later.
                this.setBackgroundResource(checkedBackgroundResource);
                if(iToggleListener != null) iToggleListener.onCheck();
            } else {
                ((TableRow) getParent()).setTag(null);
                // The drawable is cleared before the colour is applied, so the tick goes and the
                // row colour shows.
                this.setBackgroundResource(0);
                this.setBackgroundColor(colorBackgroundEmpty);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Receives the ids of the toggled button; this class always passes -1 as rowIndex and
     * columnIndex.
     */
    public interface UpdateJSONListener {
        void updateJSONObject(int sectionId, int subSectionId, int rowIndex, int columnIndex, int sectionFieldIndex) throws JSONException;
    }

}
