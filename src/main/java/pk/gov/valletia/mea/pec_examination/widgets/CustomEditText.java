package pk.gov.valletia.mea.pec_examination.widgets;

import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TableRow;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;

/**
 * A table cell: a read-only label, or, for a body cell given no text, the field where a value is
 * typed (InputFragment's numeric answers).
 */
public class CustomEditText extends EditText {

    /**
     * A cell in an odd or even body row, coloured like the row.
     */
    public CustomEditText(boolean bIsOdd, String text) {
        this(text);
        setBackgroundColor(MainContainer.mContext.getResources().getColor(bIsOdd
                ? R.color.row_first_category_table_odd_row_background
                : R.color.row_first_category_table_even_row_background));
        if (text == null || text.length() == 0) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
            setFocusableInTouchMode(true);
            setCursorVisible(true);
        }
    }

    /**
     * A label, such as a table heading, styled to fit a table row.
     */
    public CustomEditText(String text) {
        super(MainContainer.mContext);
        fitRow();
        setText(text);
        setTextColor(MainContainer.mContext.getResources().getColor(R.color.row_body_text));
        setKeyListener(null);
        setFocusable(false);
        setCursorVisible(false);
    }

    public void customiseEditText(TableRow.LayoutParams params) {
        setLayoutParams(params);
        fitRow();
    }

    /**
     * The font, text size, gravity and padding of a cell, which fit the rows the screens size.
     */
    private void fitRow() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "MyriadPro_Regular.ttf");
        setTypeface(tf);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int padding = (int) (MainContainer.mScreenWidth * 0.01);
        setPadding(padding, 0, padding, 0);
    }

    public void customiseEditText(TableRow.LayoutParams params, int color) {
        customiseEditText(params);
        setBackgroundColor(color);
    }
}
