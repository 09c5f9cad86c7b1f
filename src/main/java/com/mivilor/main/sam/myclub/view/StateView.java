/*
 * A LinearLayout that inflates a state layout into itself and shows one of three states: a
 * progress bar with text, a warning with an image and text, or a plain message without an image.
 * Each setter makes this view visible and chooses which of the two child panels shows. The warning
 * and message setters also replace the warning panel's click listener, so the last call decides
 * what is displayed. A new view starts in the loading state with a default waiting message.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.sam.myclub.R;

/**
 * 显示加载中、警告和消息状态的视图
 */
public class StateView extends LinearLayout {
    private LinearLayout progressView;

    private LinearLayout warningView;

    private ProgressBar progressBar;

    private TextView progressMessage;

    private ImageView warningImage;

    private RelativeLayout rlRoot;

    private TextView warningMessage;

    /**
     * 构造函数
     * @param context 上下文
     */
    public StateView(Context context) {
        super(context);

        init();
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性
     */
    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflating into this view makes the layout its child, and the lookups below rely on these
        // ids being present in that layout.
        LayoutInflater.from(getContext()).inflate(
                R.layout.myclub_state_layout, this);
        progressView = (LinearLayout) UiUtil.fv(this, R.id.progress_view);
        warningView = (LinearLayout) UiUtil.fv(this, R.id.ll_warning);
        progressBar = (ProgressBar) UiUtil.fv(this, R.id.progress_bar);
        progressMessage = (TextView) UiUtil.fv(this, R.id.progress_message);
        warningImage = (ImageView) UiUtil.fv(this, R.id.iv_warning_image);
        warningMessage = (TextView) UiUtil.fv(this, R.id.tv_warning_message);
        rlRoot = (RelativeLayout) UiUtil.fv(this, R.id.rl_root);

        // Each new instance starts in the loading state.
        setLoading("请稍候...");
    }

    /**
     * 设置警告消息
     * @param imageId 设置的ID
     * @param msg 消息
     */
    public void setWarning(int imageId, String msg) {
        // Passing null clears any click listener set by an earlier call.
        setWarning(imageId, msg, null);
    }

    /**
     * 设置警告消息
     * @param msg 消息
     */
    public void setWarning(String msg) {
        // Uses the default warning icon.
        setWarning(R.drawable.myclub_icon_warning, msg, null);
    }

    /**
     * 设置警告消息
     * @param imageId 设置的ID
     * @param msg 消息
     * @param onClickListener 监听
     */
    public void setWarning(int imageId, String msg, OnClickListener onClickListener) {
        setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        warningView.setVisibility(View.VISIBLE);
        // The image is made visible again here because setMessage hides it.
        warningImage.setVisibility(View.VISIBLE);
        warningImage.setImageResource(imageId);
        warningMessage.setText(msg);
        // A null listener removes the previous one.
        warningView.setOnClickListener(onClickListener);
    }

    /**
     * 设置加载过程中
     * @param msg 消息
     */
    public void setLoading(String msg) {
        setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        warningView.setVisibility(View.GONE);
        // Any click listener on the warning panel stays attached but is hidden along with the
        // panel.
        progressMessage.setText(msg);
    }

    /**
     * 设置消息
     * @param msg 消息
     */
    public void setMessage(String msg) {
        setMessage(msg, null);
    }

    /**
     * 设置消息
     * @param msg 消息
     * @param onClickListener 监听
     */
    public void setMessage(String msg, OnClickListener onClickListener) {
        setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        warningView.setVisibility(View.VISIBLE);
        // Reuses the warning panel with its image hidden, which is why setWarning has to show the
        // image again.
        warningImage.setVisibility(View.GONE);
        warningMessage.setText(msg);
        warningView.setOnClickListener(onClickListener);
    }

    /**
     * 获取根视图
     * @return RelativeLayout RL根视图
     */
    public RelativeLayout getView() {
        // Returns the layout's root RelativeLayout, not this StateView itself.
        return rlRoot;
    }
}
