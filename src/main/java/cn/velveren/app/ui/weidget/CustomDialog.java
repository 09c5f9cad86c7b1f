/*
 * Message dialog built from a full-screen PopupWindow over dialog_layout rather than a platform
 * Dialog. The constructor inflates the layout and finds its views only when the context is
 * non-null. One of the setCustomDialog forms must then fill the message and buttons before the
 * dialog is shown. Each button calls its listener first and then closes the popup. show acts as a
 * toggle: it dismisses a popup already on screen, and otherwise centers it over the host
 * activity's window.
 */
package cn.velveren.app.ui.weidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velveren.app.R;

public class CustomDialog {

    private Context mContext;
    private View mView;
    private PopupWindow mPopupWindow;
    private TextView mMessageTextView;
    private Button mPositiveButton;
    private Button mNegativeButton;
    
    public CustomDialog(Context context) {
        this(context, true);
    }
    
    /**
     * When isBack is true, outside touches and the back key can dismiss the popup; setting a
     * background drawable is what enables that behavior.
     */
    public CustomDialog(Context context, boolean isBack) {
        mContext = context;
        if (mContext != null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout, null);
            initPopupWindow(isBack);
            findView();
        }
    }
    
    /**
     * The single-button form hides the negative button and removes its listener, so an earlier
     * two-button setup leaves nothing clickable behind.
     */
    public void setCustomDialog(String message, String positiveBtn, OnDialogListener listener) {
        setMessage(message);
        setPositiveButton(positiveBtn, listener);
        mNegativeButton.setOnClickListener(null);
        mNegativeButton.setVisibility(View.GONE);
    }
    
    public void setCustomDialog(String message, String positiveBtn, String negativeBtn, 
            OnDialogListener positiveListener, OnDialogListener negativeListener) {
        setMessage(message);
        setPositiveButton(positiveBtn, positiveListener);
        setNegativeButton(negativeBtn, negativeListener);
    }
    
    public void show() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                try {
                    // The context must be an Activity, since its decor view anchors the popup. Any
                    // exception thrown while showing is caught, and the popup then simply does not
                    // appear.
                    mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 
                            Gravity.CENTER, 0, 0);
                } catch (Exception e) {}
            }
        }
    }

    public void close() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
    
    private void findView() {
        mMessageTextView = (TextView) mView.findViewById(R.id.dialog_message_textview);
        mPositiveButton = (Button) mView.findViewById(R.id.dialog_positive_button);
        mNegativeButton = (Button) mView.findViewById(R.id.dialog_negative_button);
    }
    
    private void initPopupWindow(boolean isBack) {
        mPopupWindow = new PopupWindow(mView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        if (isBack) {
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }
    
    private void setMessage(String message) {
        // A null or blank message hides the text view instead of showing empty space.
        if (message == null || "".equals(message.trim())) {
            mMessageTextView.setVisibility(View.GONE);
        } else {
            mMessageTextView.setVisibility(View.VISIBLE);
            mMessageTextView.setText(message);
        }
    }
    
    private void setPositiveButton(String positiveBtn, final OnDialogListener dialogListener) {
        if (mPositiveButton != null) {
            // A null or blank label falls back to the default confirm text.
            if (positiveBtn == null || "".equals(positiveBtn.trim())) {
                mPositiveButton.setText("确定");
            } else {
                mPositiveButton.setText(positiveBtn);
            }
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null)
                        dialogListener.onDialogClick(mPositiveButton);
                    // The listener runs before close, so it sees the popup still showing.
                    close();
                }
            });
        }
    }
    
    private void setNegativeButton(String negativeBtn, final OnDialogListener dialogListener) {
        if (mNegativeButton != null) {
            // A null or blank label falls back to the default cancel text.
            if (negativeBtn == null || "".equals(negativeBtn.trim())) {
                mNegativeButton.setText("取消");
            } else {
                mNegativeButton.setText(negativeBtn);
            }
            // The button is made visible again because the single-button form may have hidden it.
            mNegativeButton.setVisibility(View.VISIBLE);
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null)
                        dialogListener.onDialogClick(mNegativeButton);
                    close();
                }
            });
        }
    }
    
    
}
