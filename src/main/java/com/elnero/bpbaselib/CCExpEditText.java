/*
 * A text field for a card expiry written as two-digit month and year that exchanges its value with
 * the Android autofill framework as a date. Incoming date values are formatted into MM/yy text,
 * and outgoing text that parses is reported as a date.
 */
package com.elnero.bpbaselib;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.autofill.AutofillValue;

import androidx.appcompat.widget.AppCompatEditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class CCExpEditText extends AppCompatEditText {
    /**
     * Parsing fills in the first day of the month at midnight in the default time zone, so only
     * month and year survive a round trip through autofill.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/yy");
    private Context context;

    public CCExpEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public void autofill(AutofillValue value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Non-date values are ignored, and below API 26 nothing is filled at all.
            if (!value.isDate()) {
                return;
            }
            super.autofill(AutofillValue.forText(dateFormat.format(new Date(value.getDateValue()))));
        }
    }

    Date parseDate(String refDate) {
        try {
            return dateFormat.parse(refDate);
        }
        catch (ParseException ex) {
            return null;
        }
    }


    @Override
    public AutofillValue getAutofillValue() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AutofillValue value = super.getAutofillValue();
            if (value == null) return null;
            // Text that does not parse, such as a partly typed entry, is handed back unchanged as
            // a text value rather than a date.
            Date parsed = parseDate(value.getTextValue().toString());

            if (parsed != null) {
                return AutofillValue.forDate(parsed.getTime());
            }
            return value;
        }
        else return null;
    }

    @Override
    public int getAutofillType() {
        return AUTOFILL_TYPE_DATE;
    }
}
