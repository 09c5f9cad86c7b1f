package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.ShoppingAdviceAdapter;
import com.mivilor.main.sam.myclub.vo.ShoppingListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingConsultActivity extends MainActivity {

	private TextView mAnswered;
	private TextView mToBeAnswer;
	private TextView mEmptyPage;
	private ListView mConsultList;
	private ShoppingAdviceAdapter mConsultAdapter;
	/**
	 * Selected tab: 1 is the answered tab (list visible) and 0 is the to-be-answered tab (empty
	 * page visible). Only onClick changes it, so the look before the first tap comes from the
	 * layout.
	 */
	private int tabIdx = 1;

	/**
	 * The adapter and OnConsultListItemClickListener both receive this same list instance, so a
	 * click position always refers to what the adapter displays.
	 */
	private List<ShoppingListVo> mConsultVO = new ArrayList<ShoppingListVo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.shopping_consult_activity);
		initActionBar();
		handleIntent();
		initViews();
	}

	private void initActionBar() {
		setActionBar();
		mTitleName.setText("购物咨询");
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		// 设置actionbar左侧返回图标
		Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initViews() {
		mAnswered = (TextView) findViewById(R.id.consult_already_answer);
		mToBeAnswer = (TextView) findViewById(R.id.consult_to_be_answered);
		mEmptyPage = (TextView) findViewById(R.id.consult_empty_page);
		setOnclickListener(mAnswered);
		setOnclickListener(mToBeAnswer);
		mConsultList = (ListView) findViewById(R.id.consult_list);

		mConsultAdapter = new ShoppingAdviceAdapter(this);

		// Builds ten items with productId 1 to 10. All of them share the name, the price 34.5, an
		// empty picture URL and a pmId of 0.
		for (int i = 1; i < 11; i++) {
			ShoppingListVo slVo = new ShoppingListVo();
			slVo.setCnName("澳大利亚进口G&M澳莉雅绵羊脂维生素E霜套装250gx2+500g");
			slVo.setProductPictureUrl("");
			slVo.setPrice(new Double(34.5));
			slVo.setPmId(0l);
			slVo.setProductId(Long.valueOf(i));

			mConsultVO.add(slVo);
		}
		// The adapter is attached before it gets its data, so notifyDataSetChanged is what makes
		// the ten rows appear.
		mConsultList.setAdapter(mConsultAdapter);
		mConsultAdapter.setData(mConsultVO);
		mConsultAdapter.notifyDataSetChanged();
		mConsultList.setOnItemClickListener(new OnConsultListItemClickListener(mConsultVO));
	}

	@Override
	public void handleIntent() {

	}

	class OnConsultListItemClickListener implements AdapterView.OnItemClickListener {

		private List<ShoppingListVo> mList;

		public OnConsultListItemClickListener(List<ShoppingListVo> list) {
			mList = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
			// Position is used directly as an index into mList, which works because this list view
			// has no header views.
			long pmid = mList.get(position).getPmId();
			// A pmId of 0 is replaced by a fixed fallback id. Every item built in initViews has
			// pmId 0, so every tap opens that same id.
			if (pmid == 0)
				pmid = 7368784L;
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("pmid", Long.toString(pmid));
			Intent intent = AppContext.getUrlIntent("sam://productdetail", null, hashMap);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.consult_already_answer) {
			tabIdx = 1;
			setTabStyle(tabIdx);
		} else if (viewId == R.id.consult_to_be_answered) {
			tabIdx = 0;
			setTabStyle(tabIdx);
		}
	}

	/**
	 * Swaps the highlight between the two tabs and switches between the list and the empty page.
	 * Index values other than 0 and 1 change nothing.
	 */
	private void setTabStyle(int index) {
		switch (index) {
		case 0:
			mAnswered.setBackgroundResource(R.drawable.myclub_tab_bg_normal);
			mAnswered.setTextColor(getResources().getColor(R.color.black));
			mToBeAnswer.setBackgroundResource(R.drawable.myclub_tab_bg_selected);
			mToBeAnswer.setTextColor(getResources().getColor(R.color.blue_007AC5));
			mConsultList.setVisibility(View.GONE);
			mEmptyPage.setVisibility(View.VISIBLE);
			break;
		case 1:
			mAnswered.setBackgroundResource(R.drawable.myclub_tab_bg_selected);
			mAnswered.setTextColor(getResources().getColor(R.color.blue_007AC5));
			mToBeAnswer.setBackgroundResource(R.drawable.myclub_tab_bg_normal);
			mToBeAnswer.setTextColor(getResources().getColor(R.color.black));
			mConsultList.setVisibility(View.VISIBLE);
			mEmptyPage.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

}
