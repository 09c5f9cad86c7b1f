/*
 * Formats a card number as the user types it, in groups of four characters separated by spaces.
 * Every constructor ends up attaching one shared TextWatcher, because the one-argument constructor
 * chains to the two-argument one. The watcher's onTextChanged rebuilds the grouped text and moves
 * the cursor. Its afterTextChanged tells the registered listener whether at least 17 non-space
 * characters are present. getTextWithoutSpace gives callers the number without the inserted
 * spaces.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

public class CardInputEditText extends EditText {
    private OnCardCompleteInputListener cardCompleteListener;
    /**
     * Removes every space the formatter inserted, so "1234 5678 9" comes back as "123456789".
     */
    public String getTextWithoutSpace(){
        return super.getText().toString().replace(" ", "");
    }
    public CardInputEditText(Context context) {
        this(context,null);
    }

    public CardInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(textWatcher);
    }

    public CardInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.addTextChangedListener(textWatcher);
    }
    // Groups the card number into blocks of four characters separated by spaces and keeps the cursor in place
    private TextWatcher textWatcher  = new TextWatcher() {

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count){
            Log.e("cardinput", "start:" + start + ",before:" + before + ",count:" + count);
            if (s == null)
                return;
            // True when the edit ended before the end of the text, meaning an insertion or
            // deletion somewhere in the middle, which can shift every later group.
            boolean sWithAdd = (start + count) < s.length();
            // An edit at the end needs regrouping only when the length reaches a multiple of 5.
            // For example, typing the fifth digit gives "12345", which becomes "1234 5", while
            // "1234 56" (length 7) is already grouped correctly.
            boolean isWithAdd = !sWithAdd && (s.length() > 0 && s.length() % 5 == 0);
            if (sWithAdd || isWithAdd) {
                String sub = s.toString().replace(" ", "");
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < sub.length(); i+=4) {
                    if (i > 0) stringBuilder.append(" ");
                    if ((i+4)<=sub.length())
                    stringBuilder.append(sub.substring(i,i + 4));
                    else
                    stringBuilder.append(sub.substring(i,sub.length()));
                }
                // The watcher is detached during setText so that the programmatic change does not
                // re-enter onTextChanged, and it is re-attached once the cursor is placed.
                CardInputEditText.this.removeTextChangedListener(textWatcher);
                // Twenty-one characters is four groups of four with their spaces plus one more
                // digit ("1234 5678 9012 3456 7"), which caps input at 17 digits, the same count
                // afterTextChanged treats as complete.
                String str = stringBuilder.length() > 21 ? stringBuilder.substring(0, 21) : stringBuilder.toString();
                CardInputEditText.this.setText(str);
                // A single-character edit in the middle keeps the cursor next to the edit, while
                // pastes and edits at the end put the cursor at the end.
                if (sWithAdd && count <= 1) {
                    if (sWithAdd) {
                        if (count == 0) {
                            if ((start - before + 1) % 5 == 0) {
                                setSelection(start - before > 0 ? start - before : 0);
                            } else {
                                setSelection(start - before + 1 > str.length() ? str.length() : start - before + 1);
                            }

                        } else {
                            // Insertion example: in "1234 5678", typing x at index 4 gives start
                            // 4, count 1 and before 0. The text becomes "1234 x567 8", and since 5
                            // % 5 == 0 the cursor moves to 6, past the new space and just after x.
                            if ((start + count - before) % 5 == 0) {
                                setSelection(start + count - before + 1 < str.length() ? start + count - before + 1 : str.length());
                            } else {
                                setSelection(start + count - before);
                            }
                        }


                    }
                }  else {
                    setSelection(str.length());//光标移动到最后
                }
                CardInputEditText.this.addTextChangedListener(textWatcher);
            }
        }

        @Override
        public void afterTextChanged (Editable s){
            if(s.toString().replaceAll(" ","").length()<17){
                cardCompleteListener.onComplete(false);
            }else{
                cardCompleteListener.onComplete(true);
            }
        }

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after){

        }
    };
    /**
     * A null argument is ignored, so any earlier listener stays in place.
     */
    public void setOnCardCompleteInputListener(OnCardCompleteInputListener cardCompleteInputListener){
        if(cardCompleteInputListener!=null){
            cardCompleteListener = cardCompleteInputListener;
        }
    }
    public interface OnCardCompleteInputListener{
        public void onComplete(boolean full);
    }
}
