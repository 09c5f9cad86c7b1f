/*
 * Regroups the field's text in fours after every change and reports whether 17 non-space
 * characters are in.
 */
package com.mivilor.main.sam.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** The membership card number field: digits shown in groups of four, complete at 17 digits. */
public class CardInputEditText extends EditText {
    public static final int CARD_LENGTH = 17;

    public interface OnCardCompleteInputListener {
        void onCardCompleteInput(boolean isCardComplete);
    }

    private OnCardCompleteInputListener listener;
    /**
     * Set while the watcher rewrites the text, because s.replace fires afterTextChanged again; the
     * nested call returns at once instead of regrouping and notifying twice.
     */
    private boolean formatting;

    public CardInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Only spaces are removed, so any other character counts toward the length.
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before every fourth position: 17 digits become "1234 5678 9012
                    // 3456 7".
                    grouped.append(i > 0 && i % 4 == 0 ? " " : "").append(digits.charAt(i));
                }
                // Rewrites only when the grouping differs, leaving already grouped text alone.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
                if (listener != null) {
                    // True only at exactly 17; both 16 and 18 give false.
                    listener.onCardCompleteInput(digits.length() == CARD_LENGTH);
                }
            }
        });
    }

    public void setOnCardCompleteInputListener(OnCardCompleteInputListener listener) {
        this.listener = listener;
    }

    /**
     * Strips the grouping spaces, giving the number as typed.
     */
    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
    }
}
