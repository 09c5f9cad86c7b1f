/*
 * Builds the home screen from one server reply and keeps its moving parts running.
 * getPrecisionHomePageAD sends the request, and handleMessage gets the reply through the shared
 * handler. It clears the card area, then walks the containers in order and hands each one to a
 * builder chosen by its type code. The first product list triggers getAdsTag, whose reply fills
 * the shared data map that the list adapters and the cart view read. The same handler also runs
 * gallery auto-scroll (posted every 5 s) and the announcement ticker (a Timer sending empty_messge
 * every 2 s).
 */
package com.mivilor.main.sam.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.mivilor.main.component.adapter.BasePagerAdapter;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.FloatScrollView;
import com.mivilor.main.component.view.PageIndicator;
import com.mivilor.main.component.view.VerticalViewPager;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.cache.CacheMgr;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.net.request.UrlHelper;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.core.vo.home.BusinessTagAppVo;
import com.mivilor.main.core.vo.home.CloudSourceVO;
import com.mivilor.main.core.vo.home.ContainerVO;
import com.mivilor.main.core.vo.home.ViewVO;
import com.mivilor.main.core.vo.product.ProductVO;
import com.mivilor.main.sam.home.HomeTracker.HomeTracker;
import com.mivilor.main.component.adapter.CommonPagerAdapter;
import com.mivilor.main.sam.home.view.CartRecommendView;
import com.mivilor.main.sam.home.view.CmsHomeFunctionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As the pull-to-refresh listener, onRefresh reloads the page; HomeInterface supplies the
 * province, store and login callbacks handled near the end.
 */
public class CmsHomeFragment extends AbstractFragment implements PullToRefreshBase.OnRefreshListener<FloatScrollView> , HomeInterface{

	/**
	 * Stored as the tag of each announcement row; tpi is the row's 1-based position, so the first
	 * announcement gets "1".
	 */
	public static class DataHolder{
		public String tpi;
	}
	
	/**
	 * Compared with ContainerVO.getType() in handleMessage; a container whose type matches none of
	 * these falls through the switch and gets no card.
	 */
	private static final int TYPE_1_LUNBOTU = 1;
	private static final int TYPE_2_MODULE = 2;
	private static final int TYPE_3_CHANNEL = 3;	//广告位
	private static final int TYPE_4_CHANNEL = 4;	//商品列表
	private static final int TYPE_5_CHANNEL = 5;	//公告栏
	private static final int TYPE_6_CHANNEL = 6;	//购物车商品
	
	/**
	 * Both request replies and the ticker tick share one handler, so these what codes must stay
	 * distinct from each other.
	 */
	private final static int getPrecisionHomePageAD = 100923;//首页接口
	private final static int getGuessYour = 100924;//您可能在找（猜你想要的）
	private final static int empty_messge = 100925;
	private final static int business_tag = 100926;
	
	private ViewGroup mRoot;
	private ViewGroup mCardsRoot;
	private ViewPager mGallery;	//轮播图
	private PageIndicator mGalleryIndicator;
	private ViewGroup mTemplateCards;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private TextView moreTv;
	
	private LayoutInflater mLayoutInflater;
	private List<ContainerVO> homeData;
	private ContainerVO containerVO;
	private CommonPagerAdapter announcementPageAdapter;
	private CartRecommendView cartRecommendView;
	
	/**
	 * instantiateItem reads this list directly, so updateGallery clears and refills it rather than
	 * assigning a new list.
	 */
	private final ArrayList<CloudSourceVO> mGalleryData = new ArrayList<CloudSourceVO>();
	private List<CloudSourceVO> mListData;
	private List<CloudSourceVO> mMoudleList = new ArrayList<CloudSourceVO>();
	private ArrayList<CloudSourceVO> ads_backup = new ArrayList<CloudSourceVO>();
	private CmsHomeFunctionView mModuleView;
	private ViewGroup mModuleViewParant;
	private TextView mAnnouncementTV;
	private VerticalViewPager mAnnouncementVP;
	private RelativeLayout announcementRl;
	private View annuncementDividerView;
	private HorizontalListView horizontalListView;
	private HorizontalAdapter horizontalAdapter;
	private ImageView gotoTopBtn = null;
	private HashMap<Long, BusinessTagAppVo> resultVOsData;
	/**
	 * One instance is handed to every HorizontalAdapter and to CartRecommendView. The business_tag
	 * reply clears and refills it in place, so those views show the new tags once they are
	 * notified.
	 */
	private HashMap<Long, BusinessTagAppVo> data = new HashMap<Long, BusinessTagAppVo>();
	/**
	 * Subtracted from the child count when the cart view is inserted; it is 0 throughout this
	 * class, so the cart card is appended at the end.
	 */
	private int productChannelNum = 0;
	private boolean mTimeFlag = false;
    /**
     * Makes getAdsTag run once per reply, from the first product list; refresh and refreshHome set
     * it back to true.
     */
    private boolean isFirstLoading = true;
    /**
     * Container indexes of the product lists built so far; each index is also that list's view id,
     * which the business_tag branch uses to find the list again.
     */
    private ArrayList<Integer> listNum = new ArrayList<Integer>();
    private StringBuffer sb;
    /**
     * Container index of the last module grid, sent to HomeTracker when a module item is tapped.
     */
    private int x;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		mRoot = (ViewGroup) inflater.inflate(R.layout.home_cms_fragment_root, null, false);
		// mTemplateCards is still null here because initViews runs afterwards, so the module card
		// is inflated with no parent; updateModuleView or updateAnnouncement attaches it later.
		mModuleViewParant = (ViewGroup)mLayoutInflater.inflate(R.layout.home_cms_card_fuctions, mTemplateCards, false);
		// Reset so updateModuleView looks up the grid again inside the newly inflated card.
		mModuleView = null;
		handleIntent();
		initViews();
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The progress indicator stays up until handleMessage receives the home reply and cancels
		// it.
		showProgress();
		getPrecisionHomePageAD();
		addgotoTopBtn();
	}

	/**
	 * 添加回到顶部按钮
	 */
	private void addgotoTopBtn(){
        // Removing any earlier button first keeps repeated calls from stacking several buttons on
        // the window.
        removegotoTopBtn();
        gotoTopBtn = new ImageView(getActivity());
        hidegotoBtn();
        gotoTopBtn.setImageResource(R.drawable.common_goto_top_selector);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The 73 dp and 15 dp margins are converted to pixels for this device.
        lp.bottomMargin = DensityUtil.dip2px(getActivity(), 73);
        lp.rightMargin = DensityUtil.dip2px(getActivity(), 15);
        gotoTopBtn.setClickable(true);
        // The button goes on the activity window, not on the fragment's layout, so onDestroyView
        // has to take it off through removegotoTopBtn.
        getActivity().getWindow().addContentView(gotoTopBtn, lp);
        gotoTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	mPullRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
            }
        });
    }
	
	/** Takes the button off the activity window. */
	private void removegotoTopBtn() {
        // Setting the field to null afterwards turns showgotoBtn and hidegotoBtn into no-ops until
        // a new button is added.
        if(gotoTopBtn!=null) {
        	ViewParent vp = gotoTopBtn.getParent();
        	if(vp!=null&&vp instanceof ViewGroup){
        		((ViewGroup) vp).removeView(gotoTopBtn);
        	}
        	gotoTopBtn.setVisibility(View.GONE);
            gotoTopBtn = null;
        }
	}

	/**
	 * 显示回到顶部按钮
	 */
	private void showgotoBtn() {
		if (gotoTopBtn != null) {
			gotoTopBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏回到顶部按钮
	 */
	private void hidegotoBtn() {
		if (gotoTopBtn != null) {
			gotoTopBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initViews() {
		Log.v("gjc", "initViews()");
		// initScrollView must run first, because it sets mCardsRoot and mTemplateCards;
		// initIndicator needs mGallery, which initGalleryView creates.
		initScrollView();
		initGalleryView(0);
		initIndicator();
	}
	
	private void initIndicator(){
		mGalleryIndicator = (PageIndicator) mRoot.findViewById(R.id.indicator);
		mGalleryIndicator.setViewPager(mGallery);
	}
	
	private void initScrollView(){
		mPullRefreshScrollView = (PullToRefreshScrollView) mRoot.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(this);
		mPullRefreshScrollView.getRefreshableView().setFadingEdgeLength(0);
		mPullRefreshScrollView.getRefreshableView().setVerticalFadingEdgeEnabled(false);
		mPullRefreshScrollView.getRefreshableView().setOnScrollChangedListener(new FloatScrollView.OnScrollChangedListener() {
			
			public void onScrollChanged(View v, int x, int y, int oldx, int oldy) {
				// The visible bottom is the viewport height plus the scroll offset. Example:
				// height 1000, y 0, cards top 500, bottom 5000, screen 1920 gives 1000 < 4904 and
				// 1000 <= 2420, so the button and the end text stay hidden. At y 1500 the bottom
				// is 2500 > 2420, so both appear.
				if((v.getHeight()+y) < mCardsRoot.getBottom() - 96 && (v.getHeight()+y) <= (mCardsRoot.getTop() + AppContext.getDeviceInfo().heightPixels )) {
					hidegotoBtn();
					moreTv.setVisibility(View.GONE);
	        	} else{
	        		showgotoBtn();
					moreTv.setVisibility(View.VISIBLE);
	        	}
			}
		});
		// These lookups run after the listener is set; this is fine because the listener only
		// reads mCardsRoot and moreTv once scrolling starts.
		mCardsRoot = (ViewGroup) mRoot.findViewById(R.id.cards);
		mTemplateCards = (ViewGroup) mCardsRoot.findViewById(R.id.template_cards);
		moreTv = (TextView)mRoot.findViewById(R.id.tv_no_more);
	}
	
	private void initGalleryView(Integer i){
		mGallery = (ViewPager) mRoot.findViewById(R.id.view_pager_gallery);
		// Height is 0.536 of the screen width, truncated: on a 1080 px wide screen, 578.88 becomes
		// 578 px.
		mGallery.getLayoutParams().height = (int) (AppContext.getDeviceInfo().widthPixels * 0.536);
		mGallery.setTag(i);
		BasePagerAdapter adapter = new BasePagerAdapter(mGalleryData) {
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final int p = getRealPosition(position);
				final CloudSourceVO itemData = mGalleryData.get(p);
				ImageView imageView = (ImageView) mLayoutInflater.inflate(R.layout.home_cms_card_gallery_item, mGallery, false).findViewById(R.id.gallery_img);
				BitmapUtil.getInstance().display(imageView, itemData.getBannerPicture(), true, true);
				container.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A link triggers tracking with the item's keyword before the page opens;
						// without a link the user only gets a toast.
						if(itemData.getAppLinkUrl()!=null){
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("keyword", itemData.getKeyword());
							HomeTracker.home_lunbo_floor(params);
							Intent intent = AppContext.getUrlIntent(itemData.getAppLinkUrl(), "home", params);
							startActivity(intent);
						} else{//失效后的链接点击
							Toast.makeText(getActivity(), "访问页面不存在", Toast.LENGTH_SHORT).show();
						}
					}
				});
				return imageView;
			}
		};
		adapter.isCycleFlow(true);
		mGallery.setAdapter(adapter);
		mGallery.setOnTouchListener(new View.OnTouchListener() {
			
			boolean isTouching = false;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first MOVE of a touch stops auto-scroll once. UP or CANCEL restarts the 5 s
				// countdown. Returning false lets the pager still handle the swipe.
				Lg.d(event.getAction());
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if(!isTouching) {
						isTouching = true;
						stopScroll();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					isTouching = false;
					Lg.d("startScroll");
					startScroll();
					break;
				default:
				}
				return false;
			}
		});
	}
	
	//首页接口
	private void getPrecisionHomePageAD(){
		Request request = AppContext.newRequest();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The request carries no parameters and its reply is parsed as ResultVO<ViewVO>. It comes
		// back to handleMessage under the what code that shares this method's name.
		request.applyParam("/samservice/mobile/getPrecisionHomePageAD", map, new TypeToken<ResultVO<ViewVO>>() {}.getType());
		request.setCallBack(handler, getPrecisionHomePageAD);
		request.execute();
	}
	
	private void updateGallery(ContainerVO containerVO, Integer i){
		Lg.e("轮播图");
		mGallery.setTag(i);
		// A missing container or ads list leaves the previous gallery unchanged.
		if(containerVO!=null&&containerVO.getAds()!=null){
			mGalleryData.clear();
			mGalleryData.addAll(containerVO.getAds());
			mGallery.getAdapter().notifyDataSetChanged();
			int count = mGallery.getAdapter().getCount();
			if(count>=1) {
				// Starts at half the adapter count, rounded down to a multiple of the item count.
				// Example: count 1000 with 3 items gives 500 - 500 % 3 = 498, a multiple of 3.
				int defaultCurrentIndex=count/2-count/2%mGalleryData.size();
				mGallery.setCurrentItem(defaultCurrentIndex, true);
			}
		}
	}
    
	private Runnable galleryAutoScroll=new Runnable() {
		@Override
		public void run() {
			// The loop reschedules itself only while there is more than one page. A single-page
			// gallery stops it until startScroll is called again, on touch up or in onResume.
			if(mGallery.getAdapter().getCount() > 1) {
				int current = mGallery.getCurrentItem();
				mGallery.setCurrentItem(current+1, true);
				startScroll();
			}
		}};
	
	private void startScroll(){
        // removeCallbacks drops every pending post of the runnable, so at most one auto-scroll
        // step is ever queued.
        stopScroll();
		handler.postDelayed(galleryAutoScroll,5000L);
	}
	
	private void stopScroll() {
		handler.removeCallbacks(galleryAutoScroll);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void handleIntent() {
		
	}

	@Override
	public void onEvent(String event, Bundle bundle) {
		super.onEvent(event, bundle);
	}

	@Override
	public void register(String... evnet) {
		super.register(evnet);
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == getPrecisionHomePageAD){
			// Both areas start hidden on every reply; updateModuleView and updateAnnouncement show
			// them again only if their containers are present.
			mModuleViewParant.findViewById(R.id.module).setVisibility(View.GONE);
			mModuleViewParant.findViewById(R.id.home_announcement_rl).setVisibility(View.GONE);
			// Ends the refresh spinner; when the device is online it also removes every card.
			checkNetwork();
			cancelProgress();
			ResultVO<ViewVO> resultVO = (ResultVO<ViewVO>) msg.obj;
			// Cards are rebuilt only when rtn_code is "0" and data is present.
			if (null != resultVO && "0".equals(resultVO.getRtn_code())) {
				if(resultVO.getData() != null){
					List<ContainerVO> homeData = resultVO.getData().getContainers();
					// updateHomeView stores the list in the homeData field, which getAdsTag reads,
					// and empties the card area. It has to run before the loop, because the loop
					// appends cards.
					updateHomeView(resultVO.getData().getContainers());
					if (homeData != null) {
						int size = homeData.size();
						for (int i = 0; i < size; i++) {
							ContainerVO containerVO = homeData.get(i);
							// Cards are appended in container order, so the server's order becomes
							// the on-screen order; the gallery is a fixed view outside the card
							// area.
							switch (containerVO.getType()) {
							case TYPE_1_LUNBOTU:
								updateGallery(containerVO, i);
								break;
							case TYPE_2_MODULE:
								updateModuleView(containerVO, i);
								break;
							case TYPE_3_CHANNEL:
								updateChannelAds(containerVO, i);
								break;
							case TYPE_4_CHANNEL:
								updateProductChannelAds(containerVO, i);
								break;
							case TYPE_5_CHANNEL:
								// The old ticker Timer is cancelled before updateAnnouncement
								// starts a new one, so only one Timer keeps ticking.
								if (mTimer != null) {
									if (!homeData.isEmpty()) {
										mTimer.cancel();
									}
									
								}
								updateAnnouncement(containerVO, i);
								break;
							case TYPE_6_CHANNEL:
								updateCartRecommendView(containerVO, i);
								break;
							}
						}
					} else if (mTimer == null || homeData == null || homeData.isEmpty()) {
						if (announcementRl != null) {
							announcementRl.setVisibility(View.GONE);
						}
					}
				}
			}
		} else if(msg.what == business_tag) {
			@SuppressWarnings({ "unchecked" })
			ResultVO<HashMap<Long, BusinessTagAppVo>> resultVOs = (ResultVO<HashMap<Long, BusinessTagAppVo>>) msg.obj;
			if (resultVOs != null && resultVOs.isOKHasData() && data != null) {
				data.clear();
				data.putAll(resultVOs.getData());
				// Each stored container index is looked up as a view id, and lists that are no
				// longer in the layout are skipped.
				for(int i = 0; i < listNum.size(); i++){
					HorizontalListView hlv = (HorizontalListView) mRoot.findViewById(listNum.get(i));
					if (hlv == null) {
						continue;
					}
					HorizontalAdapter horizontalAdapter = (HorizontalAdapter)hlv.getAdapter();
						horizontalAdapter.notifyDataSetChanged();
				}
				// The cart card is rebuilt with the new tags only if a cart container has been
				// shown.
				if(mContainerVO != null){
					cartRecommendView.initViews(mContainerVO, data);
				}
			}
		} else if (msg.what == empty_messge){
			// Each tick moves forward one page and wraps after the last. Example: 3 pages, current
			// 2, so ci becomes -1 and then page 0. If the adapter is still null, the exception is
			// only logged and the pager still steps forward by one.
			if (mAnnouncementVP != null) {
				int ci = mAnnouncementVP.getCurrentItem();
				try {
					if (ci >= announcementPageAdapter.getCount() - 1) {
						ci = -1;
					}
				} catch (Exception e) {
					Log.d("test", "" + announcementPageAdapter);
				}
				mAnnouncementVP.setCurrentItem(++ci);
			}
		}
	}
	
	private void updateModuleView(ContainerVO containerVO, int i){
		// Looked up once per inflated card. The callback is this fragment, so taps on module items
		// reach onClick.
		if(mModuleView==null){
			mModuleView = (CmsHomeFunctionView) mModuleViewParant.findViewById(R.id.module);
			mModuleView.setCallback(this);
		}
		if(containerVO!=null&&containerVO.getAds()!=null){
			mModuleView.setVisibility(View.VISIBLE);
			mMoudleList.clear();
			mMoudleList.addAll(containerVO.getAds());
	        // removeAllViews detaches the card on each reply, so this check re-attaches it once.
	        if (mModuleViewParant.getParent() == null){
	        	mTemplateCards.addView(mModuleViewParant);
	        }
			mModuleView.updateModules(mMoudleList, i);
			this.x = i;
		}
	}
	
	/**
	 * Both branches end the refresh, but only the online branch clears the cards, so offline the
	 * last cards stay on screen.
	 */
	private void checkNetwork(){
	   	if (!NetWorkUtil.isConnectNet(getActivity())) {
			mPullRefreshScrollView.onRefreshComplete();
		} else {
			mPullRefreshScrollView.onRefreshComplete();
			mTemplateCards.removeAllViews();
		}
	   
    }
	
	private void updateChannelAds(final ContainerVO containerVO, int i) {
		// Uses only the first ad, so a banner container needs at least one ad.
		ImageView img = (ImageView) mLayoutInflater.inflate(R.layout.home_cms_card_channel_ads, mTemplateCards, false);
		setOnclickListener(img);
		mTemplateCards.addView(img);
		BitmapUtil.getInstance().display(img, containerVO.getAds().get(0).getBannerPicture(), true, false);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (containerVO.getAds().get(0).getAppLinkUrl() != null) {
					Intent intent = AppContext.getUrlIntent(containerVO.getAds().get(0).getAppLinkUrl(), "home", null);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Builds one pager page per announcement plus a copy of the first at the end, so stepping from
	 * the last entry back to page 0 shows the same text. Example: 2 announcements make 3 pages.
	 * With a single announcement, a static TextView is shown instead of the pager.
	 */
	private void updateAnnouncement(final ContainerVO containerVO, int i) {
		mModuleViewParant.findViewById(R.id.home_announcement_rl).setVisibility(View.VISIBLE);
		mAnnouncementVP = (VerticalViewPager) mModuleViewParant.findViewById(R.id.pager);
		// Pages slide over 1000 ms, the user cannot swipe, and the ticker alone drives paging.
		mAnnouncementVP.setScrollDuration(1000);
		mAnnouncementVP.setScrollEnable(false);
		mAnnouncementVP.setCyclic(true);
		mAnnouncementTV = (TextView) mModuleViewParant.findViewById(R.id.home_announcement_single_tv);
		announcementRl = (RelativeLayout) mModuleViewParant.findViewById(R.id.home_announcement_rl);
		annuncementDividerView = mModuleViewParant.findViewById(R.id.home_announcement_divider);
		if (!containerVO.getAds().isEmpty()) {
			final List<CloudSourceVO> linkList = containerVO.getAds();
			ArrayList<View> announcelist = new ArrayList<View>();
			announcementRl.setVisibility(View.VISIBLE);
			annuncementDividerView.setVisibility(View.VISIBLE);
			if (linkList.size() == 1) {
				mAnnouncementTV.setVisibility(View.VISIBLE);
				mAnnouncementVP.setVisibility(View.GONE);
				final CloudSourceVO adsItem = linkList.get(0);
				mAnnouncementTV.setText(adsItem.getDisplayContent());
				mAnnouncementTV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (adsItem.getAppLinkUrl() != null
								&& !adsItem.getAppLinkUrl().isEmpty()) {
							Intent intent = AppContext.getUrlIntent(adsItem.getAppLinkUrl(), "home", null);
							startActivity(intent);
						}
					}
				});
			} else {
				mAnnouncementTV.setVisibility(View.GONE);
				mAnnouncementVP.setVisibility(View.VISIBLE);
			}
			for (int item = 0; item < linkList.size(); item++) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_announcement_item, null);
				final TextView tv = (TextView) view
						.findViewById(R.id.home_announcement_item_tv);
				DataHolder dh = new DataHolder();
				dh.tpi = String.valueOf(item + 1);
				final CloudSourceVO adsItem = linkList.get(item);
				tv.setText(adsItem.getDisplayContent());
				LinearLayout ll = (LinearLayout) view
						.findViewById(R.id.home_announcement_item_ll);
				announcelist.add(view);
				ll.setTag(dh);
				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (adsItem.getAppLinkUrl() != null
								&& !adsItem.getAppLinkUrl().isEmpty()) {
							Intent intent = AppContext.getUrlIntent(adsItem.getAppLinkUrl(), "home", null);
							startActivity(intent);
						} else {
							Lg.e("samclub", adsItem.getAppLinkUrl());
						}
					}
				});
			}
			// 末尾再追加第一条公告，用于循环滚动
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.home_announcement_item, null);
			final TextView tv = (TextView) view
					.findViewById(R.id.home_announcement_item_tv);
			if (linkList != null && linkList.size() >= 0) {
				final CloudSourceVO adsItem = linkList.get(0);
				tv.setText(adsItem.getDisplayContent());
				LinearLayout ll = (LinearLayout) view
						.findViewById(R.id.home_announcement_item_ll);
				announcelist.add(view);
				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (adsItem.getAppLinkUrl() != null
								&& !adsItem.getAppLinkUrl().isEmpty()) {
							Intent intent = AppContext.getUrlIntent(adsItem.getAppLinkUrl(), "home", null);
							startActivity(intent);
						} else {
							Lg.e("samclub", adsItem.getAppLinkUrl());
						}
					}
				});
			}
			if (announcementPageAdapter != null) {
				announcementPageAdapter = null;
				announcementPageAdapter = new CommonPagerAdapter(
						announcelist);
				mAnnouncementVP.setAdapter(announcementPageAdapter);
				// The module card is added only when it is not already among the cards, so cards
				// added earlier for this same response stay.
				if (mModuleViewParant.getParent() == null) {
					mTemplateCards.addView(mModuleViewParant);
				}
			} else {
				announcementPageAdapter = new CommonPagerAdapter(
						announcelist);
				mAnnouncementVP.setAdapter(announcementPageAdapter);
				if (mModuleViewParant.getParent() == null) {
					mTemplateCards.addView(mModuleViewParant);
				}
			}
			// Ticks start at once and repeat every 2000 ms on the Timer's thread. The hasMessages
			// check keeps at most one tick waiting in the handler.
			mTimer = new Timer();
			mTimeFlag = true;
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!handler.hasMessages(empty_messge)) {
						handler.sendEmptyMessage(empty_messge);
					}
				}
			}, 0, 2000);
		}
	}
	
	//tag
	public void getBusinessTag(String sb){
		// pmInfoIds is the comma-joined id string from getAdsTag; the reply arrives as
		// business_tag.
		Request request = AppContext.newRequest();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pmInfoIds", sb);
		request.applyParam("/samservice/mobile/getBusinessTag", param, 
				new TypeToken<ResultVO<HashMap<Long, BusinessTagAppVo>>>() {
		}.getType());
		request.setCallBack(handler, business_tag);
		request.execute();
	}
	
	//购物车商品
	private ContainerVO mContainerVO;
	/**
	 * The view gets the shared tag map now; the business_tag branch calls initViews again through
	 * mContainerVO once tags arrive.
	 */
	private void updateCartRecommendView(ContainerVO containerVO, int i) {
		mContainerVO = containerVO;
		cartRecommendView = new CartRecommendView(getActivity(), data);
		cartRecommendView.initViews(containerVO, data);
		TextView cartAllFecommendTv = (TextView)cartRecommendView.findViewById(R.id.cart_all_recommend_tv);
		cartAllFecommendTv.setVisibility(View.GONE);
		mTemplateCards.addView(cartRecommendView,
				mTemplateCards.getChildCount() - productChannelNum);
	}
	
	/**
	 * Replaces the homeData field and removes all cards before the caller adds new ones.
	 */
	private void updateHomeView(List<ContainerVO> data){
		if(data != null){
			if(homeData != null){
				homeData.clear();
				homeData = null;
			}
			homeData = data;
			mTemplateCards.removeAllViews();
			System.gc();
		}
	}
	
	//商品列表
	private void updateProductChannelAds(ContainerVO containerVO, final int i) {
		// A container with no ads adds no card and no entry in listNum.
		final List<CloudSourceVO> advs = containerVO.getAds();
		if (!CollectionUtils.isEmpty(containerVO.getAds())) {
			ViewGroup productListLayout = (ViewGroup) mLayoutInflater
					.inflate(R.layout.home_horizontal_list_view,
							mTemplateCards, false);
			mTemplateCards.addView(productListLayout);
			TextView subTitle = (TextView) productListLayout
					.findViewById(R.id.sub_title);
			setOnclickListener(subTitle);
			// The first ad's reserved value decides whether the subtitle shows, and it is passed
			// to the category page when the subtitle is tapped.
			String reserved = advs.get(0).getReserved();
			if (reserved != null && reserved.length() > 0) {
				subTitle.setVisibility(View.VISIBLE);
			} else {
				subTitle.setVisibility(View.GONE);
			}
			listNum.add(i);
			subTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (advs.get(0).getReserved() != null) {
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("reserved", advs.get(0).getReserved());
						Intent intent = AppContext.getUrlIntent("sam://category", "home", param);
						AppContext.startActivity(intent);
					}
				}
			});
			TextView productListName = (TextView) productListLayout
					.findViewById(R.id.title);
			productListName.setText(containerVO.getTitle());
			HorizontalListView hlv = (HorizontalListView)productListLayout.findViewById(R.id.hlvCustomListWithDividerAndFadingEdge); 
			hlv.setAdapter(new HorizontalAdapter((MainActivity) getActivity(),
					containerVO.getAds(), data));
			// The container index becomes the list's view id, so the business_tag branch can find
			// it again through listNum.
			hlv.setId(i);
			// getAdsTag covers every container in the reply, so one request serves all product
			// lists.
			if(isFirstLoading) {
				getAdsTag(homeData);
				isFirstLoading = false;
			}
				hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tracking gets the container index and the tapped position.
						HomeTracker.home_middle_recommendation(i, position);
						CloudSourceVO productVO = (CloudSourceVO) parent.getAdapter().getItem(position);
						if (productVO.getAppLinkUrl() != null) {
							Intent intent = AppContext.getUrlIntent(productVO.getAppLinkUrl(), "home", null);
							startActivity(intent);
						}
					}
				});
		}
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// The tag is cast before the id check, so any view routed here must carry a CloudSourceVO
		// tag; only module_item taps open a page.
		final CloudSourceVO cloudSourceData = (CloudSourceVO) v.getTag();
		if (vId == R.id.module_item) {
			HomeTracker.functionEntry(String.valueOf(x), cloudSourceData.getTc(), cloudSourceData.getTc_e());
			Intent intent = AppContext.getUrlIntent(cloudSourceData.getAppLinkUrl(), "home", null);
			startActivity(intent);
		}
	}
	
	/**
	 * Collects the pmId of every ad that has a product, across all containers, and joins them with
	 * commas. Example: ids 11, 12 and 30 give "11,12,30". When no ad has a product, no request is
	 * sent.
	 */
	public void getAdsTag(List<ContainerVO> homeData){
		if(homeData.size() == 0  || homeData == null){
			return;
		}
		List<Long> list = new ArrayList<Long>();
		if(homeData != null&&homeData.size()>0){
			for(int i=0; i<homeData.size(); i++){
				List<CloudSourceVO> homeVO = homeData.get(i).getAds();
				if(homeVO.size()>0){
					for(int j=0; j<homeVO.size(); j++){
						ProductVO productVo = homeVO.get(j).getProduct();
						if(productVo != null){
							list.add(productVo.getPmId());
						}
					}
				}
			}
		}
		
		if(list.size()>0&&list != null){
			// Starts with the first id and then adds "," plus the next id each time, so the string
			// has no leading comma.
			sb = new StringBuffer("" + String.valueOf(list.get(0)));
			for(int x = 1; x < list.size(); x++){
				sb.append(",");
				sb.append(list.get(x));
			}
			getBusinessTag(sb.toString().trim());
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPause stops auto-scroll, and it resumes here when the screen comes back.
		startScroll();
		HomeTracker.trackHomePage();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopScroll();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<FloatScrollView> refreshView) {
		Lg.d("下拉刷新, 先清除缓存");
		refresh();
	}
	
    @Override
    public void onProvinceChange() {
        Lg.d("城市发生变化，需要刷新首页");
        Lg.e("切换城市,先清除下图片缓存");
        refresh();
    }
    
    @Override
    public void onLoginStatusChange() {
        // Nothing is reloaded on a login change.
        Lg.d("登录状态发生变化，需要刷新首页, 这里不需要刷新消息数量，因为在onresume里面会刷新");
    }
    
    @Override
    public void onWalmartChange(Long unWalmartCityId) {
    	refresh();
    }
    
    /**
     * Removes the cached home reply under its URL and clears the image cache. It then resets the
     * product-list bookkeeping so the new reply fetches tags again.
     */
    private void refresh() {
    	//清除缓存，重新请求
		CacheMgr.removeCache(UrlHelper.getUrl("/samservice/mobile/getPrecisionHomePageAD"));
		//清除图片
		BitmapUtil.getInstance().clearCache();
		listNum.clear();
		getPrecisionHomePageAD();
		isFirstLoading = true;
	}

	/** Shows the home page's answer that the screen asked for (the stores' own advertisements). */
	public void renderHome(ResultVO resultVO) {
		// Sends resultVO down the same path as a network reply, so callers must pass a
		// ResultVO<ViewVO>.
		handler.obtainMessage(getPrecisionHomePageAD, resultVO).sendToTarget();
	}

	/** Before a new answer: the product lists and their tags are laid out again. */
	public void refreshHome() {
		// Resets the same bookkeeping as refresh but sends no request; renderHome is expected to
		// supply the reply.
		listNum.clear();
		isFirstLoading = true;
	}

	/**
	 * The ticker Timer, created by onStart or updateAnnouncement and stopped in onStop and
	 * onDestroyView.
	 */
	private Timer mTimer ;
	@Override
	public void onDestroyView() {
		// The top button has to be removed here because it sits on the activity window and would
		// outlive this view.
		if(mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
		removegotoTopBtn();
		super.onDestroyView();
	}
	@Override
	public void onStart() {
		mTimeFlag = true;
		// mTimeFlag was just set to true, so a new Timer starts only when none exists.
		if(mTimer==null&&mTimeFlag){
			mTimer= new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(!handler.hasMessages(empty_messge))
					handler.sendEmptyMessage(empty_messge);
				}
			}, 0, 2000);
		}
		super.onStart();
	}
	@Override
	public void onStop() {
		// Setting the field to null lets the next onStart create a fresh Timer, because a
		// cancelled Timer cannot schedule again.
		if(mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		super.onStop();
	}
	
}
