/*
 * Builds the launch screen and, when a configured startup campaign qualifies, shows its pictures
 * in a pager with a countdown for each page before handing off to the home screen. initViews must
 * run first: it inflates the views that every later method touches and uses showStartupPics to
 * decide whether the pictures are shown. Each page change calls startScroll. When that countdown
 * ends, the indicator moves to the next page, whose page-change callback starts the next
 * countdown, until the last page opens home. The skip controls, a leftward fling on the last page,
 * or a tap on its link leave early.
 */
package com.mivilor.main.sam;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.mivilor.main.component.adapter.BasePagerAdapter;
import com.mivilor.main.component.view.CirclePageIndicator;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.vo.StartupPictureVO;

import java.util.Date;
import java.util.List;

public class LoadingViewHandler{
    private LoadingActivity activity;
    private ViewGroup mRootView;
    private ImageView logoImageView;
    private ViewPager viewPager;

    private CirclePageIndicator mIndicator;
    private View countdownView;
    private TextView downtimeTv;
    private TextView forwardTv;
    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal fling distance in pixels that counts as a deliberate swipe on the last
     * page. initViews sets it to a fifth of the screen width, so a 1080 px screen gives 216.
     */
    private int flaggingWidth = 0;
    /**
     * Seconds left on the countdown label; startScroll resets it from the campaign wait time and
     * downtimeRunnable decrements it once per second.
     */
    private int recLen = 3;

    private List<String> imgList = null;

    private LayoutInflater layoutInflater;

    private StartupPictureVO startupPictureVO;

    public LoadingViewHandler(LoadingActivity activity, Handler handler, StartupPictureVO startupPictureVO) {
        this.activity = activity;
        this.startupPictureVO = startupPictureVO;
    }

    /**
     * Returns true when the plain launch screen is used and false when startup pictures are shown.
     * Both the skip label and the whole countdown area cancel pending countdown callbacks before
     * jumping home, so a queued tick cannot fire afterwards.
     */
    public boolean initViews(){

        layoutInflater =  activity.getLayoutInflater();
        mRootView = (ViewGroup) layoutInflater.inflate(R.layout.loading_fragment, null);

        activity.setContentView(mRootView);

        gestureDetector = new GestureDetector(activity, new GuideViewTouch());
        logoImageView = (ImageView)mRootView.findViewById(R.id.market_logo);

        viewPager = (ViewPager)mRootView.findViewById(R.id.contentPager);
        mIndicator = (CirclePageIndicator)mRootView.findViewById(R.id.indicator);

        countdownView = mRootView.findViewById(R.id.countdown_view);
        downtimeTv = (TextView)mRootView.findViewById(R.id.gallery_countdountime);
        forwardTv = (TextView) mRootView.findViewById(R.id.gallery_forward);
        forwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScroll();
                activity.openHomeImmediately();
            }
        });
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScroll();
                activity.openHomeImmediately();
            }
        });

        boolean isLoadingWithPreConfigurePic = true;
        if(showStartupPics(startupPictureVO)){
            //滑动以为宽度的1/5
            flaggingWidth = AppContext.getDeviceInfo().widthPixels / 5;
            imgList = startupPictureVO.getPicUrls();
            countdownView.setVisibility(View.VISIBLE);
            initViewPager();
            // A wait time of 0 means pages never advance by themselves: startScroll returns early,
            // the countdown text is hidden, and only the skip controls, a fling or a tap move on.
            if(startupPictureVO != null && startupPictureVO.getWaitTime() == 0){
                stopScroll();
                downtimeTv.setVisibility(View.GONE);
            }
            isLoadingWithPreConfigurePic = false;
        }
        return isLoadingWithPreConfigurePic;
    }

    /**
     * Decides whether the campaign can be shown now. It needs a non-negative wait time, at least
     * one URL, and the current time inside the campaign window. Show-once campaigns also need a
     * first URL that differs from the one stored as last shown. Only the first picture's presence
     * on disk is checked. If it is missing, every URL is queued for download and false is
     * returned, so the pictures can appear on a later launch.
     */
    public static boolean showStartupPics(StartupPictureVO startupPictureVO){
        boolean hasPicturesToShow = false;
        if(startupPictureVO != null && startupPictureVO.getWaitTime() >= 0
                && startupPictureVO.getPicUrls() != null
                && startupPictureVO.getPicUrls().size() > 0){
            Lg.i("接口有loading图片返回",startupPictureVO.getPicUrls().size());
            List<String> picUrls = startupPictureVO.getPicUrls();
            boolean isShowOnce = startupPictureVO.isShowOnce();

            boolean isIntime = isInShowTime(startupPictureVO);

            boolean isHasShowed = false;
            String url = Storage.getString("home.last_showed_Pic_Url", "");
            // isHasShowed ends up true exactly when the first URL differs from the last stored
            // one, that is, when this lead picture has not been recorded as shown.
            if(!url.equals(picUrls.get(0))){
                isHasShowed = true;
            }
            //第一张图片是否已经下载到本地
            boolean picturesHasDownloaded = BitmapUtil.getInstance().isImgExistOnDisk(picUrls.get(0));

            if(isIntime){
                if(!isShowOnce || (isShowOnce && isHasShowed)){
                    if(!picturesHasDownloaded){
                        for(String picUrl : picUrls){
                            BitmapUtil.getInstance().loadImage(picUrl);
                        }
                        Lg.i("接口loading图片正在下载");
                    }else{
                        hasPicturesToShow = true;
                        Lg.i("接口loading图片已经下载完成");
                    }

                }
            }
        }
        return hasPicturesToShow;
    }

    /**
     * Requires imgList to be set and non-empty. The indicator appears only with two or more
     * pictures.
     */
    private void initViewPager(){
        Lg.i("显示Loading图片", imgList.size());
        BasePagerAdapter adapter = new BasePagerAdapter(imgList) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int pos = getRealPosition(position);
                ImageView view = (ImageView)layoutInflater.inflate(
                        R.layout.loading_gallery_item, container, false);
                ((ViewPager)container).addView(view);

                BitmapUtil.getInstance().display(view, imgList.get(pos), true, false);
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager drop and re-create every page on
                // notifyDataSetChanged instead of reusing them.
                return POSITION_NONE;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the pager still handle the swipe; the gesture detector only
                // watches the events to catch flings and taps.
                return false;
            }
        });
        mIndicator.setViewPager(viewPager);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setVisibility(View.VISIBLE);

        if (imgList.size() > 1){
            mIndicator.setVisibility(View.VISIBLE);
        }
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any page change, manual or automatic, records the page and restarts the full
                // countdown for it.
                currentItem = i;
                startScroll();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //记录最后显示的图片地址
        Storage.put("home.last_showed_Pic_Url",imgList.get(0));
        if(imgList != null && imgList.size() > 0){
            startScroll();
        }
    }

    /**
     * Bound to the thread that created it and receives one message per finished countdown. On the
     * last page it opens home. Otherwise, moving the indicator to currentItem fires
     * onPageSelected, which starts the next countdown.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(imgList == null){
                activity.openHomeImmediately();
            }else {
                if(viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1){
                    activity.openHomeImmediately();
                }else {
                    mIndicator.setCurrentItem(currentItem);
                }
            }
        }
    };

    private int currentItem;

    /**
     * Advances currentItem by one and signals the handler; the bound keeps the index from running
     * past the picture count.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(imgList == null || currentItem < imgList.size()) {
                currentItem ++;
                handler.obtainMessage().sendToTarget();
            }
        }
    };

    /**
     * Ticks once a second. With a wait time of 3 the label reads 3s, then 2s after one second,
     * then 1s after two. At that point recLen is 1, so the tick is not reposted and runnable is
     * posted instead, and a page advances about wait time minus one seconds after it starts.
     */
    Runnable downtimeRunnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            downtimeTv.setText(recLen + "s");
            if(recLen > 1){
                handler.postDelayed(downtimeRunnable,1000);
            }else
                handler.post(runnable);
        }
    };

    /**
     * Acts only when the pager is on its last page. On earlier pages, flings and taps are left to
     * the pager and the countdown keeps running.
     */
    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // The countdown is stopped first and restarted below unless the fling leaves the
            // screen; a single-picture campaign goes home on any fling.
            if(viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1){
                stopScroll();
                if(viewPager.getAdapter().getCount() == 1){
                    activity.openHomeImmediately();
                    return true;
                }
                // A fling counts only if it is more horizontal than vertical and covers at least
                // flaggingWidth. With flaggingWidth 216, moving the finger from x 800 to x 500
                // gives 300, a leftward swipe past the last page, which opens home. Moving from
                // 500 to 800 gives -300, which only restarts the countdown.
                if((Math.abs(e1.getX() - e2.getX())) > Math.abs(e1.getY() - e2.getY())
                        && (e1.getX() - e2.getX() <= - flaggingWidth ||
                        e1.getX() - e2.getX() >= flaggingWidth)) {
                    if( e1.getX() - e2.getX() >= flaggingWidth){
                        activity.openHomeImmediately();
                        return true;
                    }
                    startScroll();
                } else {
                    startScroll();
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(viewPager.getCurrentItem() == viewPager.getAdapter().getCount()-1){
                stopScroll();
                String url = startupPictureVO.getCmsUrl();
                if (url == null || TextUtils.isEmpty(url))
                    activity.openHomeImmediately();
                else {
                    if(url.startsWith("http://")){
                        url = "sam://web?body={\"url\":\""+url+"\"}";
                    }
                    activity.openHomeImmediatelyWithDispatch(url);
                }
            }
            return false;
        }
    }

    /**
     * Cancels pending ticks first, so repeated calls from page changes or flings leave only one
     * countdown queued; a wait time of 0 leaves nothing queued.
     */
    public void startScroll(){
        stopScroll();
        if(startupPictureVO.getWaitTime() == 0){
            return;
        }
        handler.postDelayed(downtimeRunnable, 1000);

        recLen = startupPictureVO.getWaitTime();
        downtimeTv.setText(recLen + "s");
    }

    public void stopScroll(){
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(downtimeRunnable);
    }

    /**
     * True only strictly between start and end. A missing start date counts as 0, so it sets no
     * lower bound. A missing end date also counts as 0, so the check fails and the campaign is not
     * shown.
     */
    private static boolean isInShowTime(StartupPictureVO startupPictureVO){
        long curTime = AppContext.getSystemTime();
        Date startTimeDate = startupPictureVO.getStartDate();
        Date endTimeDate = startupPictureVO.getEndDate();
        long startTime = 0, endTime = 0;
        if(startTimeDate != null){
            startTime = startTimeDate.getTime();
        }
        if(endTimeDate != null){
            endTime = endTimeDate.getTime();
        }
        return curTime > startTime && curTime < endTime;
    }

    /**
     * Evicts the campaign pictures from the image loader's memory cache; disk copies are not
     * touched here.
     */
    public void cleanUp(){
        if(ImageLoader.getInstance().isInited() && imgList != null){
            for(String imgUrl : imgList){
                MemoryCacheUtils.removeFromCache(imgUrl, ImageLoader.getInstance().getMemoryCache());
            }
        }
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
