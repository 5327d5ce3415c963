/*
 * Formats a phone number as it is typed: after each edit the watcher keeps only the digits, at
 * most 11, puts a space after the third and the seventh, and moves the cursor so the same number
 * of digits stands before it as before the edit.
 */
package com.zenverex.yishoubao.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A phone number field: shows up to 11 digits as "138 1234 5678" (callers strip the spaces).
 */
public class PhoneEditText extends AppCompatEditText {

    /**
     * Set while the watcher rewrites the text, so its own replace does not run the watcher again.
     */
    private boolean mFormatting;

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 11 digits plus two spaces
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) return;
                int cursor = getSelectionEnd() < 0 ? s.length() : getSelectionEnd();
                int digitsBeforeCursor = digits(s.subSequence(0, cursor)).length();
                String formatted = format(digits(s));
                // Returning when the text is already formatted ends the cycle and leaves the
                // cursor where the user put it.
                if (formatted.equals(s.toString())) return;
                mFormatting = true;
                s.replace(0, s.length(), formatted);
                mFormatting = false;
                int position = 0;
                // Walks until as many digits as stood before the cursor are passed: typing 4 after
                // "138" leaves four digits before the cursor, and "1384" becomes "138 4" with the
                // cursor at 5.
                for (int n = 0; position < formatted.length() && n < digitsBeforeCursor; position++) {
                    if (formatted.charAt(position) != ' ') n++;
                }
                setSelection(position);
            }
        });
    }

    private static String digits(CharSequence s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; s != null && i < s.length() && sb.length() < 11; i++) {
            if (Character.isDigit(s.charAt(i))) sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    private static String format(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
