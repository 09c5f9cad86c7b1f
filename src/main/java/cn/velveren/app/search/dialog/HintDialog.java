/*
 * A two-button prompt built from the dialog_hint layout, which wraps its content width and is
 * centered on screen. The constructor inflates the layout and finds the title, message and both
 * button views. Because of this, the text setters and the listener setter can be called right
 * after construction. A tap on either button first notifies that button's listener, if one is set,
 * and then dismisses the dialog.
 */
package cn.velveren.app.search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.velveren.app.R;

import com.tencent.srmsdk.utils.CodeUtil;

public class HintDialog extends Dialog implements View.OnClickListener {

    private TextView hintContentView;
    private TextView rightButton;
    private TextView leftButton;
    private OnOkClickListener okClickListener;
    private Context context;
    private TextView titleView;

    public HintDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * The content view is set first because the lookups below search the decor view and would find
     * nothing before the layout is in place. Every setter relies on these fields being non-null.
     */
    private void initViews() {
        setContentView(R.layout.dialog_hint);
        // Wrap the dialog width and center it on screen
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        hintContentView = getWindow().getDecorView().findViewById(R.id.tv_hint_content);
        rightButton =  getWindow().getDecorView().findViewById(R.id.tv_right);
        leftButton = getWindow().getDecorView().findViewById(R.id.tv_left);
        titleView = getWindow().getDecorView().findViewById(R.id.tv_title);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * Takes a string resource id rather than text, and resolves it through CodeUtil instead of the
     * dialog's context.
     */
    public void setHintContentRes(int stringRes){
        hintContentView.setText(CodeUtil.getStringFromResource(stringRes));
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    public interface OnOkClickListener{
        void okOnClick(View view);
    }

    public interface OnLeftClickListener{
        void onLeftClick(View view);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. With a null listener, the button just closes the
        // dialog.
        if(v.getId() == R.id.tv_right){
            if(okClickListener != null){
                okClickListener.okOnClick(rightButton);
            }
            dismiss();
        } else if(v.getId() == R.id.tv_left){
            if(leftClickListener != null){
                leftClickListener.onLeftClick(leftButton);
            }
            dismiss();
        }
    }

    public void setLeftText(String text){
        leftButton.setText(text);
    }

    private OnLeftClickListener leftClickListener;

    public void setRightText(String text){
        rightButton.setText(text);
    }

    /**
     * Replaces any earlier listener. Passing null leaves the right button only closing the dialog.
     */
    public void setOkClickListener(OnOkClickListener listener){
        this.okClickListener = listener;
    }


}
