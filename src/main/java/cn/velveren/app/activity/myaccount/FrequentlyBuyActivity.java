/*
 * Shows the signed-in customer's frequently-bought products as a paged list, with a side panel of
 * named lists that can be created, deleted, used as a filter, or used as the target when a product
 * passed in the intent is added. onCreate wires the views and a Handler, then builds a resolver
 * whose query fetches one page for the current filter and page number. The resolver posts each
 * page result to the Handler, which advances the page counter, switches between list and empty
 * views, and rebuilds the side panel. Choosing a list sets the filter and calls refresh, which
 * starts again at page 1 and slides the panel shut. A product number in the intent puts the screen
 * in add mode, so the next tapped list receives that product instead of just being browsed.
 */
package cn.velveren.app.activity.myaccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.ServiceMessage;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.UIAlwaysBuyList;
import cn.velveren.app.entity.myaccount.UIAlwaysBuyProduct;
import cn.velveren.app.entity.myaccount.UIQueryAlwaysBuy;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.BitmapUtil;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * 功能说明：
 * 1、常购清单
 * </pre>
 */
public class FrequentlyBuyActivity extends BaseActivity {
    /**
     * Intent extra holding a product number; a value above 0 opens the screen in add mode, with
     * the side panel already shown.
     */
    public static String                        PRODUCTSYSNOKEY = "PRODUCTSYSNOKEY";

    /**
     * Intent extra holding a serialized ProductDetailsInfo; when present it changes the analytics
     * data sent in setPageLoadData.
     */
    public static String                        FREQUENTLY_PRODUCTINFO_KEY = "FREQUENTLY_PRODUCTINFO";
    /**
     * Message code the resolver's query uses to hand each page result to mHandler.
     */
    private int                                 MSG_GET_DATA    = 1;
    private ImageLoader                         mImageLoader;
    private ListView                            mListView;
    private LinearLayout                        mEmptyView;
    private CollectionStateObserver             mObserver;
    private CBCollectionResolver<UIAlwaysBuyProduct> mResolver;
    private FrequentlyBuyListAdapter            mAdapter;
    private ImageView                           myAccountAvatarImageView;
    private TextView                            mShowListTextView;
    private LinearLayout                        mListContainerLayout;
    private LinearLayout                        mCategoryContainerLayout;
    private LinearLayout                        mCategoryListContainerLayout;
    private EditText                            mNewCageoryEditText;
    private TextView                            mNewTitleTextView;
    private ImageView                           mNewCategoryImageView;
    private ImageView                           mSaveCategoryImageView;
    /**
     * Page to fetch next; starts at 1, reset to 1 by refresh, and increased by one in the Handler
     * after each non-empty page.
     */
    private int mPageNum = 1;
    /**
     * List number sent as the filter in every query; starts at 0 and is set to a list's sysno when
     * that list is tapped, which also decides which panel cell keeps its default styling.
     */
    private int mFilterSysNo = 0;
    /**
     * Product waiting to be added to a list; above 0 means add mode, and it is cleared to 0 after
     * a successful add so later taps only browse.
     */
    private int mPoductSysNo = 0;

    private Handler                             mHandler;
    private ProductDetailsInfo mProductDetailsInfo; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set when the base class runs.
        mProductDetailsInfo = (ProductDetailsInfo)getIntent().getSerializableExtra(FREQUENTLY_PRODUCTINFO_KEY);
        super.onCreate(savedInstanceState);
        // When checkLogin returns false, none of the setup below runs, so views, Handler and
        // resolver all stay null.
        if (checkLogin(this,PriceDiscountNotifyList.class)) {
            setContentView(R.layout.myaccount_frequently_buy_list);
            // 控件初始化
            findView();

            // 监听数据
            setHandler();

            // 获取数据
            getDate();

            // 如果是从详细信页面添加选中商品到常购清单的情况 
            if(getIntent().getIntExtra(PRODUCTSYSNOKEY, 0) > 0){
                // Add mode: the panel is slid open so the user can pick a target list or create
                // one.
                MyToast.show(FrequentlyBuyActivity.this, "请选择一个您希望加入的常购清单目录或者新建一个新的清单");
                // 展示菜单目录列表
                toggleCategoryList(mShowListTextView);
                // Stored so the list-cell click handler can tell add mode from plain browsing.
                mPoductSysNo = getIntent().getExtras().getInt(PRODUCTSYSNOKEY);
            }
            // 加载头像
            if (CustomerAccountManager.getInstance().getCustomer().getCustomerImageUrl() != null) {
                // Avatar loading runs only when the customer has an image URL; otherwise the
                // layout's own image is left as it is.
                mImageLoader = ImageLoader.get(this);
                // The callback handles an image that arrives later; it rounds the image once it is
                // shown.
                ImageLoader.BindResult bindResult = mImageLoader.bind(myAccountAvatarImageView,CustomerAccountManager.getInstance().getCustomer().getCustomerImageUrl(), new ImageLoader.Callback() {
                    @Override
                    public void onImageLoaded(ImageView imageView, String url) {
                        processCustomerImage(imageView);
                    }
                    @Override
                    public void onImageError(ImageView imageView, String url, Throwable error) {
                    }
                });
                // A result other than OK gets the default avatar for now; OK is treated as the
                // image being in place already, so it is rounded straight away.
                if (bindResult != ImageLoader.BindResult.OK) {
                    myAccountAvatarImageView.setImageResource(R.drawable.myaccount_default_avatar);
                } else {
                    processCustomerImage(myAccountAvatarImageView);
                }
            }
        }
    }

    /**
     * Rounds the avatar currently shown and sizes the ring behind it; drawables that are not
     * BitmapDrawable are left untouched.
     */
    private void processCustomerImage(ImageView imageView) {
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
            Bitmap bm = bd.getBitmap();
            int bmW = bm.getWidth();
            int bmH = bm.getHeight();
            // Each side is raised to at least 130 px on its own, so a 100x200 bitmap becomes
            // 130x200 while a 300x300 one keeps its size.
            if (bmW < 130) {
                bmW = 130;
            }
            if (bmH < 130) {
                bmH = 130;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(bmW, bmH);
            bm = Bitmap.createScaledBitmap(bm, bmW, bmH, false);
            Bitmap roudBitmap = BitmapUtil.toRoundBitmap(bm);
            imageView.setImageBitmap(roudBitmap);
            // The background ring is set 10 px larger than the round bitmap in each direction,
            // e.g. 140x140 around a 130x130 avatar.
            ImageView bgImageView = (ImageView) findViewById(R.id.myaccount_avatar_bg2);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(roudBitmap.getWidth() + 10, roudBitmap.getHeight() + 10);
            bgImageView.setLayoutParams(lp);
        }
    }

    /**
     * Looks up every view and attaches the click handlers for creating a list and for showing or
     * hiding the panel; it must run before setHandler and getDate, which use these fields.
     */
    private void findView() {
        mListView = (ListView) findViewById(R.id.myaccount_frequently_buy_listview);
        mEmptyView = (LinearLayout) findViewById(R.id.myaccount_frequently_buy__empty);
        myAccountAvatarImageView = (ImageView) findViewById(R.id.myaccount_customer_avatar_imageview);
        mShowListTextView = (TextView) findViewById(R.id.myaccount_frequently_buy_list_showlist);
        mListContainerLayout = (LinearLayout)findViewById(R.id.myaccount_frequently_buy_list_container);
        mCategoryContainerLayout = (LinearLayout)findViewById(R.id.myaccount_frequently_buy_category_container);
        mCategoryListContainerLayout = (LinearLayout)findViewById(R.id.myaccount_frequently_buy_categorylist_container);
        mNewCageoryEditText = (EditText)findViewById(R.id.myaccount_frequently_buy_category_new_edittext);
        mNewTitleTextView = (TextView)findViewById(R.id.myaccount_frequently_buy_category_new_title);
        mNewCategoryImageView = (ImageView)findViewById(R.id.myaccount_frequently_buy_category_new_add);
        mSaveCategoryImageView = (ImageView)findViewById(R.id.myaccount_frequently_buy_category_new_ok);
        mNewCategoryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Swaps the title and add button for the text field and save button, putting the
                // panel into name-entry mode.
                mNewCategoryImageView.setVisibility(View.GONE);
                mSaveCategoryImageView.setVisibility(View.VISIBLE);
                mNewTitleTextView.setVisibility(View.GONE);
                mNewCageoryEditText.setVisibility(View.VISIBLE);
            }
        });
        mSaveCategoryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入验证
                if (mNewCageoryEditText.getText().toString().length() == 0) {
                    mNewCageoryEditText.setError("请输入名称！");
                    mNewCageoryEditText.requestFocus();
                } else {
                    // 新建常购清单
                    new MyAsyncTask<ServiceMessage<List<UIAlwaysBuyList>>>(FrequentlyBuyActivity.this) {

                        @Override
                        public ServiceMessage<List<UIAlwaysBuyList>> callService() throws IOException, JsonParseException, BizException, ServiceException {
                            // The name is URL-encoded before it is sent; the third argument is
                            // empty because no existing list is involved.
                            return new MyAccountService().GenerateAlwaysBuy("add", StringUtil.encodeURL(mNewCageoryEditText.getText().toString()), "");
                        }

                        @Override
                        public void onLoaded(ServiceMessage<List<UIAlwaysBuyList>> result) throws Exception {
                            // A nonzero code means the server refused, and its description is
                            // shown; on success the returned lists replace the whole panel.
                            if(result.getCode() != 0){
                                MyToast.show(FrequentlyBuyActivity.this, result.getDescription());
                            } else {
                                // 重新设置常购清单目录
                                generateCateogoryView(result.getData());
                                MyToast.show(FrequentlyBuyActivity.this, "保存成功!");
                                // Puts the panel back into title mode and clears the field so the
                                // next entry starts empty.
                                mNewCategoryImageView.setVisibility(View.VISIBLE);
                                mSaveCategoryImageView.setVisibility(View.GONE);
                                mNewTitleTextView.setVisibility(View.VISIBLE);
                                mNewCageoryEditText.setVisibility(View.GONE);
                                mNewCageoryEditText.setText("");
                            }
                        }
                    }.executeTask();
                }
            }
        });
        
        mShowListTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCategoryList(v);
            }
        });
    }

    /**
     * Slides the product list sideways by the panel's width, using the view's tag as the
     * open/closed flag: null means closed, so the list moves left to reveal the panel; any other
     * tag moves it back.
     */
    private void toggleCategoryList(final View v) {
        // Stops any slide still in progress before a new one starts.
        mListContainerLayout.clearAnimation();
        TranslateAnimation animation;
        if(v.getTag() == null){
           // With a panel width of 300 px, opening moves the list from 0 to -300 px horizontally.
           animation = new TranslateAnimation(0, 0-mCategoryContainerLayout.getWidth(), 0, 0);     
        } else {
           animation = new TranslateAnimation(0, mCategoryContainerLayout.getWidth(), 0, 0);  
        }
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                // A TranslateAnimation only moves what is drawn, so the final position is made
                // lasting with margins once the animation ends.
                mListContainerLayout.clearAnimation();                
                //通过改变边距左右移动列表
                if(v.getTag() == null){
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mListContainerLayout.getLayoutParams());
                    // Negative left margin and matching right margin shift the list left by the
                    // panel width without shrinking it, e.g. (-300, 0, 300, 0).
                    params.setMargins(0-mCategoryContainerLayout.getWidth(), 0, mCategoryContainerLayout.getWidth(), 0);
                    params.gravity = Gravity.LEFT|Gravity.TOP;
                    mListContainerLayout.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mListContainerLayout.getLayoutParams());
                    params.setMargins(0, 0, 0, 0);
                    params.gravity = Gravity.LEFT|Gravity.TOP;
                    mListContainerLayout.setLayoutParams(params);
                }
                arg0.cancel();
                // The tag is flipped only after the margins change, so the next call slides in the
                // other direction.
                if(v.getTag() == null){
                    v.setTag("flag");
                } else {
                    v.setTag(null);
                }
            }
        });
        mListContainerLayout.startAnimation(animation);
    }

    /**
     * Creates the resolver and the state observer, then loads the first page; setHandler must
     * already have run, because every query posts to mHandler.
     */
    private void getDate() {
        // 用于在列表滑动的时候提供数据
        mResolver = new CBCollectionResolver<UIAlwaysBuyProduct>() {
            @Override
            public HasCollection<UIAlwaysBuyProduct> query() throws IOException, ServiceException, BizException {
                UIQueryAlwaysBuy info = new MyAccountService().QueryCustomerBuy(mFilterSysNo, mPageNum);
                Message msg = new Message();
                msg.what = MSG_GET_DATA;
                msg.obj = info;
                // The same result is posted to the Handler for UI bookkeeping and returned to the
                // adapter as the page's rows.
                mHandler.sendMessage(msg);
                return info;
            }
        };
        mObserver = new CollectionStateObserver();
        // The observer gets the activity here, and refresh gives it the adapter.
        mObserver.setActivity(this);
        refresh();
    }

    /**
     * 监听事件
     */
    private void setHandler() {
        // Handles each page result on the Handler's thread; returning false lets the Handler's own
        // handleMessage run as well.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_GET_DATA) {
                    UIQueryAlwaysBuy info = (UIQueryAlwaysBuy) msg.obj;
                    // 如果是空的话，显示为空的提示信息
                    if (info != null && info.getSearchProduct() != null && info.getSearchProduct().size() > 0) {
                        mPageNum += 1;
                        mListView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                    } else if (mPageNum == 1) {
                        mListView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    // Every page result that includes the list directory rebuilds the panel, which
                    // also refreshes the highlight after the filter changes.
                    if(info != null && info.getAlwaysBuyList() != null){
                        generateCateogoryView(info.getAlwaysBuyList());
                    }
                }
                return false;
            }
        });
    }
    
    /**
     * 生成常购清单目录列表
     */
    protected void generateCateogoryView(List<UIAlwaysBuyList> alwaysBuyList) {
        // Old cells are removed first, so calling this twice never duplicates lists.
        mCategoryListContainerLayout.removeAllViews();
        for (final UIAlwaysBuyList uiAlwaysBuyList : alwaysBuyList) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View convertView = inflater.inflate(R.layout.myaccount_frequently_buy_category_cell, null);
            // The cell's tag holds the list's sysno, which the delete request reads later.
            convertView.setTag(uiAlwaysBuyList.getSysno());
            TextView nametTextView = (TextView) convertView.findViewById(R.id.myaccount_frequently_buy_category_cell_name);
            TextView countTextView = (TextView) convertView.findViewById(R.id.myaccount_frequently_buy_category_cell_count);
            nametTextView.setText(uiAlwaysBuyList.getListName());
            countTextView.setText(Integer.toString(uiAlwaysBuyList.getListCount()));
            // 如果过滤的ID不相等，更改样式
            if(uiAlwaysBuyList.getSysno() != mFilterSysNo){
                nametTextView.setTextColor(Color.WHITE);
                countTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.no01));
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // 如果是向常购清单添加选中商品的情况
                    if(mPoductSysNo > 0) {
                        AlertDialog mAlertDialog = DialogUtil.getConfirmAlertDialog(FrequentlyBuyActivity.this, "温馨提示", "确认将商品加入常购清单" + uiAlwaysBuyList.getListName() + "吗？",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new MyAsyncTask<ServiceMessage<List<UIAlwaysBuyProduct>>>(FrequentlyBuyActivity.this){
                                            @Override
                                            public ServiceMessage<List<UIAlwaysBuyProduct>> callService() throws IOException, JsonParseException, BizException, ServiceException {
                                                // Sends the waiting product and the tapped list's
                                                // sysno, both as strings.
                                                ServiceMessage<List<UIAlwaysBuyProduct>> result = new MyAccountService().GenerateCustomerBuyProduct("add", Integer.toString(mPoductSysNo),
                                                        Integer.toString(uiAlwaysBuyList.getSysno()));
                                                return result;
                                            }
                                            @Override
                                            public void onLoaded(ServiceMessage<List<UIAlwaysBuyProduct>> result) throws Exception {
                                                if(result.getCode() != 0){
                                                    MyToast.show(FrequentlyBuyActivity.this, result.getDescription());
                                                } else {
                                                    // After a successful add the screen shows the target
                                                    // list, leaves add mode and closes the panel.
                                                    mFilterSysNo = uiAlwaysBuyList.getSysno();
                                                    mPageNum = 1;
                                                    //浏览列表
                                                    refresh();
                                                    mPoductSysNo = 0;
                                                    toggleCategoryList(mShowListTextView);
                                                    MyToast.show(FrequentlyBuyActivity.this, "添加到常购清单成功!");
                                                }
                                            }
                                        }.executeTask();
                                    }
                                });
                        mAlertDialog.show();
                    } else {
                        // Browsing: set the filter, reload from page 1, and slide the panel
                        // closed.
                        mFilterSysNo = uiAlwaysBuyList.getSysno();
                        mPageNum = 1;
                        //浏览列表
                        refresh();
                        toggleCategoryList(mShowListTextView);
                    }
                }
            });
            
            // 长按删除
            convertView.setLongClickable(true);
            // A long press asks for confirmation and then deletes the list; returning true
            // consumes the press, so the tap action does not also run.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog mAlertDialog = DialogUtil.getConfirmAlertDialog(FrequentlyBuyActivity.this, "温馨提示", "确认删除选中的常购清单吗？",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new MyAsyncTask<ServiceMessage<List<UIAlwaysBuyList>>>(FrequentlyBuyActivity.this){
                                        @Override
                                        public ServiceMessage<List<UIAlwaysBuyList>> callService() throws IOException, JsonParseException, BizException, ServiceException {
                                            // Only the tag's sysno is sent for a delete; the name
                                            // argument is empty.
                                            return new MyAccountService().GenerateAlwaysBuy("delete", "", convertView.getTag().toString());
                                        }
                                        @Override
                                        public void onLoaded(ServiceMessage<List<UIAlwaysBuyList>> result) throws Exception {
                                            if(result.getCode() != 0){
                                                MyToast.show(FrequentlyBuyActivity.this, result.getDescription());
                                            } else {
                                                // 重新设置常购清单目录
                                                generateCateogoryView(result.getData());
                                                MyToast.show(FrequentlyBuyActivity.this, "删除成功!");
                                            }
                                        }
                                    }.executeTask();
                                }
                            });
                    mAlertDialog.show();
                    return true;
                }
            });
            
            mCategoryListContainerLayout.addView(convertView);
        }
    }

    /**
     * A new adapter each time drops earlier pages and starts again at page 1; the scroll listener
     * then loads further pages through the same resolver.
     */
    public void refresh() {
        // Makes the resolver's next query ask for page 1.
        mPageNum = 1;
        mAdapter = new FrequentlyBuyListAdapter(this);
        mAdapter.setVisible(true);
        mListView.setAdapter(mAdapter);
        // The observer is pointed at each new adapter, so it always tracks the one now in the
        // list.
        mObserver.setAdapters(mAdapter);
        mObserver.showContent();
        // The scroll listener is replaced with the new adapter, so further pages go to the current
        // adapter and not an old one.
        mListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
        mAdapter.startQuery(mResolver);
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        // Opened with product details, the analytics data names that product; otherwise it carries
        // the customer's name and member type.
        if(mProductDetailsInfo != null) {
            cdata.put("pagename", "我的山姆:我的常购清单");
            cdata.put("channel", "我的山姆:我的常购清单");
            cdata.put("prop4", "我的山姆:我的常购清单");
            cdata.put("prop7", "我的山姆:我的常购清单");
            cdata.put("prop8", "我的山姆:我的常购清单");
            cdata.put("prop9", "我的山姆:我的常购清单");
            cdata.put("product", "event31");
            // Builds a products value such as ";123;;;;evar21=A1|evar22=X" from the product's ID,
            // code and third-level category name.
            cdata.put("&&products", ";" + String.valueOf(mProductDetailsInfo.getID()) + ";;;;evar21=" + mProductDetailsInfo.getCode() + "|evar22=" + mProductDetailsInfo.getC3Name());
        } else {
            CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
            String userName = "";
            String userType = "";
            // With no customer signed in, both values stay empty strings rather than null.
            if (customerInfo != null) {
                userName = customerInfo.getName();
                userType = customerInfo.getSamsMemberTypeStr();
            }
            cdata.put("pagename", "我的山姆:我的常购清单");
            cdata.put("channel", "我的山姆");
            cdata.put("prop4", "我的山姆");
            cdata.put("prop7", "我的山姆");
            cdata.put("prop8", "我的山姆");
            cdata.put("prop9", "我的山姆");
            cdata.put("prop25", userName);
            cdata.put("evar6", userType);
        }
        // The map is passed on to the base class after it has been filled.
        super.setPageLoadData(cdata);
    }

    /**
     * Paged adapter for list rows; the base class chooses among the row, loading and error views,
     * and getItem gives the product at a position.
     */
    public class FrequentlyBuyListAdapter extends MyDecoratedAdapter<UIAlwaysBuyProduct> {
        private LayoutInflater inflater;
        private Context mContext;

        public FrequentlyBuyListAdapter(Context context) {
            super(context);
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            // The error row's retry button asks the base adapter to repeat the failed query.
            View view = inflater.inflate(R.layout.list_item_error, parent, false);
            view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
            return view;
        }

        @Override
        protected View newLoadingView(Context context, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }

        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            UIAlwaysBuyProduct alwaysBuyProduct = getItem(position);
            // A recycled view is reused only when it carries a tag; otherwise a new cell is built,
            // so fillData always gets a cell it can fill.
            if (convertView == null || convertView.getTag() == null) {
                convertView = FrequentlyBuyCellHolder.generateView(inflater);
            }
            // 填充数据到相关UI组件
            FrequentlyBuyCellHolder.fillData(convertView, alwaysBuyProduct, FrequentlyBuyActivity.this);
            return convertView;
        }
    }
}
