package com.selbeza.mobilepay.utils;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The card form's expiry-month field takes 01..12 and refuses the rest as it is typed. */
@RunWith(RobolectricTestRunner.class)
public class MonthInputFilterTest {
    private EditText field() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[] {new MonthInputFilter()});
        return field;
    }

    @Test
    public void typingAMonthKeepsOnlyValidMonths() {
        EditText field = field();
        field.append("1");
        field.append("3");
        assertEquals("13 is no month", "1", field.getText().toString());
        field.append("2");
        assertEquals("12", field.getText().toString());
        field.append("1");
        assertEquals("a third digit is refused", "12", field.getText().toString());

        EditText other = field();
        other.append("2");
        assertEquals("a month starts with 0 or 1", "", other.getText().toString());
        other.append("0");
        other.append("0");
        assertEquals("00 is no month", "0", other.getText().toString());
    }
}
