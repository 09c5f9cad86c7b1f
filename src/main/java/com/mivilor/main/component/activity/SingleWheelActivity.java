/*
 * Single-column picker: only the middle wheel is shown, filled with strings from either a
 * string-list intent extra or a JSON array in a URL parameter, and confirming returns the text at
 * the wheel's position. show and showViaUrl build the two input forms that handleIntent reads.
 */
package com.mivilor.main.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.wheel.WheelView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.framework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleWheelActivity extends WheelViewActivity {
    public static final String PARAM_DATA = "data";
    public static final String PARAM_SELECTED_ITEM_TEXT = "selected_item_text";

    @Override
    public void init() {
        super.init();
        mLeftWheel.setVisibility(View.GONE);
        mRightWheel.setVisibility(View.GONE);
        // All three wheels get the same display mode, including the two hidden ones.
        WheelView.DisplayMode displayMode = WheelView.DisplayMode.SELECTED_TOP;
        mLeftWheel.setDisplayMode(displayMode);
        mMiddleWheel.setDisplayMode(displayMode);
        mRightWheel.setDisplayMode(displayMode);
        // 10 dp converted to pixels with the device density (for example, 30 at density 3.0), used
        // for two of the four margins.
        int normalMargin = (int) (AppContext.getDeviceInfo().density * 10);
        setWheelMargin(0, normalMargin, 0, normalMargin);

        setOnOperationButtonClickListener(new OperationButtonClickListener());
    }

    @Override
    public void handleIntent() {
        super.handleIntent();
        Intent intent = getIntent();
        try {
            ArrayList<String> data = null;
            // On the extras path, an empty or missing list leaves the wheel data unset; on the URL
            // path the list is always set, and "[]" sets it empty.
            if (intent.getData() == null) {
                data = intent.getStringArrayListExtra(PARAM_DATA);
                if (!CollectionUtils.isEmpty(data)) {
                    setData(data);
                }
            } else {
                HashMap<String, String> params = getUrlParam();
                String dataJsonString = params.get(PARAM_DATA);
                data = new ArrayList<String>();
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // Each JSON element is converted to a String by Gson. A missing parameter, JSON
                // that is not an array, or any other failure lands in the catch and shows the
                // error toast.
                JsonArray Jarray = parser.parse(dataJsonString).getAsJsonArray();

                for (JsonElement obj : Jarray) {
                    String str = gson.fromJson(obj, String.class);
                    data.add(str);
                }
                setData(data);
            }
        } catch (Exception e) {
            UiUtil.showToast(R.string.input_params_error);
        }
    }

    public void setData(List<String> data) {
        setMiddleData(data);
    }

    public static void show(Activity activity, int requestCode, ArrayList<String> data, String title) {
        Intent intent = new Intent(activity, SingleWheelActivity.class);
        intent.putStringArrayListExtra(PARAM_DATA, data);
        // The title goes under a literal "param_title" key, the same key showViaUrl uses for its
        // URL parameter.
        intent.putExtra("param_title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showViaUrl(MainActivity activity, String url, int requestCode, ArrayList<String> data, String title) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The list is encoded as a JSON array string, which is the form handleIntent parses back
        // element by element.
        String dateJsonStr = new Gson().toJson(data);
        params.put(PARAM_DATA, dateJsonStr);
        params.put("param_title", title);
        Intent intent = activity.getUrlIntent("sam://singlewheelchooser",
                url, params);
        activity.startActivityForResult(intent, requestCode);
    }

    private class OperationButtonClickListener implements OnOperationButtonClickListener {
        @Override
        public void onClickLeftOperationButton(View view) {
            finish();
        }

        @Override
        public void onClickRightOperationButton(View view) {
            if (isDataOk) {
                int currentPosition = mMiddleWheel.getCurrentItem();
                String selectedItem = null;
                List<String> data = getMiddleData();
                // If the position lies outside the data, the activity finishes without calling
                // setResult.
                if (data != null && data.size() > currentPosition) {
                    selectedItem = getMiddleData().get(currentPosition);
                    Intent intent = new Intent();
                    intent.putExtra(PARAM_SELECTED_ITEM_TEXT, selectedItem);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        }
    }
}
