package com.mivilor.main.component.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

//异形UI控件
public class GrotesqueView extends RelativeLayout {
    private static final int SPEED = 1;
    private int progress = 50;
    private DiamondView diamond;
    private boolean moving = false;
    private int direction = 1;
    private boolean loop = false;
    private boolean exchange = false;
    private int count = 0;
    private int spacing = 3;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            boolean sendNext = true;
            progress = progress + direction * SPEED;
            if (progress >= 100) {
                progress = 100;
                direction = -direction;
                exchangeOrder();
            } else if (progress <= 30) {
                progress = 30;
                direction = -direction;
                if(!loop && count>0){
                    sendNext = false;
                    moving = false;
                }
                count ++;
                if(count>1){
                    count = 0;
                }
            }
            if(progress>= 50+spacing) {
                diamond.setProgress(progress);
            }
            if (sendNext) {
                this.sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    private void exchangeOrder() {
        exchange = !exchange;
        diamond.exchangeOrder(exchange);
    }

    public GrotesqueView(Context context) {
        super(context);
        initView(context);
    }

    public GrotesqueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GrotesqueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        diamond = new DiamondView(context);
        addView(diamond);
        LayoutParams layoutParam = (LayoutParams) diamond.getLayoutParams();
        layoutParam.height = -1;
        layoutParam.width =-1;
        diamond.setLayoutParams(layoutParam);

        diamond.setProgress(50+spacing);
    }

    public boolean isMoving() {
        return moving;
    }

    public void setColor(int color1, int color2) {
        diamond.setColor1(color1);
        diamond.setColor2(color2);
    }

    public void startMove(boolean d) {
        this.loop = d;
        moving = true;
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (moving) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public void stopMove() {
        moving = false;
        mHandler.removeMessages(0);
    }
}
