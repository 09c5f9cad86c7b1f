/*
 * Shows a two-level cascading picker: the left wheel lists parent items, the right wheel lists the
 * children of the selected parent, and confirming returns both texts. handleIntent stores the
 * serialized parent list and the start positions, init hides the middle wheel and fills both sides
 * through initList, and each stop of the left wheel rebuilds the right wheel from the new parent.
 */
package com.mivilor.main.component.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.wheel.WheelView;
import com.mivilor.main.component.vo.DoubleWheelItemImpl;
import com.mivilor.main.component.vo.DoubleWheelParentImpl;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.framework.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 双级联动列表，需要传入一个 List，其中的对象实现 DoubleWheelParentImpl 接口，
 * 左侧滚轮显示一级数据，右侧滚轮显示所选一级数据的子列表。
 */
public class DoubleWheelActivity extends WheelViewActivity {
    public static final String PARAMS_DATA = "data";
    public static final String PARAMS_SPECIFY_LEFT_POSITION = "specify_left_position";
    public static final String PARAMS_SPECIFY_RIGHT_POSITION = "specify_right_position";
    public static final String PARAM_LEFT_STR = "left_str";
    public static final String PARAM_RIGHT_STR = "right_str";

    /**
     * Replaced wholesale by the intent's list in handleIntent. It becomes null if that extra is
     * absent, and then getStringList and initList leave the wheels empty.
     */
    private List<DoubleWheelParentImpl> mLeftList = new ArrayList<DoubleWheelParentImpl>();
    private int mSpecifyLeftPosition = 0;
    private int mSpecifyRightPosition = 0;

    @Override
    protected void init() {
        super.init();
        mMiddleWheel.setVisibility(View.GONE);
        setOnWheelListener(new WheelListener());
        setOnOperationButtonClickListener(new OperationButtonClickListener());

        setLeftData(getStringList(mLeftList));
        initList(mSpecifyLeftPosition, mSpecifyRightPosition);
    }

    @Override
    public void handleIntent() {
        super.handleIntent();
        try {
            Intent intent = getIntent();
            mSpecifyLeftPosition = intent.getIntExtra(PARAMS_SPECIFY_LEFT_POSITION, 0);
            mSpecifyRightPosition = intent.getIntExtra(PARAMS_SPECIFY_RIGHT_POSITION, 0);
            mLeftList = (List<DoubleWheelParentImpl>) intent.getSerializableExtra(PARAMS_DATA);
        } catch (Exception e) {
            UiUtil.showToast(R.string.input_params_error);
        }
    }

    /**
     * specifyLeftPosition must be a valid index into mLeftList. The right data is rebuilt from
     * that parent's children before the right position is applied.
     */
    private void initList(int specifyLeftPosition, int specifyRightPosition) {
        if (mLeftList != null && mLeftList.get(specifyLeftPosition) != null) {
            mLeftWheel.setCurrentItem(specifyLeftPosition);
            mLeftWheel.invalidate();
            DoubleWheelParentImpl parent = mLeftList.get(specifyLeftPosition);
            setRightData(getStringList(parent.getChildList()));
            mRightWheel.setCurrentItem(specifyRightPosition);
            mRightWheel.invalidate();
        }
    }

    /**
     * A null list gives an empty list, so a parent without children leaves the right wheel empty.
     */
    private List<String> getStringList(List<? extends DoubleWheelItemImpl> list) {
        List<String> leftStrList = new ArrayList<String>();
        if (list != null) {
            for (DoubleWheelItemImpl impl : list) {
                leftStrList.add(impl.getItemStr());
            }
        }
        return leftStrList;
    }

    public static void show(MainActivity activity, int requestCode, List<? extends DoubleWheelParentImpl> data, int specifyLeftPosition, int specifyRightPosition) {
        // Nothing is started for a null or empty list. The list must also be Serializable at
        // runtime, because it is cast to travel as an extra.
        if (!CollectionUtils.isEmpty(data)) {
            Intent intent = new Intent(activity, DoubleWheelActivity.class);
            intent.putExtra(PARAMS_DATA, (Serializable) data);
            intent.putExtra(PARAMS_SPECIFY_LEFT_POSITION, specifyLeftPosition);
            intent.putExtra(PARAMS_SPECIFY_RIGHT_POSITION, specifyRightPosition);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private class WheelListener extends SimpleWheelListener {
        @Override
        public void onLeftWheelScrollingFinished(WheelView wheel) {
            super.onLeftWheelScrollingFinished(wheel);
            int leftPosition = wheel.getCurrentItem();
            // Choosing a new parent resets the right wheel to the first child.
            initList(leftPosition, 0);
        }

        @Override
        public void onMiddleWheelScrollingFinished(WheelView wheel) {
            super.onMiddleWheelScrollingFinished(wheel);
        }

        @Override
        public void onRightWheelScrollingFinished(WheelView wheel) {
            super.onRightWheelScrollingFinished(wheel);
        }
    }

    private class OperationButtonClickListener implements OnOperationButtonClickListener {
        @Override
        public void onClickLeftOperationButton(View view) {
            finish();
        }

        @Override
        public void onClickRightOperationButton(View view) {
            if (isDataOk) {
                Intent intent = new Intent();

                int leftPosition = mLeftWheel.getCurrentItem();
                int rightPosition = mRightWheel.getCurrentItem();
                DoubleWheelParentImpl parent = mLeftList.get(leftPosition);
                String leftStr = parent.getItemStr();
                // A parent with no children gives a null right text. Both texts are put only when
                // both are non-empty, and RESULT_OK is set either way.
                String rightStr = CollectionUtils.isEmpty(parent.getChildList()) ? null
                        : parent.getChildList().get(rightPosition).getItemStr();
                if (!TextUtils.isEmpty(leftStr) && !TextUtils.isEmpty(rightStr)) {
                    intent.putExtra(PARAM_LEFT_STR, leftStr);
                    intent.putExtra(PARAM_RIGHT_STR, rightStr);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
