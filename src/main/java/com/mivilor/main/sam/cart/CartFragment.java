/*
 * Shows the shopping cart screen: it fetches the cart from the cart service, rebuilds one
 * CartBagView per bag and mirrors the cart's state in the bottom bar, the edit button and a
 * recommendation strip. Check changes, quantity changes and deletions each send a request whose
 * success path ends in loadCart, so the screen is always redrawn from a fresh server cart rather
 * than patched locally. Checks sent to the server are read back from the live bag views, while
 * checkout reads the last parsed SamCart held in mMobileCart. The isEdit flag survives rebuilds
 * and is pushed onto each new set of bag views. checkoutType carries the bag chosen in the
 * checkout popup into the click handler that opens checkout.
 */
package com.mivilor.main.sam.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.CountCartVO;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.CartRecommendView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.vo.product.PmsProductVo;
import com.mivilor.main.sam.cart.tracker.CartTracker;
import com.mivilor.main.sam.cart.view.CartBagView;
import com.mivilor.main.sam.cart.view.CartBottomView;
import com.mivilor.main.sam.cart.view.CartEmptyView;
import com.mivilor.main.sam.cart.view.CartNumView;
import com.mivilor.main.sam.cart.view.CartSlideView;
import com.mivilor.main.sam.cart.view.OnCartOperationListener;
import com.mivilor.main.sam.cart.view.output.AddBatchFavoriteOutputVo;
import com.mivilor.main.sam.cart.view.output.SamBag;
import com.mivilor.main.sam.cart.view.output.SamCart;
import com.mivilor.main.sam.cart.view.output.SamCartItem;
import com.mivilor.main.sam.cart.view.output.SamCartItemPromotion;
import com.mivilor.main.sam.cart.view.output.SamGroup;
import com.mivilor.main.sam.cart.view.output.SamMyFavoriteProductIdAndPmId;
import com.mivilor.main.sam.cart.view.output.SamServiceResult;
import com.mivilor.main.sam.cart.view.output.ShoppingCartBaseOutput;
import com.mivilor.main.sam.cart.view.output.WireLessWithPageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives slide events from every CartSlideView row, so at most one row stays slid open at a
 * time.
 */
public class CartFragment extends AbstractFragment implements CartSlideView.OnSlideListener  {
	private RelativeLayout mRoot;
	
	private SamCart mMobileCart;
	private LayoutInflater mLayoutInflater;
	
	private LinearLayout mBagsLayout,cartParentLayout;
	private ScrollView mScrollView;
	private CartEmptyView mCartEmptyView;
	
	private TextView backTv;
	private TextView editTv;
	private TextView mTitleName;
	private TextView mRefreshTV;
	
	/**
	 * True while the screen is in edit (batch delete) mode; it is reapplied to freshly built bag
	 * views in setMobileCart.
	 */
	private boolean isEdit = false;
	/**
	 * Read by onCreateOptionsMenu to show or hide the edit button; set by setUIEmpty before it
	 * invalidates the options menu.
	 */
	private boolean isShowEditBtn = true;
	private boolean modified = false;
	/**
	 * Last getCart response. getCarBagItemChecks(boolean) and toggleEditMode read it between
	 * loads.
	 */
	private ResultVO<SamCart> mOutput;

    /**
     * 最近编辑的数量选择控件
     */
    public CartNumView mCurrentEditableNumView;
    
    /**
     * 最后滑出的条目布局
     */
    private CartSlideView mLastSlideViewWithStatusOn;
    
    /**
     * The inflater is stored here because initViews, which onCreateView calls afterwards, inflates
     * the bag container with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	register(
                "com.mivilor.main.event.EVENT_LOGIN",
                "com.mivilor.main.event.EVENT_CARTADD"
        );
    	mLayoutInflater = getLayoutInflater(savedInstanceState);
    }
    
    @Override
    public void handleIntent() {
    }
    
	/**
	 * The root is inflated without a parent, and initViews must run before anything touches the
	 * view fields.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (RelativeLayout) inflater.inflate(R.layout.cart_fragment_root, null, false);
        initViews();
        handleIntent();
        return mRoot;
    }
	
	/**
	 * Starts with the empty layout applied and then hides the empty view as well, so neither state
	 * shows until the first getCart response arrives.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUIEmpty(true,false);
		mCartEmptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Reloads the cart every time the screen resumes. The progress shown here is cancelled in
	 * loadCart's callback. The back button is hidden only when the hosting CartActivity reports
	 * isfromOneLevel.
	 */
	@Override
    public void onResume() {
        showProgress();
        if(!((CartActivity)getActivity()).isfromOneLevel){
        	backTv.setEnabled(true);
        	backTv.setVisibility(View.VISIBLE);
        }else{
        	backTv.setEnabled(false);
        	backTv.setVisibility(View.GONE);
        }
        loadCart(null);
        super.onResume();
    }
	
	@Override
	public void onPause() {
		super.onPause();
		UiUtil.hideInputMethod(mRoot);
	}
	
	/**
	 * Looks up the header, bottom bar, scroll area and login banner. Each view passed to
	 * setOnclickListener has its id handled in onClick. The bag list and recommendation view live
	 * in a separately inflated parent layout, which is added as the scroll view's single child.
	 */
	@Override
	public void initViews() {
		mTitleName = (TextView) mRoot.findViewById(R.id.actionbar_title_tv);
        backTv = (TextView) mRoot.findViewById(R.id.left_operation_tv);
        editTv = (TextView) mRoot.findViewById(R.id.right_operation_tv);
        mRefreshTV = (TextView) mRoot.findViewById(R.id.tv_refresh);
        mBottomView=(CartBottomView)mRoot.findViewById(R.id.cart_bottom_linear);
        mBottomView.setVisibility(View.VISIBLE);
        mBottomView.setOnCartOperationListener(mOnCartOperationListener);
        setOnclickListener(mRefreshTV);
        cartParentLayout=(LinearLayout) mLayoutInflater.inflate(R.layout.cart_parent_view, null);
        mBagsLayout = (LinearLayout) cartParentLayout.findViewById(R.id.cart_layout_bags);
        mCartRecommendView=(CartRecommendView) cartParentLayout.findViewById(R.id.cart_recommend_view);
        mScrollView = (ScrollView) mRoot.findViewById(R.id.cart_scroll);
        mCartEmptyView=(CartEmptyView)mRoot.findViewById(R.id.cart_empty_linear);
        mCartEmptyView.loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext.startActivityForLogin(getActivity(), null);
			}
		});
        mLoginButton=(Button) mRoot.findViewById(R.id.cart_login_button);
        mLoginLayout=(RelativeLayout) mRoot.findViewById(R.id.cart_login_layout);
        mScrollView.addView(cartParentLayout);
        setOnclickListener(backTv);
        setOnclickListener(mLoginButton);
        setOnclickListener(mBottomView.submitBtn);
        setOnclickListener(mBottomView.mCartDeleteBtn);
        mTitleName.setText("购物车");
		Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
		// setCompoundDrawables does not size the drawable, so its bounds are set to its intrinsic
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backTv.setCompoundDrawables(drawable, null, null, null);
        editTv.setTextColor(Color.rgb(0,122,197));
        // The label tracks isEdit, so a recreated view keeps the current mode's wording.
        if(isEdit){
        	editTv.setText("完成");
        }else{
        	editTv.setText("编辑");
        }
        editTv.setVisibility(View.VISIBLE);
        setOnclickListener(editTv);
        setOnclickListener(mTitleName);
	}
	
	/**
	 * Runs after supportInvalidateOptionsMenu and applies isEdit and isShowEditBtn to the edit
	 * text view. The null checks cover calls made before initViews.
	 */
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(editTv != null) {
            if(isEdit) {
                editTv.setText("完成");
            }else {
                editTv.setText("编辑");
            }
        }
        if(editTv != null) {
            if(isShowEditBtn){
            	editTv.setVisibility(View.VISIBLE);	
            }else{
            	editTv.setVisibility(View.GONE);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
	
	/**
	 * Stores the new status on the row, then collapses the previously opened row if it is a
	 * different view, so opening one row closes any other.
	 */
	@Override
    public void onSlide(View view, int status) {
        ((CartSlideView)view).setSlide_status(status);
        if(mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        // 2 表示条目已滑出
        if(status == 2) {
            mLastSlideViewWithStatusOn = (CartSlideView) view;
        }
    }
	
	/**
	 * Sums the checked items across all bag views; onSubmitOrder uses a total of 0 to refuse
	 * checkout.
	 */
	private int getCartBagItemsCheckedCount() {
        int ret = 0;
        int count = mBagsLayout.getChildCount();
        for(int i = 0; i < count; ++i) {
            View child = mBagsLayout.getChildAt(i);
            if(child instanceof CartBagView) {
                CartBagView view = (CartBagView) child;
                ret += view.getItemCheckedCount();
            }
        }
        return ret;
    }
	
	/**
	 * Sends the current checkbox map as a JSON string and replaces the displayed cart with the
	 * response. A null map is serialized by Gson as the literal "null", which is what the plain
	 * reload callers send.
	 */
	private void loadCart(Map<String,Boolean> checkbox) {
		final Request reqTask = AppContext.newRequest();
	     HashMap<String , Object> hashMap = new HashMap<String , Object>();
	     hashMap.put("checkbox", new Gson().toJson(checkbox));
	     hashMap.put("mobileBizType", 6);
		 hashMap.put("mobileSiteType", 6);
	     hashMap.put("sessionId", CartUtil.getSessionId());
	     reqTask.applyParam("/samservice/cart/getCart", hashMap, new TypeToken<ResultVO<SamCart>>() {
		}.getType());
	     reqTask.setCallBack(new Handler.Callback() {
				@Override
				public boolean handleMessage(android.os.Message msg) {
					ResultVO<SamCart> resultMobileCart = (ResultVO<SamCart>) msg.obj;
					// Stored before any check, so even a failed response becomes the model that
					// getCarBagItemChecks(boolean) and toggleEditMode consult.
					mOutput = resultMobileCart;	
					if(resultMobileCart.isOKHasData()){
						CartUtil.setSessionId(resultMobileCart);
						// Counts OK responses. The first one decides between the empty and
						// non-empty layout even if the service result is not a success, while
						// later ones only redraw on success.
						++countOutput;
						// 第一次返回数据（购物车有数据、购物车无数据）
						if(countOutput == 1){
							setUIEmpty(CartUtil.isOutputHasNoData(resultMobileCart),true);
							if(CartUtil.isOutputSuccess(resultMobileCart)){
			                    mOutput = resultMobileCart;
			                    setMobileCart(resultMobileCart.getData());
			                }
						}
						// 之后返回的数据
						if(countOutput > 1 &&  CartUtil.isOutputSuccess(resultMobileCart)) {
							setUIEmpty(CartUtil.isOutputHasNoData(resultMobileCart),false);
							mOutput = resultMobileCart;
		                    setMobileCart(resultMobileCart.getData());
		                }
						// A non-success service result either sends the user to login or shows the
						// refresh button with the server message or a default toast.
						if(!CartUtil.isOutputSuccess(resultMobileCart)){
			                    if(CartUtil.isNeedReLogin(resultMobileCart)){
			                    	AppContext.startActivityForLogin(getActivity(), "cart", null);
			                    }else{
			                    	mRefreshTV.setVisibility(View.VISIBLE);
			                    	String x = CartUtil.getDialogMsg(resultMobileCart);
			                        if(TextUtils.isEmpty(x)){
			                            x = "系统繁忙，请稍候再试";
			                         }
			                        UiUtil.showToast(x);
			                    }
			             }
					}else{ 
						mRefreshTV.setVisibility(View.VISIBLE);
						UiUtil.showToast("系统繁忙，请稍候再试");
					}
                    // Every path cancels the progress that showProgress opened in onResume, the
                    // refresh click, modifyNum or deleteItem.
                    cancelProgress();
					return false;
				}
			});
	     reqTask.execute();
	     // Hidden as soon as the request is issued; only the failure branches of the callback make
	     // it visible again.
	     mRefreshTV.setVisibility(View.GONE);
	}

	/**
	 * Switches between the empty-cart view and the bag list with its bottom bar. isShowEditBtn is
	 * updated before the menu is invalidated so onCreateOptionsMenu sees the new value. The login
	 * banner appears only for a non-empty cart and a logged-out user. The getULikes argument is
	 * not read here.
	 */
	private void setUIEmpty(boolean isEmpty, boolean getULikes){
		if(isEmpty){
			mBagsLayout.setVisibility(View.GONE);
			mCartEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			mBottomView.setVisibility(View.GONE);
			mLoginLayout.setVisibility(View.GONE);
			isShowEditBtn = false;
			getActivity().supportInvalidateOptionsMenu();
		}else{
			mBagsLayout.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.VISIBLE);
			mCartEmptyView.setVisibility(View.GONE);
			mBottomView.setVisibility(View.VISIBLE);
			mLoginLayout.setVisibility(View.GONE);
			isShowEditBtn = true;	
			if(!UserInfo.isLogin()){
				mLoginLayout.setVisibility(View.VISIBLE);
			}else{
				mLoginLayout.setVisibility(View.GONE);
			}
			getActivity().supportInvalidateOptionsMenu();
		}
		mCartEmptyView.setLoginViewVisible(UserInfo.isLogin());
	}
	
	/**
	 * A null cart is stored but leaves the screen untouched. Otherwise the old bag views are
	 * removed and one CartBagView per bag is added with its index. The cart count, the edit mode
	 * for the new views, the bottom buttons and the recommendations are then refreshed in that
	 * order.
	 */
	private void setMobileCart(SamCart mobileCart){
		mMobileCart = mobileCart;
		if(mobileCart != null){
			clearUIData();
			List<SamBag> bags = mobileCart.getBags();
			if(bags != null) {
	            final int bagSize = bags.size();
	            for (int i = 0; i < bagSize; ++i) {
	                SamBag bag = bags.get(i);
	                CartBagView view = new CartBagView(getActivity());
	                view.setOnCartOperationListener(mOnCartOperationListener);
	                view.setOnSlideListener(this);
	                view.setMobileCart(mobileCart);
	                view.setBag(bag, i);
	                mBagsLayout.addView(view);
	            }
	            mBottomView.setData(mobileCart);
	        }
			// Edit mode and button states must be applied after the bag views exist, because both
			// read the views just added.
			countCart();
			toggleEditMode(isEdit);
			setupBtnInitOrder();
			getULikes(mobileCart);
		}
	}
	
	/**
	 * Derives the bottom bar's state from the bag views. Select-all is ticked only when every item
	 * check is true, and submit is disabled and greyed when none is. The edit select-all follows
	 * the edit checks the same way.
	 */
	private void setupBtnInitOrder(){
		boolean isAllChecked = CartUtil.isAllChecked(getCarBagItemChecks());
        if(isAllChecked){
        	mBottomView.allCheckBox.setChecked(true);
        }else{
        	mBottomView.allCheckBox.setChecked(false);
        }
        
        boolean isAllNotChecked = CartUtil.isAllNotChecked(getCarBagItemChecks());
        if(isAllNotChecked){
        	mBottomView.submitBtn.setEnabled(false);
			mBottomView.submitBtn.setBackgroundColor(Color.LTGRAY);
        }else {
        	mBottomView.submitBtn.setEnabled(true);
        	mBottomView.submitBtn.setBackgroundColor(Color.parseColor("#6cae38"));
        }
        
        boolean isAllEditChecked = CartUtil.isAllChecked(getCarBagItemEditChecksMap());
        if(isAllEditChecked){
        	mBottomView.allEditCheckBox.setChecked(true);
        }else{
        	mBottomView.allEditCheckBox.setChecked(false);
        }
	}
	
	/**
	 * Cart Operation Listener
	 */
	private OnCartOperationListener mOnCartOperationListener = new OnCartOperationListener() {
		// Adding to the favorite list requires login; logged-out users are sent to the login
		// screen instead.
		@Override
		public void onAddFavoriteList(final SamCartItem item){
			if(UserInfo.isLogin()){
				addProductFavoriteList(item);	 
			}else {
				AppContext.startActivityForLogin(getActivity(), null);
			}
		}

		@Override
		public void onDeleteItem(SamCartItem item) {
			showDeleteItemDialog(item);
		}
		
		// A tap first closes another row that is slid open (status 2) and does nothing else. A tap
		// on a row that is itself open closes it. Only a tap with no open row opens product
		// detail, passing the item's pmId as "pmid".
		@Override
		public void onClickItem(SamCartItem item, View view) {
			if (mLastSlideViewWithStatusOn != null
   					&& mLastSlideViewWithStatusOn != view
   					&& mLastSlideViewWithStatusOn.getSlide_status() == 2) {
                mLastSlideViewWithStatusOn.shrink();
            }else {
            	if (((CartSlideView) view).getSlide_status() == 2) {
                    ((CartSlideView) view).shrink();
                } else {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("pmid", String.valueOf(item.getPmId()));
                    Intent intent = getUrlIntent("sam://productdetail", "cart", param);
                    startActivity(intent);
                }
            }
		}

		// oldNum is not used; the request is skipped once the fragment is finished so no dialog or
		// reload runs on a dead screen.
		@Override
		public void onModifyNum(SamCartItem item, final int oldNum, final int newNum, int type) {
			if(!isFinished()){
				modifyNum(item, newNum, type);
			}
		}

		@Override
		public void onJoinPromotion(SamCartItemPromotion promotion) {
		}

		// A null item is the select-all box: every item in the last response is sent with the new
		// value. Otherwise the per-item checks are read from the bag views. Either way the server
		// recomputes the cart and loadCart redraws it.
		@Override
		public void onCheckBoxClick(SamCartItem item,boolean isChecked) {
			if(item != null){
				loadCart(getCarBagItemChecks());
			}else{
				loadCart(getCarBagItemChecks(isChecked));
			}
		}
		
		// A null item means the edit select-all box was toggled and its value is pushed to every
		// bag view. A single item change instead recomputes whether all edit checks are now set.
		@Override
		public void onCheckEditItem(SamCartItem item,boolean isChecked){
			if(item == null){
				setCarBagItemEditCheck(isChecked);
			}else{
				boolean isAllDeleteChecked = CartUtil.isAllChecked(getCarBagItemEditChecksMap());
				mBottomView.allEditCheckBox.setChecked(isAllDeleteChecked);
			}
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo,SamCartItem item) {
		}

		// Outside edit mode only one quantity control may be editable, so the previously active
		// one is locked before the new one is remembered.
		@Override
		public void onNumEditableChanged(CartNumView lastEditableNumView,boolean editable) {
			if(!isEdit){
				if(mCurrentEditableNumView != null) {
	                mCurrentEditableNumView.setEditable(false);
	            }
			}
			mCurrentEditableNumView = lastEditableNumView;
			Lg.e("统计：购物车数量选择按钮点击事件点击");
		}

		@Override
		public CartNumView getCurrentEditableNumView() {
			return mCurrentEditableNumView;
		}
	};
	
	/**
     * 添加到常购清单
     */
	private void addProductFavoriteList(final SamCartItem item) {
    	// Posts the item's pmId and productId. Both SUCCESS and S_SAM_FAVORITE_EXIST remove the
    	// item from the cart through deleteItem, so the item is moved rather than copied. Other
    	// results show the server's rtn_msg or a default failure toast. A null response or missing
    	// data shows nothing.
    	Request reqTask = AppContext.newRequest();
		HashMap<String, Object> inputMap = new HashMap<String, Object>();
    	inputMap.put("pminfoId", item.getPmId());
    	inputMap.put("productId", item.getProductId());
    	reqTask.applyParam("/samservice/mysammobile/favorite/addSamProductFavorite", ParamHelper.jsonParam("addSamProductFavorite",inputMap), new TypeToken<ResultVO<SamServiceResult<AddBatchFavoriteOutputVo>>>() {}.getType());
    	reqTask.setHttpMethod("post");
    	reqTask.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
            	ResultVO<SamServiceResult<AddBatchFavoriteOutputVo>> resultVO = (ResultVO<SamServiceResult<AddBatchFavoriteOutputVo>>) msg.obj;
				cancelProgress();
    			if(resultVO != null && resultVO.getData() != null){
    				SamServiceResult<AddBatchFavoriteOutputVo> resultVo = resultVO.getData();
    				if("SUCCESS".equals(resultVo.getServiceResult())){
    					UiUtil.showToast("添加常购清单成功");
    					//删除购物车商品
    					List<String> list = new ArrayList<String>();
						list.add(item.getIdentifier());
						deleteItem(list);
    				}else if("S_SAM_FAVORITE_EXIST".equals(resultVo.getServiceResult())){
    					UiUtil.showToast("商品已经添加到常购清单");
    					//删除购物车商品
    					List<String> list = new ArrayList<String>();
						list.add(item.getIdentifier());
						deleteItem(list);
    				}else if(!TextUtils.isEmpty(resultVO.getRtn_msg()) ){
		                 UiUtil.showToast(resultVO.getRtn_msg());
					}else {
						UiUtil.showToast("添加常购清单失败");
					}
    			}
                return false;
            }
        });
    	reqTask.execute();
    }
	
	@SuppressWarnings("unused")
	private void addBatchFavoriteList(List<SamMyFavoriteProductIdAndPmId> ProductIdAndPmIdList){
		Request reqTask = AppContext.newRequest();
		HashMap<String, Object> inputMap = new HashMap<String, Object>();
		inputMap.put("samMyFavoriteProductIdAndPmIdList", ProductIdAndPmIdList);
		reqTask.applyParam("/samservice/mysammobile/favorite/batchAddSamProductFavorite", ParamHelper.jsonParam("batchAddSamProductFavorite",inputMap), new TypeToken<ResultVO<SamServiceResult<AddBatchFavoriteOutputVo>>>() {
        }.getType());
		reqTask.setHttpMethod("post");
		reqTask.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
               ResultVO<SamServiceResult<AddBatchFavoriteOutputVo>> resultVO = (ResultVO<SamServiceResult<AddBatchFavoriteOutputVo>>) msg.obj;
               cancelProgress();
               if(resultVO != null && resultVO.getData() != null){
               		SamServiceResult<AddBatchFavoriteOutputVo> resultVo = resultVO.getData();
            	   if("SUCCESS".equals(resultVo.getServiceResult())){
            		   UiUtil.showToast("添加常购清单成功");
            		    //删除购物车商品
						List<String> list = resultVo.getResult().getIdentifierList();
						deleteItem(list);
				   }else if("S_SAM_FAVORITE_BATCH_ADD_MAXNUM".equals(resultVo.getServiceResult())){
					    UiUtil.showToast("常购清单批量添加商品不能超过50条");
				   }else if("S_SAM_FAVORITE_INSERT_FAILURE".equals(resultVo.getServiceResult())){
					  UiUtil.showToast("商品已经添加到常购清单");
					}else if(!TextUtils.isEmpty(resultVO.getRtn_msg()) ){
			                 UiUtil.showToast(resultVO.getRtn_msg());
					}else {
						UiUtil.showToast("添加常购清单失败");
					}
               }
               return false;
            }
        });
        reqTask.execute();
	}
	
	/**
	 * Collects identifier-to-checked pairs from every bag view in layout order. LinkedHashMap
	 * keeps that order, and a repeated identifier keeps the value from the later bag.
	 */
	private Map<String, Boolean> getCarBagItemChecks() {
        Map<String,Boolean> ret = new LinkedHashMap<String, Boolean>();
        int count = mBagsLayout.getChildCount();
        for(int i = 0; i < count; ++i) {
            View child = mBagsLayout.getChildAt(i);
            if(child instanceof CartBagView) {
                CartBagView view = (CartBagView) child;
                ret.putAll(view.getItemChecks());
            }
        }
        return ret;
    }
	
	/**
	 * Builds a map that sets every non-null item in the last response to isChecked. It returns
	 * null when there is no response or rtn_code is not "0". For example, three items a, b, c with
	 * isChecked false give {a=false, b=false, c=false}. Empty bags or groups just contribute
	 * nothing.
	 */
	protected Map<String, Boolean> getCarBagItemChecks(boolean isChecked) {
		Map<String, Boolean> checks = new HashMap<String,Boolean>();
		if (mOutput!=null && "0".equals(mOutput.getRtn_code())) {
			SamCart shoppingCart = mOutput.getData();
			List<SamBag> bags = shoppingCart.getBags();
			if (bags != null && bags.size() > 0) {
				int size = bags.size();
				for (int i = 0; i < size; i++) {
					SamBag shoppingBag = bags.get(i);
					List<SamGroup> shoppingItemGroups = shoppingBag.getGroups();
					if (shoppingItemGroups != null && shoppingItemGroups.size() > 0) {
						int groupsize = shoppingItemGroups.size();
						for (int j = 0; j < groupsize; j++) {
							SamGroup shoppingItemGroup = shoppingItemGroups.get(j);
							List<SamCartItem> shoppingCartItems = shoppingItemGroup
									.getItems();
							if (shoppingCartItems != null
									&& shoppingCartItems.size() > 0) {
								int itemSize = shoppingCartItems.size();
								for (int k = 0; k < itemSize; k++) {
									SamCartItem item = shoppingCartItems.get(k);
									if (item != null) {
										checks.put(item.getIdentifier(),
												isChecked);
									}
								}
							}
						}
					}
				}
			}
		} else {
			checks = null;
		}
		return checks;
	}

	/**
	 * Same traversal as getCarBagItemChecks, but reading each bag view's edit (delete) checks
	 * instead of purchase checks.
	 */
	private Map<String, Boolean> getCarBagItemEditChecksMap() {
        Map<String,Boolean> ret = new LinkedHashMap<String,Boolean>();
        int count = mBagsLayout.getChildCount();
        for(int i = 0; i < count; ++i) {
            View child = mBagsLayout.getChildAt(i);
            if(child instanceof CartBagView) {
                CartBagView view = (CartBagView) child;
                ret.putAll(view.getItemEditChecks());
            }
        }
        return ret;
    }
	
	private List<SamMyFavoriteProductIdAndPmId> getCarBagItemEditChecks(){
		List<SamMyFavoriteProductIdAndPmId> ret = new ArrayList<SamMyFavoriteProductIdAndPmId>();
		int count = mBagsLayout.getChildCount();
		for(int i = 0; i < count; ++i) {
			View child = mBagsLayout.getChildAt(i);
			if(child instanceof CartBagView) {
				CartBagView view = (CartBagView) child;
				ret.addAll(view.getEditChecksItem());
			}
		}
		return ret;
	}
	
	/**
	 * Pushes one edit-check value to every bag view, used when the edit select-all box changes.
	 */
	private void setCarBagItemEditCheck(boolean isChecked){
		int count = mBagsLayout.getChildCount();
        for(int i = 0; i < count; ++i) {
            View child = mBagsLayout.getChildAt(i);
            if(child instanceof CartBagView) {
                CartBagView view = (CartBagView) child;
                view.setEditChecked(isChecked);
            }
        }
	}
	
	/**
	 * UI Operation
	 */
	public static final String DIALOG_MESSAGE_DELETEITEM = "是否要删除该%s呢？";
	/**
	 * Number of OK getCart responses so far; loadCart treats the first one differently from later
	 * ones.
	 */
	private int countOutput = 0;
	private Button mLoginButton;
	private RelativeLayout mLoginLayout;
	private CartBottomView mBottomView;
	private CartRecommendView mCartRecommendView;
	
	/**
     * Delete Item Dialog
     */
    private void showDeleteItemDialog(final SamCartItem item) {
        // The template's %s is filled with the word for goods, giving the delete confirmation
        // text; only the positive button deletes the item.
        String message = String.format(
                DIALOG_MESSAGE_DELETEITEM,
                "商品");
        DialogUtil.showDialog(getActivity(),
                "温馨提示", 
                message,
                "确定",
                "取消",
                new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void setPositiveButton(DialogInterface dialog, int i) {
                    	List<String> list = new ArrayList<String>();
						list.add(item.getIdentifier());
						deleteItem(list);
                    }
                },null
                );
    }
    
    /**
     * 修改购物车商品数量
     * @param item
     */
	private void modifyNum(SamCartItem item, int num,final int type) {
        // Sends the item identifier, the new quantity and the change type with the current session
        // id. The progress opened here is closed either in the failure branch or by the loadCart
        // that follows success.
        final Request reqTask = AppContext.newRequest();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cartItemVoId", item.getIdentifier());
		hashMap.put("num", num);
		hashMap.put("sessionId", CartUtil.getSessionId());
		hashMap.put("type", type);
		hashMap.put("mobileBizType", 6);
		showProgress();
		reqTask.applyParam("/samservice/cart/modifyNum", hashMap, new TypeToken<ResultVO<ShoppingCartBaseOutput>>() {
		}.getType());

		reqTask.setCallBack(new Handler.Callback() {
			@Override
			public boolean handleMessage(android.os.Message msg) {
				modified = true;
				ResultVO<ShoppingCartBaseOutput> result = (ResultVO<ShoppingCartBaseOutput>) msg.obj;
				if (!CartUtil.isOutputSuccess(result)) {
					cancelProgress();
					showModifyNumErrorDialog(result);
				} else {
					loadCart(null);
				}
				return false;
			}
		});
		reqTask.execute();
}
	/**
	 * 删除购物车商品
	 * @param deleteIds
	 */
	private void deleteItem(List<String> deleteIds) {
		// The identifiers are sent as one JSON array string, for example ["a","b"]. On success the
		// cart is reloaded and loadCart's callback ends the progress; on failure the progress is
		// cancelled here before the error dialog.
		final Request reqTask = AppContext.newRequest();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deleteIds", new Gson().toJson(deleteIds));
		params.put("sessionId", CartUtil.getSessionId());
		params.put("mobileBizType", 6);
		showProgress();
		reqTask.applyParam("/samservice/cart/deleteItem", params, new TypeToken<ResultVO<Map<String, Object>>>() {
		}.getType());
		reqTask.setCallBack(new Handler.Callback() {

			@Override
			public boolean handleMessage(android.os.Message msg) {
				ResultVO<Map<String, Object>> result = (ResultVO<Map<String, Object>>) msg.obj;
				if (!CartUtil.isOutputSuccess(result)) {
					cancelProgress();
					showDeleteItemErrorDialog(result);
				} else {
					loadCart(null);
				}
				return false;
			}
		});
		reqTask.execute();
	}
	
	/**
     * Delete Item Error Dialog
     */
    private void showDeleteItemErrorDialog(final ResultVO<?> result) {
        // Uses the server's dialog message when there is one, else a default delete-failed text.
        // Confirming goes to login only when the result says a re-login is needed.
        String message = CartUtil.getDialogMsg(result);
        if(TextUtils.isEmpty(message)) {
            message = "删除失败";
        }
        DialogUtil.showDialog(getActivity(),
                "温馨提示",
                message,
                "确定",
                null,
                new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void setPositiveButton(DialogInterface dialog, int i) {
                        if(CartUtil.isNeedReLogin(result)) {
                            AppContext.startActivityForLogin(getActivity(), null);
                        }
                    }
                },null
                );
    }
    
    /**
     * Modify Num Error Dialog
     */
    private void showModifyNumErrorDialog(final ResultVO<?> result) {
        // On confirm the remembered quantity control is cleared and the cart is reloaded, so the
        // quantity shown reverts to the server's value even when the user is also sent to login.
        String message = CartUtil.getDialogMsg(result);
        if(TextUtils.isEmpty(message)) {
            message = "修改商品数量失败";
        }
        DialogUtil.showDialog(getActivity(),
                "温馨提示",
                message,
                "确定",
                null,
                new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void setPositiveButton(DialogInterface dialog, int i) {
                        mCurrentEditableNumView = null;
                        if(CartUtil.isNeedReLogin(result)) {
                            // 需要重新登录
                            AppContext.startActivityForLogin(getActivity(), null);
                        }
                        loadCart(null);
                    }
                },null
                );
    }
    
    /**
     * Requests recommendations based on the cart. Product ids of all non-null items are joined
     * with commas, for example 11, 22, 33 giving "11,22,33" after the trailing comma is removed.
     * The merchant id comes from the first non-null item, with 0 meaning none was found. An empty
     * or null bag list sends no request.
     */
    public void getULikes(SamCart mobileCart) {
		if (mobileCart != null) {
			List<SamBag> bags = mobileCart.getBags();
			if (bags != null && bags.size() > 0) {
				long merId = 0;
				StringBuilder strBuilder = new StringBuilder();
				for (SamBag samBag : bags) {
					List<SamGroup> sgs = samBag.getGroups();
					for (SamGroup samGroup : sgs) {
						List<SamCartItem> scis = samGroup.getItems();
						for (SamCartItem samCartItem : scis) {
							if (samCartItem != null) {
								if (merId == 0) {
									merId = samCartItem.getMerchantId();
								}
								strBuilder.append(
										samCartItem.getProductId()).append(",");
							}
						}
					}
				}
				String proIds = strBuilder.toString();
				if (!TextUtils.isEmpty(proIds) && proIds.endsWith(",")) {
					proIds = strBuilder.deleteCharAt(strBuilder.length() - 1)
							.toString();
				}

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("pageid", 2197);
				map.put("sectionid", 2723);
				map.put("siteid", 3);
				map.put("channelid", 1);
				map.put("merchantid", merId);
				map.put("cartids", proIds);
				map.put("returnnum", 20);
				final Request reqTask = AppContext.newRequest();
				reqTask.applyParam(
						"/samservice/brain/cartGuessUlike",
						map,
						new TypeToken<ResultVO<WireLessWithPageResult>>() {
						}.getType());

				reqTask.setCallBack(new Handler.Callback() {
					@Override
					public boolean handleMessage(android.os.Message msg) {
						if (msg.obj != null) {
							ResultVO<WireLessWithPageResult> resultVO = (ResultVO<WireLessWithPageResult>) msg.obj;
							if (resultVO != null && resultVO.isOKHasData()
									&& resultVO.getData() != null
									&& resultVO.getData().getResult() != null
									&& resultVO.getData().getResult().size() > 0) {
								final List<PmsProductVo> productVOs = resultVO
										.getData().getResult();
								// With more than four results only the first four are shown at
								// first, and the "all" control swaps in the full list and hides
								// itself when tapped. Four or fewer are shown directly with that
								// control hidden.
								if (productVOs != null && productVOs.size() > 4) {
									mCartRecommendView.getAllRcmd()
											.setVisibility(View.VISIBLE);
									List<PmsProductVo> subProVos = productVOs
											.subList(0, 4);
									for (int i = 0, size = subProVos.size(); i < size; i++) {
										final PmsProductVo vo = subProVos.get(i);
										final int position = i;
										mCartRecommendView
												.initViews(subProVos);
										mCartRecommendView
												.getAllRcmd()
												.setOnClickListener(
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																CartTracker
																		.cart_recommadation(position+1);
																mCartRecommendView
																		.initViews(productVOs);
																mCartRecommendView
																		.getAllRcmd()
																		.setVisibility(
																				View.GONE);
															}
														});
									}
								} else {
									mCartRecommendView.getAllRcmd()
											.setVisibility(View.GONE);
									mCartRecommendView.initViews(productVOs);
								}
								mCartRecommendView
										.setTitle("根据购物车中已有商品为您推荐");
								mCartRecommendView.setVisibility(View.VISIBLE);
							} else {
								mCartRecommendView.setVisibility(View.GONE);
							}
						}
						return false;
					}
				});
				reqTask.execute();
			}
		}
	}
    
    /**
     * Drops all bag views and the remembered quantity control, which belonged to the removed
     * views.
     */
    private void clearUIData(){
    	mBagsLayout.removeAllViews();
    	mCurrentEditableNumView = null;
    }
    
    /**
	 * 获取购物车商品总数
	 */
	private void countCart() {
		// Reads the session id stored under "cart.session_id", defaulting to an empty string. Only
		// an rtn_code of "0" with a result map updates the count, and the value under "num" goes
		// to CartActivity.setCartCount.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("sessionId", Storage.getString("cart.session_id",""));
		hashMap.put("mobileBizType", 6);
		Request reqTask = AppContext.newRequest();
		reqTask.applyParam("/samservice/cart/countCart", hashMap, new TypeToken<ResultVO<CountCartVO>>() {
		}.getType());
		reqTask.setCallBack(new Handler.Callback() {
			@Override
			public boolean handleMessage(android.os.Message msg) {
				
				// The callback can arrive after the screen closes, when getActivity may no longer
				// be a usable CartActivity.
				if(isFinished()){
					return false;
				}
				
				ResultVO<CountCartVO> resultVO = (ResultVO<CountCartVO>) msg.obj;
				if (resultVO != null && "0".equals(resultVO.getRtn_code())) {
					if(resultVO.getData() != null) {
						Map<String, Integer> map = resultVO.getData().getResultData();
						if (map != null) {
							Integer num = map.get("num");
							((CartActivity)getActivity()).setCartCount(num);
						}
					}
				}
				
				return false;
			}
		});
		reqTask.execute();
	}
	
	/**
	 * Bag type chosen for checkout (1 to 4, matching getBagType). It is set by the popup rows or
	 * initSubmitOrderPop and reset to 1 after checkout or when the popup is closed.
	 */
	private int checkoutType=1;
	private PopupWindow mSumbitPop;
	/**
	 * Handles clicks for every view registered through setOnclickListener, including the two popup
	 * buttons created in initSubmitOrderPop.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case  R.id.go_to_checkout_btn:
			CartTracker.cart_submitbtn();

			// Popup checkout: picks the first bag whose type equals checkoutType, gathers items
			// from all its groups and opens checkout with that bag's checkbox string. The return
			// skips the shared break, and an empty bag list shows a toast instead.
			if(mMobileCart.getBags()!=null&&mMobileCart.getBags().size()>0){
			if (mSumbitPop != null) {
				mSumbitPop.dismiss();
			}
			SamBag samBag = null;
 		for (SamBag sb : mMobileCart.getBags()) {
			if (sb.getBagType() == checkoutType) {
				samBag = sb;
				break;
				}
			}
		
			if (samBag != null && samBag.getTotalCount() > 0) {
				List<SamCartItem> cartItems = new ArrayList<SamCartItem>();
				for (SamGroup samGroup : samBag.getGroups()) {
					if (samGroup.getItems() != null
							&& samGroup.getItems().size() > 0) {
						cartItems.addAll(samGroup.getItems());
					}
				}
				 if(cartItems!=null&&cartItems.size()>0){
					 String checkboxStr=CartUtil.getSelectedBagCheckboxStr(cartItems);
	                    HashMap<String , String> hashMap = new HashMap<String , String>();
	                    hashMap.put("fastBuyFlag", "0");
	                    hashMap.put("checkboxStr", checkboxStr);
	                    hashMap.put("sessionId",CartUtil.getSessionId());
	                    hashMap.put("bagType", String.valueOf(checkoutType));
	                    Intent intent = getUrlIntent("sam://checkout", "cart", hashMap);
	                    startActivity(intent);
				 }
				 checkoutType=1;
			}
			
			return;
			}else{
				UiUtil.showToast("请勾选其中一项去结算");
			}
			
			break;
		case R.id.back_to_cart_btn:
			if (mSumbitPop != null) {
				mSumbitPop.dismiss();
			}
			checkoutType=1;
			break;
		case R.id.cart_login_button:
			CartTracker.cart_login();
			AppContext.startActivityForLogin(getActivity(), null);
			break;
		case R.id.cart_delete_btn:
			CartTracker.pointDeleteNoStockItem();
			// Collects identifiers whose edit check is true; the delete request runs only after
			// the user confirms the dialog.
			final ArrayList<String> toBDelteList=getCarBagItemEditChecksList();
			if(toBDelteList!=null&&toBDelteList.size()>0){
			DialogUtil.showDialog(getActivity(),
                    "提示", 
                    "您要删除这些商品吗？",
                    "是",
                    "否",
                    new DialogUtil.PositiveButtonClickListener() {
                        @Override
                        public void setPositiveButton(DialogInterface dialog, int i) {
                        	CartTracker.pointDeleteNoStockItemDlgComfirm();
                        	deleteItem(toBDelteList);
                        }
                    },null
                    );
			CartTracker.pointDeleteNoStockItemDlgCancle();
			}else{
				UiUtil.showToast("请先选商品");
			}
			break;
		case R.id.right_operation_tv:
			Lg.d("编辑");
			if(isEdit){//完成
				CartTracker.cart_editbtn();
				editTv.setText("编辑");
				UiUtil.hideInputMethod(view);
			}else {
				editTv.setText("完成");
			}
	        // The label is set for the new mode before the flag flips. Rebuilding edit mode and
	        // the bottom buttons afterwards keeps the views consistent with the flag.
	        isEdit = !isEdit ;
	        toggleEditMode(isEdit);
	        setupBtnInitOrder();
	        break;
		case R.id.cart_submit_btn:
			 CartTracker.cart_submitbtn();
             onSubmitOrder();
             break;
		case R.id.left_operation_tv:
			if(getActivity() != null){
				getActivity().finish();
			}
			break;
		// Manual retry after a failed load; loadCart hides this button again.
		case R.id.tv_refresh://刷新加载
			showProgress();
            loadCart(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Logged-out users go to login. Otherwise at least one checked item is required before the
	 * checkout popup logic runs.
	 */
	private void onSubmitOrder() {
		if(!UserInfo.isLogin()){
			AppContext.startActivityForLogin(getActivity(), null);
		}else{
			if(getCartBagItemsCheckedCount() == 0){
				UiUtil.showToast("未选择结算商品");
				return;
			}
			initSubmitOrderPop();
		}
	}
	
	/**
	 * 结算弹框
	 */
	private void initSubmitOrderPop() {

		// Builds the checkout chooser. For bag types 1 to 4 it shows a row only when that bag has
		// a checked item, counts such types in typeNum and lists their descriptions in the title.
		// More than one type shows the popup; otherwise checkout opens directly.
		View view = mLayoutInflater.inflate(R.layout.cart_global_buy_pop, null);
		// The empty BitmapDrawable background together with focusable true lets the popup take
		// focus and be dismissed with back.
		mSumbitPop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mSumbitPop.setBackgroundDrawable(new BitmapDrawable());
		mSumbitPop.setFocusable(true);
		mSumbitPop.setOutsideTouchable(false);
		mSumbitPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		ArrayList<ImageView> checkList = new ArrayList<ImageView>();
		TextView titleTv=(TextView)view.findViewById(R.id.global_buy_title);
		Button mBackBtn=(Button)view.findViewById(R.id.back_to_cart_btn);
		setOnclickListener(mBackBtn);
		Button mCheckoutBtn=(Button)view.findViewById(R.id.go_to_checkout_btn);
		setOnclickListener(mCheckoutBtn);
		LinearLayout mCommonLayout=(LinearLayout)view.findViewById(R.id.common_product_linear);
		final ImageView check1 = (ImageView)view.findViewById(R.id.radio_check_1);
		checkList.add(check1);
		TextView countTv1 = (TextView)view.findViewById(R.id.buy_num_1);
		LinearLayout mBigProductLayout=(LinearLayout)view.findViewById(R.id.big_product_linear);
		final ImageView check2 = (ImageView)view.findViewById(R.id.radio_check_2);
		checkList.add(check2);
		TextView countTv2 = (TextView)view.findViewById(R.id.buy_num_2);
		LinearLayout mMallProductLayout=(LinearLayout)view.findViewById(R.id.mall_direct_product_linear);
		final ImageView check3 = (ImageView)view.findViewById(R.id.radio_check_3);
		checkList.add(check3);
		TextView countTv3 = (TextView)view.findViewById(R.id.buy_num_3);
		LinearLayout mSpecialLayout=(LinearLayout)view.findViewById(R.id.common_special_product_linear);
		final ImageView check4 = (ImageView)view.findViewById(R.id.radio_check_4);
		checkList.add(check4);
		TextView countTv4 = (TextView)view.findViewById(R.id.buy_num_4);

		TextView tvProductNormal= (TextView) UiUtil.fv(view, R.id.tv_product_normal);
		TextView tvProductLarge= (TextView) UiUtil.fv(view, R.id.tv_product_large);
		TextView tvProductFactory= (TextView) UiUtil.fv(view, R.id.tv_product_factory);
		TextView tvProductSpecial= (TextView) UiUtil.fv(view,R.id.tv_product_special);
		
		int typeNum=0;
		StringBuffer typeSb=new StringBuffer();
		int i=0;
		int defaultSelected=0;
		for (SamBag samBag : mMobileCart.getBags()) {
			String bagDesc=samBag.getBagDesc();
			if(samBag.getBagType()==1){
				if(!TextUtils.isEmpty(bagDesc)){
					tvProductNormal.setText(bagDesc);
				}
				int totalCount=0;
				for(SamGroup samGroup:samBag.getGroups()){
					for(SamCartItem samCartItem:samGroup.getItems()){
						if(samCartItem.isChecked()){
							totalCount++;
							mCommonLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				// defaultSelected is set to 1 whenever type 1 has checks, while types 2 to 4 set
				// it only if it is still 0. So type 1 wins, otherwise the first other type met in
				// bag order. For example, checked items in types 3 and 2, listed in that order,
				// give 3.
				if(totalCount>0){
					typeNum++;
					countTv1.setText("(共"+samBag.getTotalCount()+"件)");
					typeSb.append(samBag.getBagDesc());
					typeSb.append("、");
					defaultSelected=1;
				}
			}
			if(samBag.getBagType()==2){
				if(!TextUtils.isEmpty(bagDesc)){
					tvProductLarge.setText(bagDesc);
				}
				int totalCount=0;
				for(SamGroup samGroup:samBag.getGroups()){
					for(SamCartItem samCartItem:samGroup.getItems()){
						if(samCartItem.isChecked()){
							totalCount++;
							mBigProductLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				if(totalCount>0){
					typeNum++;
					countTv2.setText("(共"+samBag.getTotalCount()+"件)");
					typeSb.append(samBag.getBagDesc());
					typeSb.append("、");
					if(defaultSelected==0){
						defaultSelected=2;
					}
				}
			}
			if(samBag.getBagType()==3){
				if(!TextUtils.isEmpty(bagDesc)){
					tvProductFactory.setText(bagDesc);
				}
				int totalCount=0;
				for(SamGroup samGroup:samBag.getGroups()){
					for(SamCartItem samCartItem:samGroup.getItems()){
						if(samCartItem.isChecked()){
							totalCount++;
							mMallProductLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				if(totalCount>0){
					typeNum++;
					countTv3.setText("(共"+samBag.getTotalCount()+"件)");
					typeSb.append(samBag.getBagDesc());
					typeSb.append("、");
					if(defaultSelected==0){
						defaultSelected=3;
					}
				}
				
			}
			
			if(samBag.getBagType()==4){
				if(!TextUtils.isEmpty(bagDesc)){
					tvProductSpecial.setText(bagDesc);
				}
				int totalCount=0;
				for(SamGroup samGroup:samBag.getGroups()){
					for(SamCartItem samCartItem:samGroup.getItems()){
						if(samCartItem.isChecked()){
							totalCount++;
							mSpecialLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				if(totalCount>0){
					typeNum++;
					countTv4.setText("(共"+samBag.getTotalCount()+"件)");
					typeSb.append(samBag.getBagDesc());
					typeSb.append("、");
					if(defaultSelected==0){
						defaultSelected=4;
					}
				}
			}
			i++;
		}
		
		// Drops the trailing separator, so two bags become "A、B" before the fixed sentence is
		// appended. The html font tag is rendered by Html.fromHtml.
		if(typeSb.toString().endsWith("、")){
			typeSb.deleteCharAt(typeSb.length()-1);
		}
		typeSb.append("需要分开结算，请勾选<font color=\"#f7ba55\">其中一项</font>去结算！");
		titleTv.setText(Html.fromHtml(typeSb.toString()));
		
		// Each row marks only its own radio image as checked and records its bag type in
		// checkoutType for the go-to-checkout click.
		mCommonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check1.setBackgroundResource(R.drawable.cart_checkout_checked);
				check2.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check3.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check4.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				checkoutType=1;
			}
		});
		mBigProductLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check1.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check2.setBackgroundResource(R.drawable.cart_checkout_checked);
				check3.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check4.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				checkoutType=2;
			}
		});
		mMallProductLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check1.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check2.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check3.setBackgroundResource(R.drawable.cart_checkout_checked);
				check4.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				checkoutType=3;
			}
		});
		mSpecialLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check1.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check2.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check3.setBackgroundResource(R.drawable.cart_checkout_unchecked);
				check4.setBackgroundResource(R.drawable.cart_checkout_checked);
				checkoutType=4;
			}
		});
		// checkList is ordered check1 to check4, so defaultSelected-1 picks the radio image of
		// that bag type. The window is dimmed to 0.6 while the popup shows, and onDismiss restores
		// it.
		if(typeNum>1){
			checkoutType=defaultSelected;
			checkList.get(defaultSelected-1).setBackgroundResource(R.drawable.cart_checkout_checked);
			
			backgroundAlpha(0.6f);
	        mSumbitPop.setAnimationStyle(R.style.mypopwindow_anim_style); 
		    mSumbitPop.showAtLocation(getActivity().getWindow().getDecorView(), 
		    		Gravity.CENTER, 0, 0);   
		}else {//直接结算
			// With a single bag type the popup is skipped and checkout uses all current item
			// checks from the bag views plus that type.
			checkoutType=defaultSelected;
			String checkboxStr=CartUtil.getcheckboxStr(getCarBagItemChecks());
            HashMap<String , String> hashMap = new HashMap<String , String>();
            hashMap.put("fastBuyFlag", "0");
            hashMap.put("checkboxStr", checkboxStr);
            hashMap.put("sessionId",CartUtil.getSessionId());
            hashMap.put("bagType", String.valueOf(checkoutType));
            Intent intent = getUrlIntent("sam://checkout", "cart", hashMap);
            startActivity(intent);
		}
	}

	
	/**
	 * Sets the activity window's alpha, where 1 means fully opaque; it dims the screen behind the
	 * checkout popup.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
	
	/**
	 * 获取批量删除商品id集合
	 * @return
	 */
	private ArrayList<String> getCarBagItemEditChecksList(){
		// Keeps only identifiers whose edit check is Boolean true; null values count as unchecked.
		ArrayList<String> checkList = new ArrayList<String>();
		Map<String, Boolean> checkMap = getCarBagItemEditChecksMap();
		for (Map.Entry<String, Boolean> entry: checkMap.entrySet()) {
			if(entry.getValue() != null && entry.getValue()){
				checkList.add(entry.getKey());
			}
		}
		return checkList;
	}
	
	/**
	 * The remembered quantity control is cleared because editability changes for every bag view.
	 * The bottom bar is forced out of edit mode when the last response has no cart data.
	 */
	private void toggleEditMode(boolean isEdit) {
        mCurrentEditableNumView = null;
        setCartBagsEditable(isEdit);
        toggleClearCartBtn(isEdit);
        if(CartUtil.isOutputHasNoData(mOutput)) toggleClearCartBtn(false);
        
    }

    private void setCartBagsEditable(boolean editable) {
        int count = mBagsLayout.getChildCount();
        for(int i = 0; i < count; ++i) {
            View child = mBagsLayout.getChildAt(i);
            if(child instanceof CartBagView) {
                CartBagView view = (CartBagView) child;
                view.setEditable(editable);
            }
        }
    }

    private void toggleClearCartBtn(boolean isEdit) {
    	mBottomView.setEditMode(isEdit);
    }
}
