/*
 * Shows a product's reviews as a paged list with four rating tabs (all, good, medium, poor), a
 * header of clickable review labels and a bottom add-to-cart bar. On the first onResume,
 * handleIntent reads the URL parameters and requests product details. initViews then selects the
 * "all" tab, which asks for the labels and the first page of comments. Every server reply comes
 * back through handleMessage, keyed by msg.what. A comment reply is ignored if its commentFlag no
 * longer matches the current one. The click handlers, the scroll listener and the reply handler
 * all share commentFlag, currentPage, isLoading and commentVOsList, so any filter change must
 * reset them together.
 */
package com.mivilor.main.sam.detail.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.CountCartVO;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.AutoLineLayout;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.api.ApiUtil;
import com.mivilor.main.sam.detail.api.ProductDetailTracker;
import com.mivilor.main.sam.detail.api.ProductDetailUtil;
import com.mivilor.main.sam.detail.fragment.ProductDetailCartFragment;
import com.mivilor.main.sam.detail.vo.CommentLabelVO;
import com.mivilor.main.sam.detail.vo.CommentPage;
import com.mivilor.main.sam.detail.vo.CommentVO;
import com.mivilor.main.sam.detail.vo.ProductDetailAttributesVO;
import com.mivilor.main.sam.detail.vo.ProductDetailVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点评列表页
 * 
 */
public class CommentListFragment extends AbstractFragment implements
		View.OnClickListener {
	/**
	 * Values 0 to 3 are the rating tabs kept in currentSelect; setTabSelected maps each one to the
	 * commentFlag string sent to the server.
	 */
	private static final int COMMENT_CODE_ALL = 0;
	private static final int COMMENT_CODE_POSITIVE = 1;
	private static final int COMMENT_CODE_NEUTRAL = 2;
	private static final int COMMENT_CODE_NEGATIVE = 3;
	private static final int COMMENT_CODE_SHINE = 4;

	/**
	 * The tab row; setCommentTabDetail hides it when the reply's total count is zero or less.
	 */
	private View tabView;
	/**
	 * 全部
	 */
	private View mCommentAllTv;
	/**
	 * 好评
	 */
	private View mCommentPositiveTv;
	/**
	 * 中评
	 */
	private View mCommentNeutralTv;
	/**
	 * 差评
	 */
	private View mCommentNegativeTv;
	/**
	 * 空页面
	 */
	private LinearLayout mEmptyLinear;
	/**
	 * Text inside mEmptyLinear; showEmptyView picks its message from commentFlag.
	 */
	private TextView mCommentEmptyTv;

	/**
	 * 点评列表
	 */
	private ListView mCommentListView;
	
	// 选中标签的索引
	private int currentSelect = 0;
	
	//已加载了一次评论标签后设为true
	private boolean isLableLoaded = false;

	/**
	 * Child fragment holding the bottom cart bar, found by its container id; it receives the cart
	 * count and the stock and buy state.
	 */
	private ProductDetailCartFragment mCommentFragment;

	/**
	 * Filled from URL parameters in handleIntent, and a missing parameter keeps its default.
	 * productId goes to the comment and label requests, while pmId goes to the detail, add-cart
	 * and series requests.
	 */
	private long productId = 0;
	private long pmId = 0;
	private long merchantId = 1;
	
    /**
     * isLoaded makes handleIntent and initViews run on the first resume only. isLoading is set
     * when a comment request is sent and cleared by the reply or by a reset, so scrolling cannot
     * send a second request.
     */
    boolean isLoaded = false;
    boolean isLoading = false;
	
	/**
	 * The header holds the label area and the footer is the loading row shown while more pages
	 * remain; both are inflated without a parent because the list attaches them later.
	 */
	private LinearLayout headerView;
	private LinearLayout loadingView;
	
	/**
	 * currentPage is the next page to request: a reply sets it to the page's pageNo, then adds
	 * one, so page 1 arriving leaves 2. Each request asks for pageSize, 10, comments.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * commentFlag is total, good, medium, poor or labels. commentLableId and mainProId are sent
	 * only when the flag is labels.
	 */
	private String commentFlag = "total";
	private Long commentLableId = null;
	private Long mainProId = null;
	
	/**
	 * Handed to the adapter when it is built; the code only clears and appends to it, then calls
	 * notifyDataSetChanged.
	 */
	private List<CommentVO> commentVOsList = new ArrayList<CommentVO>();
	private CommentListAdapter commentListAdapter;
	
	/**
	 * Found in setheadView. When isFolded is true, a label area taller than two lines is clamped
	 * to two lines.
	 */
	private AutoLineLayout labelLayout;
	private ImageView arrawImg;
	private boolean isFolded = true;
	
	/**
	 * Total count from the last comment reply, used by setCommentTabDetail and showEmptyView.
	 */
	private int totalSize ;

	/**
	 * getTotalSize of the last reply; it is compared with the loaded count to decide whether the
	 * loading footer stays.
	 */
	private int size;
	
	/**
	 * First parsed from a URL parameter, then replaced by the detail the server returns.
	 */
	private ProductDetailVO mProductDetailVO;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only finds views here; listeners, adapter wiring and the first request wait until
		// initViews on the first resume.
		View mRoot = inflater.inflate(R.layout.product_comment_list_main,
				container, false);
		tabView=mRoot.findViewById(R.id.comment_layout_tab_line);
		mCommentAllTv = mRoot.findViewById(R.id.comment_all);
		mCommentPositiveTv = mRoot.findViewById(R.id.comment_positive);
		mCommentNeutralTv = mRoot.findViewById(R.id.comment_neutral);
		mCommentNegativeTv = mRoot.findViewById(R.id.comment_negative);

		setOnclickListener(mCommentAllTv);
		setOnclickListener(mCommentPositiveTv);
		setOnclickListener(mCommentNeutralTv);
		setOnclickListener(mCommentNegativeTv);

		mCommentListView = (ListView) mRoot
				.findViewById(R.id.comment_layout_listview);
		headerView = (LinearLayout) LayoutInflater.from(mRoot.getContext()).inflate(R.layout.product_comment_list_header, null,false);
		loadingView = (LinearLayout) LayoutInflater.from(mRoot.getContext()).inflate(R.layout.product_comment_loading_progressbar, null);
		
		commentListAdapter = new CommentListAdapter(commentVOsList, mRoot.getContext());
		mCommentFragment = (ProductDetailCartFragment) getChildFragmentManager()
				.findFragmentById(R.id.comment_addcart_bottom_layout);
		mEmptyLinear = (LinearLayout) mRoot.findViewById(R.id.comment_empty_linear);
		mCommentEmptyTv = (TextView) mRoot.findViewById(R.id.comment_empty_tv);

		return mRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isLoaded) {
			isLoaded = true;
			handleIntent();
			initViews();
		}
		
		// Runs on every resume so the cart count stays current; the reply arrives as
		// HANDLER_MSG_ADDCART.
		ApiUtil.countCart(this.handler);
	}

	@Override
	public void initViews() {
		setTabSelected(0);
		// Adding a footer and header before setAdapter and then removing them makes the ListView
		// wrap its adapter, so header and footer can still be added after setAdapter on older
		// Android versions.
		mCommentListView.addFooterView(loadingView);
	    mCommentListView.addHeaderView(headerView);
		mCommentListView.setAdapter(commentListAdapter);
		mCommentListView.removeFooterView(loadingView);
	    mCommentListView.removeHeaderView(headerView);
		// When scrolling stops with the last row in view, the next page is requested. With 10
		// comments and the footer, getCount is 11, so last visible position 10 triggers it.
		mCommentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case SCROLL_STATE_IDLE://空闲状态
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoading) { 
                    	isLoading = false;
                        Lg.v("取数据", "onScroll");
                		getCommentList();  
                    }
                    break;
                case SCROLL_STATE_FLING:

                    break;
                default:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }

        });

		// setTabSelected(0) has already sent the first request, so while it is pending isLoading
		// is true and this call sends nothing.
		getCommentList();
	}

	/**
	 * 获取点评信息: commentFlag 值为good或medium或poor或labels时获取不同情况的点评; 值为total时获取所有点评
	 */
	public void getCommentList() {
		// Only one request runs at a time. The flag is cleared in handleMessage, by
		// setTabSelected and by resetOtherLabel.
		if (!isLoading) {
		    isLoading = true;
			Lg.e("取数据",mainProId,commentLableId,commentFlag);
		    // Other flags pass null for both ids, so a label chosen earlier does not narrow tab
		    // results.
		    if("labels".equals(commentFlag)){
		    	 ApiUtil.getProductCommentList(handler, productId, merchantId, currentPage,pageSize, commentFlag, mainProId, commentLableId);
		    }else{
		    	ApiUtil.getProductCommentList(handler, productId, merchantId,currentPage,pageSize,commentFlag, null, null);
		    }
		}
	}

	/**
	 * 设置选中的tab
	 * 
	 * @param selectIndex
	 */
	private void setTabSelected(int selectIndex) {
		// Paging is reset and isLoading cleared, so the getCommentList at the end always sends a
		// page-1 request even if another is pending; the older reply is then dropped by the flag
		// check in handleMessage.
		currentPage = 1;
		isLoading = false;
		commentVOsList.clear();
		
		// The header is removed for every tab; only the "all" tab puts it back.
		if (mCommentListView.getFooterViewsCount() > 0) {
			mCommentListView.removeFooterView(loadingView);
		}
	    
	    if (mCommentListView.getHeaderViewsCount() > 0) {
	    	mCommentListView.removeHeaderView(headerView);
	    }
	    
	    if (commentListAdapter != null) {
	    	commentListAdapter.notifyDataSetChanged();
	    }
	    
		currentSelect = selectIndex;
		switch (selectIndex) {
		case COMMENT_CODE_ALL:
			mCommentAllTv.setSelected(true);
			mCommentPositiveTv.setSelected(false);
			mCommentNeutralTv.setSelected(false);
			mCommentNegativeTv.setSelected(false);
			commentFlag = "total";
		    // Only the "all" tab shows labels. The first time, the labels are requested and their
		    // reply attaches the header. After that the header is re-added if missing, label
		    // selections are cleared, the fold state is reapplied and the adapter is set again.
		    if(!isLableLoaded){
		    	//第一次加载评论列表时同时加载评论标签
		    	ApiUtil.getProductCommentLable(handler, productId);
		    }else{
		    	if(mCommentListView.getHeaderViewsCount()==0){
		    		mCommentListView.addHeaderView(headerView);
		    		resetOtherLabel();
		    		refreshHeadView();
		    	}
		    	mCommentListView.setAdapter(commentListAdapter);
		    }
			break;
		case COMMENT_CODE_POSITIVE:
			mCommentAllTv.setSelected(false);
			mCommentPositiveTv.setSelected(true);
			mCommentNeutralTv.setSelected(false);
			mCommentNegativeTv.setSelected(false);
			commentFlag = "good";
			break;
		case COMMENT_CODE_NEUTRAL:
			mCommentAllTv.setSelected(false);
			mCommentPositiveTv.setSelected(false);
			mCommentNeutralTv.setSelected(true);
			mCommentNegativeTv.setSelected(false);
			commentFlag = "medium";
			break;
		case COMMENT_CODE_NEGATIVE:
			mCommentAllTv.setSelected(false);
			mCommentPositiveTv.setSelected(false);
			mCommentNeutralTv.setSelected(false);
			mCommentNegativeTv.setSelected(true);
			commentFlag = "poor";
			break;
		default:
			break;
		}
		getCommentList();
	}

	/**
	 * 设置tab中点评详情
	 * 
	 * @param commentPage
	 */

	private void setCommentTabDetail(CommentPage commentPage) {
		// Writes the counts into the tab captions; for example, total 25 and good 20 give "全部(25)"
		// and "好评(20)".
		totalSize = commentPage.getTotalCount();
		if (totalSize <= 0) {
			tabView.setVisibility(View.GONE);
		} else {
			tabView.setVisibility(View.VISIBLE);
			mEmptyLinear.setVisibility(View.GONE);
			mCommentListView.setVisibility(View.VISIBLE);
			((TextView) mCommentAllTv.findViewById(R.id.comment_tab_text))
					.setText("全部(" + commentPage.getTotalCount() + ")");
		((TextView) mCommentPositiveTv.findViewById(R.id.comment_tab_text))
					.setText("好评(" + commentPage.getGoodComment() + ")");
			((TextView) mCommentNeutralTv.findViewById(R.id.comment_tab_text))
					.setText("中评(" + commentPage.getMediumComment() + ")");
			((TextView) mCommentNegativeTv.findViewById(R.id.comment_tab_text))
					.setText("差评(" + commentPage.getPoorComment() + ")");
		}

	}

	/**
	 * 无数据情况下显示空内容
	 */
	private void showEmptyView() {
		// The branches are checked in order. With the labels flag the list stays visible so the
		// label header can still be used. "total" or a zero total gives the no-review text, so the
		// last branch is reached by "poor" when other reviews exist.
		mEmptyLinear.setVisibility(View.VISIBLE);
		// 标签选中时显示其他评论
		if("labels".equals(commentFlag)){
			mCommentListView.setVisibility(View.VISIBLE);
			mCommentEmptyTv.setText("看看其他评价吧");
	
		}else if ("good".equals(commentFlag)) {
			// 好评
			mCommentListView.setVisibility(View.GONE);
			mCommentEmptyTv.setText("暂时还没有好评");
		} else if ("medium".equals(commentFlag)) {
			// 中评
			mCommentListView.setVisibility(View.GONE);
			mCommentEmptyTv.setText("暂无中评");
			
		} else if ("total".equals(commentFlag) || totalSize == 0) {
			// 全部,未选中
			mCommentListView.setVisibility(View.GONE);
			mCommentEmptyTv.setText("暂时还没有评价");
		} else if ("shine".equals(commentFlag)) {
			// 晒单
			mCommentListView.setVisibility(View.GONE);
			mCommentEmptyTv.setText("暂无晒单");
		} else {
			// 差评
			mCommentListView.setVisibility(View.GONE);
			mCommentEmptyTv.setText("哇塞！这个商品不错，没有一个差评！");
			
		}

	}

	@Override
	public void handleMessage(Message msg) {
		// The handler passed to every ApiUtil call delivers its replies here, sorted by msg.what.
		switch (msg.what) {
		// 获取商品基本信息
		case ApiUtil.HANDLER_MSG_GETPRODUCTDETAIL:
			// The detail and cart bar change only when the reply is OK and carries data.
			ResultVO<ProductDetailVO> res = (ResultVO<ProductDetailVO>) msg.obj;
			if (res.isOKHasData()) {
				mProductDetailVO = res.getData();
			    setBottomCartStatus(mProductDetailVO);
			}
			break;
		// 获取点评列表
		case ApiUtil.HANDLER_MSG_GETPRODUCTCOMMENT:
			// The progress dialog is dismissed and isLoading cleared before the flag check, so
			// even a stale reply frees the guard for the next request.
			cancelProgress();
			isLoading  = false;
		    // The flag the request was sent with is read back from the message bundle; a reply for
		    // a tab or label the user has left does not touch the list.
		    if (commentFlag.equals(msg.getData().getString("commentFlag"))) {
				ResultVO<CommentPage> resultVO = (ResultVO<CommentPage>) msg.obj;
				if (resultVO.getData() != null) {
	                CommentPage commentPage = resultVO.getData();
	                setCommentTabDetail(commentPage);// 设置tab内容
	                size = commentPage.getTotalSize();
	                if (commentPage.getDetails() != null) {
	                    currentPage = commentPage.getPageNo();
	                    List<CommentVO> experienceVOs = commentPage.getDetails();
	                    // A first page replaces the list and makes sure the loading footer is
	                    // attached for the pages after it.
	                    if(currentPage <=1) {
	                        commentVOsList.clear();
	                        if (mCommentListView.getFooterViewsCount() == 0) {
	                        	mCommentListView.addFooterView(loadingView);
	                        }
	                    }
	                    commentVOsList.addAll(experienceVOs);
	                    // Once the loaded count reaches the total, or the total is 0, the footer
	                    // goes. With a total of 23, the third page brings the list to 23 and the
	                    // footer is removed.
	                    if (commentVOsList.size() >= size || size == 0) {
	                    	mCommentListView.removeFooterView(loadingView);
	                    }
	                    commentListAdapter.notifyDataSetChanged();
	                    currentPage++;
	                } else {
	                    if (mCommentListView.getFooterViewsCount() > 0) {
	                    	mCommentListView.removeFooterView(loadingView);
	                    }
	                }
	            } else {
	                if (mCommentListView.getFooterViewsCount() > 0) {
	                	mCommentListView.removeFooterView(loadingView);
	            	}
				}
				// Checked after every current-flag reply, including one with no data, so an empty
				// result always shows the empty view.
				if (commentVOsList == null || commentVOsList.size() <= 0) {
					// 显示空页面
					showEmptyView();
				}
			}
			break;
		    //获取点评标签
		case ApiUtil.HANDLER_MSG_GETPRODUCTCOMMENTLABLE:
			// The header is built only for a non-empty label list and attached only if the "all"
			// tab is still selected. An empty list leaves isLableLoaded false, so the next switch
			// to "all" asks for labels again.
			ResultVO<List<CommentLabelVO>> commentLabelOut = (ResultVO<List<CommentLabelVO>>) msg
					.obj;
			
			if (commentLabelOut.getData() != null) {
				List<CommentLabelVO> allLabelsOut = commentLabelOut.getData();
				if (allLabelsOut != null) {
					if (allLabelsOut.size() > 0) {
						setheadView(allLabelsOut);
					    if(currentSelect == 0 && mCommentListView.getHeaderViewsCount()==0){
					    	mCommentListView.addHeaderView(headerView);	
					    }
					} 
				}
			}
			break;
		// 购物车数量
		case ApiUtil.HANDLER_MSG_ADDCART:
			ResultVO<CountCartVO> cartResultVO = (ResultVO<CountCartVO>) msg.obj;
			if (cartResultVO.isOKHasData()) {
				Map<String, Integer> map = cartResultVO.getData().getResultData();
				if (map != null) {
					// The cart count is read from the "num" entry of the result map and shown only
					// if present.
					Integer num = map.get("num");
					if (num != null && mCommentFragment != null) {
						mCommentFragment.setCartNum(num);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Clicking the tab that is already selected does nothing; any other tab shows progress and
		// switches. Unknown ids go to the base class.
		int viewId = view.getId();
		if (viewId == R.id.comment_all) {
			if (currentSelect == COMMENT_CODE_ALL) {
			} else {
				showProgress();
				setTabSelected(COMMENT_CODE_ALL);
			}
		} else if (viewId == R.id.comment_positive) {
			if (currentSelect == COMMENT_CODE_POSITIVE) {
			} else {
				
				showProgress();
				setTabSelected(COMMENT_CODE_POSITIVE);
			}
		} else if (viewId == R.id.comment_neutral) {
			if (currentSelect == COMMENT_CODE_NEUTRAL) {
			} else {
				showProgress();
				setTabSelected(COMMENT_CODE_NEUTRAL);
			}
		} else if (viewId == R.id.comment_negative) {
			if (currentSelect == COMMENT_CODE_NEGATIVE) {
			} else {
				showProgress();
				setTabSelected(COMMENT_CODE_NEGATIVE);
			}
		} else {
			super.onClick(view);
		}
	}

	@Override
	public void handleIntent() {
		Lg.v("---------------评论列表页启动----------------");
		// Each id is parsed with Long.valueOf, which throws NumberFormatException on a non-numeric
		// value.
		String objPid = getUrlParam().get("productId");
		if(objPid != null){
			productId = Long.valueOf(objPid);
		}
		String objMid = getUrlParam().get("merchantId");
		if (objMid != null) {
			merchantId = Long.valueOf(objMid);
		}
		String pmIdString = getUrlParam().get("pmId");
		if(pmIdString != null){
			pmId = Long.valueOf(pmIdString);
		}
		
		// The detail passed in as JSON is used until the product detail request below returns.
		if (getUrlParam().get("productDetailVO") != null) {
			mProductDetailVO = new Gson().fromJson(getUrlParam().get("productDetailVO"), new TypeToken<ProductDetailVO>() {
            }.getType());
		}
		ApiUtil.getProductDetail(getActivity().getApplicationContext(), handler, pmId);

	}
	
	/**
	 * 标签布局
	 * @param labels
	 */
	private void setheadView(List<CommentLabelVO> labels){
		// Marks labels as loaded, resets the fold state and builds one view per label showing its
		// name and count. Clicking an unselected label clears the others, selects it and requests
		// comments for that label; clicking the selected one clears it and goes back to all
		// comments.
		isLableLoaded = true;
		labelLayout = (AutoLineLayout) headerView.findViewById(R.id.comment_label_layout);
		arrawImg = (ImageView) headerView.findViewById(R.id.comment_label_arraw);
		arrawImg.setVisibility(View.GONE);
		arrawImg.setBackgroundResource(R.drawable.product_detail_arrow_down);
		isFolded = true;
		labelLayout.removeAllViews();
		if (labels != null && labels.size() > 0) {
			for (final CommentLabelVO label : labels) {
				LinearLayout headLabelView = (LinearLayout) LayoutInflater
						.from(this.getActivity()).inflate(
								R.layout.product_comment_list_header_label,
								null);
				final TextView labeltv = (TextView) headLabelView
						.findViewById(R.id.comment_list_lable_text);
				labeltv.setText(label.getLabelName() + "(" + label.getPeCount() + ")");
				labelLayout.addView(headLabelView);
				final long lableId = label.getLabelId();
				final long proId = label.getProductId();
				labeltv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.isSelected()){
							resetOtherLabel();
							commentFlag = "total";
							getCommentList();;
						}else{
							resetOtherLabel();
							v.setSelected(true);
							commentFlag = "labels";
							commentLableId = lableId;
							mainProId = proId;
							getCommentList();
						}
					}
				});
				
			}
		}
		
		// Posted so it runs after layout, when getLines reflects the measured rows; more than two
		// rows clamps the height to two lines and shows the arrow.
		labelLayout.post(new Runnable() {
			@Override
			public void run() {
				if (labelLayout.getLines() > 2) {
					labelLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							labelLayout.getLineHeight() * 2));
					arrawImg.setVisibility(View.VISIBLE);
				}else{
					arrawImg.setVisibility(View.GONE);
				}
			}
		});

		((View) arrawImg.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFolded = !isFolded;
				Lg.e("所有分类的行数", labelLayout.getLines(), isFolded);
				refreshHeadView();
			}
		});

	}
	/**
	 * Applies isFolded. Folded sets the height to two line heights, so 40 px lines give 80 px,
	 * with a down arrow; unfolded uses wrap_content with an up arrow. Two rows or fewer hide the
	 * arrow.
	 */
	public void refreshHeadView() {
		if (labelLayout.getLines() > 2) {
			if (isFolded) {
				labelLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						labelLayout.getLineHeight() * 2));
				arrawImg.setBackgroundResource(R.drawable.product_detail_arrow_down);
			} else {
				labelLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				arrawImg.setBackgroundResource(R.drawable.product_detail_arrow_up);
			}
		} else {
			arrawImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does the same paging reset as setTabSelected, then hides the empty view, scrolls to the top,
	 * deselects every label and shows progress. The caller selects the clicked label and sends the
	 * request.
	 */
	public void resetOtherLabel() {
		currentPage = 1;
		isLoading = false;
		commentVOsList.clear();
		if (mCommentListView.getFooterViewsCount() > 0) {
			mCommentListView.removeFooterView(loadingView);
		}
		if (commentListAdapter != null) {
			commentListAdapter.notifyDataSetChanged();
		}
		mEmptyLinear.setVisibility(View.GONE);
		mCommentListView.setSelection(0);
		
		for(int i=0;i<labelLayout.getChildCount();i++){
			TextView v = (TextView)labelLayout.getChildAt(i).findViewById(R.id.comment_list_lable_text);
			v.setSelected(false);
		}
		
		showProgress();
	}
	
	/**
	 * A non-empty attribute list marks a series product. A stock status of "c" hides the cart bar;
	 * any other status shows it with the add-to-cart caption.
	 */
	private void setBottomCartStatus(ProductDetailVO productDetailVO){
		 boolean isStockNotice=false;
		List<ProductDetailAttributesVO> attributeVOList = mProductDetailVO.getAttributeVOList();
		boolean isSerailPro = false;
		if(attributeVOList!=null && attributeVOList.size()>0){
			isSerailPro = true;
		}
		boolean needStockNotice = false;
		if("c".equals(mProductDetailVO.getStockstatus())){
			needStockNotice = true;
		}
		if(needStockNotice){
			mCommentFragment.setVisiable(View.GONE);
		}else{
			mCommentFragment.setVisiable(View.VISIBLE);
			mCommentFragment.setCartText("加入购物车");
		}
		
		mCommentFragment.setCartStatus(productDetailVO.getCanBuy(),needStockNotice,
					ProductDetailUtil.getProductMinCount(mProductDetailVO),
					ProductDetailUtil.getProductLimitCount(mProductDetailVO));
		// inStock is the opposite of needStockNotice; the add-cart listener below branches on it.
		isStockNotice = !needStockNotice;
		
		final boolean isSerailProduct = isSerailPro;
		final boolean inStock = isStockNotice;
		// When not in stock, a tap only sends a logged-out user to login. A series product opens
		// the series page. Otherwise the tap is tracked and the add-cart URL opens with pmId, the
		// chosen quantity and fixed addType and mobileBizType values.
		mCommentFragment.setOnCartAddListener(new ProductDetailCartFragment.OnCartAddListener() {
			@Override
			public void addCart() {
				if (!inStock) {
					if(!UserInfo.isLogin()){//未登录时跳转到登陆
						AppContext.startActivityForLogin(getActivity(), null);
					}
				} else {
					if(isSerailProduct){//跳转到系列商品页面
						gotoSerailPage();
					}else{
						ProductDetailTracker.trackCommentaddcart(1, pmId + "", mCommentFragment.getBuyNum() + "");
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("pmId", pmId + "");
						hashMap.put("num", mCommentFragment.getBuyNum() + "");
						hashMap.put("addType", "1");
						hashMap.put("mobileBizType", "6");
						Intent intent = getUrlIntent("sam://addcart","productdetail",hashMap);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * Opens the series page with pmid and the product detail as JSON, using a slide-up transition.
	 */
	private void gotoSerailPage(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pmid", pmId + "");
		params.put("mProductDetailVO", DataHelper.gson.toJson(mProductDetailVO));
		Intent intent = getUrlIntent("sam://productserials", "productdetail", params);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.product_detail_menu_enter_up,
				R.anim.product_detail_menu_exit_up);
	}
}
