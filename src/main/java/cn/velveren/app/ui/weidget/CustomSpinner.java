/*
 * Inflates a layout with two spinners and fills each from a SpinnerData list, showing each entry's
 * value and keeping its key for getItemId. When the first spinner selects an item, its key and
 * value go to an optional SpinnerTwoDataSource, which the caller can use to supply the second list
 * through setAdapter2. The inner adapter reads the outer lists and spinners, chosen by its type
 * key. The selected key and value getters need setAdapter1 or setAdapter2 to have run first,
 * because the adapters are created only there. Drop-down rows show a checked icon on the spinner's
 * selected position and an empty box on every other row.
 */
package cn.velveren.app.ui.weidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.entity.myaccount.SpinnerData;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinner extends LinearLayout implements AdapterView.OnItemSelectedListener {
    /**
     * Type keys 1 and 2 (1 shifted left once) tell an adapter which outer list and spinner it
     * serves.
     */
    private static final int SPINNER_ONE_KEY = 1;
    private static final int SPINNER_TWO_KEY = SPINNER_ONE_KEY << 1;
    
    /**
     * These start as empty lists and are replaced by the setAdapter methods; getItemId indexes
     * them by the same position as the adapter's string array.
     */
    private List<SpinnerData> mSpinnerData1, mSpinnerData2;
    
    private Context mContext;
    
    private Spinner mSpinner1, mSpinner2;
    private CustomSpinnerAdapter mSpinnerAdapter1, mSpinnerAdapter2;
    /**
     * This callback is optional; it is only invoked for selections in the first spinner.
     */
    private SpinnerTwoDataSource mSpinnerTwoDataSource;
    
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.mContext = context;

        // Inflating with this view as root attaches the layout's children here, so init and
        // findViewById can only find the spinners after this call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_spinner_layout, this);
        init();
    }
    
    /**
     * Keeps the list so that positions can be mapped back to keys, and selects the first row when
     * the list is not empty.
     */
    public void setAdapter1(List<SpinnerData> spinnerData) {
        this.mSpinnerData1 = spinnerData;
        mSpinnerAdapter1 = new CustomSpinnerAdapter(mContext, SPINNER_ONE_KEY, getDatas(spinnerData));
        mSpinner1.setAdapter(mSpinnerAdapter1);
        
        if (mSpinnerData1.size() > 0) {
            mSpinner1.setSelection(0);
        }
    }
    
    /**
     * A null list is accepted here: it gives an empty adapter and no selection.
     */
    public void setAdapter2(List<SpinnerData> spinnerData) {
        this.mSpinnerData2 = spinnerData;
        mSpinnerAdapter2 = new CustomSpinnerAdapter(mContext, SPINNER_TWO_KEY, getDatas(spinnerData));
        mSpinner2.setAdapter(mSpinnerAdapter2);
        
        if (mSpinnerData2 != null && mSpinnerData2.size() > 0) {
            mSpinner2.setSelection(0);
        }
    }
    
    public void setSpinnerTwoDataSource(SpinnerTwoDataSource spinnerTwoDataSource) {
        this.mSpinnerTwoDataSource = spinnerTwoDataSource;
    }
    
    /**
     * With no selection the position is -1, for which getItemId returns 0 and getItem returns
     * null.
     */
    public long getSelectedItemKey1() {
        return mSpinnerAdapter1.getItemId(mSpinner1.getSelectedItemPosition());
    }
    
    public String getSelectedItemValue1() {
        return mSpinnerAdapter1.getItem(mSpinner1.getSelectedItemPosition());
    }
    
    public long getSelectedItemKey2() {
        return mSpinnerAdapter2.getItemId(mSpinner2.getSelectedItemPosition());
    }
    
    public String getSelectedItemValue2() {
        return mSpinnerAdapter2.getItem(mSpinner2.getSelectedItemPosition());
    }
    
    public void setSelection1(int position) {
        mSpinner1.setSelection(position);
    }
    
    public void setSelection2(int position) {
        mSpinner2.setSelection(position);
    }

    /**
     * Only builds a SpinnerData from a key and value for callers assembling lists; the spinners
     * are left unchanged.
     */
    public SpinnerData getSpinnerData(int key ,String value) {
        SpinnerData spinnerData = new SpinnerData();
        spinnerData.setKey(key);
        spinnerData.setValue(value);
        return spinnerData;
    }
    
    private void init() {
        initData();
        findView();
    }

    private void initData() {
        mSpinnerData1 = new ArrayList<SpinnerData>();
        mSpinnerData2 = new ArrayList<SpinnerData>();
    }
    
    private void findView() {
        mSpinner1 = (Spinner) findViewById(R.id.custom_spinner1);
        mSpinner2 = (Spinner) findViewById(R.id.custom_spinner2);
        
        mSpinner1.setOnItemSelectedListener(this);
        mSpinner2.setOnItemSelectedListener(this);
    }
    
    /**
     * Values are copied in list order, so array index i matches list entry i; a null or empty list
     * gives a zero-length array.
     */
    private String[] getDatas(List<SpinnerData> spinnerData) {
        String[] datas = new String[0];
        
        if (spinnerData != null && spinnerData.size() > 0) {
            datas = new String[spinnerData.size()];
            
            int index = 0;
            for (SpinnerData data : spinnerData) {
                datas[index] = data.getValue();
                index++;
            }
        }
        
        return datas;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        // Only the first spinner's selection is forwarded; selections in the second spinner fall
        // through to default.
        switch (parent.getId()) {
        case R.id.custom_spinner1:
            if (mSpinnerTwoDataSource != null) {
                // The long key is narrowed to int. For example, selecting a row whose entry has
                // key 5 and value "A" calls getDataSource(5, "A").
                mSpinnerTwoDataSource.getDataSource((int)(mSpinnerAdapter1.getItemId(position)), mSpinnerAdapter1.getItem(position));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        
    }

    /**
     * Not static, so it can read the outer lists and spinners chosen by mType.
     */
    public class CustomSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

        private int mType = SPINNER_ONE_KEY;
        private String[] mData;
        private Drawable mCheckedIcon, mUnCheckedIcon;
        
        public CustomSpinnerAdapter(Context context, int type, String[] objects) {
            // This is the layout of the closed spinner; the drop-down row layout is set at the end
            // of the constructor.
            super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, objects);
            
            this.mType = type;
            this.mData = objects;
            mCheckedIcon = getResources().getDrawable(R.drawable.check_box);
            // setCompoundDrawables uses the bounds already set on a drawable, so the bounds are
            // fixed here. Both icons take the checked icon's size, so switching between them keeps
            // the row's text in place.
            mCheckedIcon.setBounds(0, 0, mCheckedIcon.getMinimumWidth(), mCheckedIcon.getMinimumHeight());
            
            mUnCheckedIcon = getResources().getDrawable(R.drawable.box);
            mUnCheckedIcon.setBounds(0, 0, mCheckedIcon.getMinimumWidth(), mCheckedIcon.getMinimumHeight());
            
            setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
        }

        @Override
        public int getCount() {
            // The count comes from the string array, not from the SpinnerData list.
            return mData == null ? 0 : mData.length;
        }
        
        @Override
        public String getItem(int position) {
            // Any position out of range, including -1, gives null instead of throwing.
            return (mData != null && position < mData.length && position >= 0) ? mData[position] : null;
        }
        
        @Override
        public long getItemId(int position) {
            // 0 is returned when there is no matching entry, so it cannot be told apart from a
            // real key of 0.
            long id = 0;
            SpinnerData spinnerData = null;
            switch (mType) {
            case SPINNER_ONE_KEY:
                if (position >= 0 && position < mSpinnerData1.size()) {
                    spinnerData = mSpinnerData1.get(position);
                }
                break;
            case SPINNER_TWO_KEY:
                if (mSpinnerData2 != null && position >= 0 && position < mSpinnerData2.size()) {
                    spinnerData = mSpinnerData2.get(position);
                }
                break;
            }
            if (spinnerData != null) {
                id = spinnerData.getKey();
            }
            
            return id;
        }
        
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The cast requires the drop-down cell layout's root to be a TextView.
            TextView tv = (TextView)super.getDropDownView(position, convertView, parent);
            
            int selectedPos = -1;
            switch (mType) {
            case SPINNER_ONE_KEY:
                selectedPos = mSpinner1.getSelectedItemPosition();
                break;
            case SPINNER_TWO_KEY:
                selectedPos = mSpinner2.getSelectedItemPosition();
                break;
            }
            
            // Recycled rows may still carry either icon, so both branches set one.
            if (selectedPos == position) {
                tv.setCompoundDrawables(null, null, mCheckedIcon, null);
            } else {
                tv.setCompoundDrawables(null, null, mUnCheckedIcon, null);
            }
            
            return tv;
        }
    }
    
    /**
     * Receives the key and value of each item selected in the first spinner.
     */
    public interface SpinnerTwoDataSource {
        void getDataSource(int key, String value);
    }
}
