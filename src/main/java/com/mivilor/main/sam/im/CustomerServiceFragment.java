/*
 * Runs a customer-service chat screen: it logs the user into the chat service, finds or opens a
 * session with an agent, loads offline and paged history messages, sends text, emotion and order
 * messages, and shows messages pushed by broadcast. Each network call is started with a what-code,
 * and its reply comes back through handleMessage. handleMessage routes it to a handler that
 * usually starts the next call, so startup runs checkIsLoginWithSut, loginIM, then getRoute or
 * createSession, then offline and history loading. Tokens and ids are shared through Storage keys
 * prefixed "im.", and chatMsgVOList is the chat adapter's backing list.
 */
package com.mivilor.main.sam.im;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.CirclePageIndicator;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.im.adapter.ChatListViewAdater;
import com.mivilor.main.sam.im.adapter.FaceGridViewAdapter;
import com.mivilor.main.sam.im.adapter.FaceViewPagerAdapter;
import com.mivilor.main.sam.myclub.util.IMConstant;
import com.mivilor.main.sam.im.listener.OnChooseChangeListener;
import com.mivilor.main.sam.im.tracker.IMTracker;
import com.mivilor.main.sam.im.utils.DateUtil;
import com.mivilor.main.sam.im.utils.EmotionFaceConversionUtil;
import com.mivilor.main.sam.im.utils.IMUtil;
import com.mivilor.main.sam.im.utils.ImageFileUtil;
import com.mivilor.main.sam.im.view.BlackListView;
import com.mivilor.main.sam.im.vo.ChatHistoryMessageBean;
import com.mivilor.main.sam.im.vo.ChatMsgVO;
import com.mivilor.main.sam.im.vo.CheckLoginVO;
import com.mivilor.main.sam.im.vo.GetSessionResponseVO;
import com.mivilor.main.sam.im.vo.HistoryMsgResponseVO;
import com.mivilor.main.sam.im.vo.IMHistoryResponseVO;
import com.mivilor.main.sam.im.vo.IMRightInfo;
import com.mivilor.main.sam.im.vo.IMRightInfoResponseVO;
import com.mivilor.main.sam.im.vo.IMTransferCSRResponseVO;
import com.mivilor.main.sam.im.vo.IMUser;
import com.mivilor.main.sam.im.vo.MessageType;
import com.mivilor.main.sam.im.vo.OfflineMsgResponseVO;
import com.mivilor.main.sam.im.vo.OfflineMsgResponseVOList;
import com.mivilor.main.sam.im.vo.RouteResponseVO;
import com.mivilor.main.sam.im.vo.SatisfactionResponseVO;
import com.mivilor.main.sam.im.vo.SendMsgResponseVO;
import com.mivilor.main.sam.im.vo.SendType;
import com.mivilor.main.sam.im.vo.SessionResponseVO;
import com.mivilor.main.sam.myclub.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for its input controls and as the chat adapter's selection listener.
 * Every request below names the inherited handler together with one of the what-codes, so each
 * reply is turned into the next step by handleMessage.
 */
public class CustomerServiceFragment extends AbstractFragment implements
    View.OnClickListener, OnChooseChangeListener {

    /**
     * Request what-codes. Each network call passes one to setCallBack, and handleMessage switches
     * on it to pick the reply handler. A new request type therefore needs a distinct value here
     * and a matching case there; codes with no case fall through to the superclass.
     */
    private static final int CHECK_IM_LOGIN = 200000;
    private static final int IM_LOGIN = 200001;
    private static final int IM_ROUTE = 200002;
    private static final int IM_CREATE_SESSION = 200003;
    private static final int IM_GET_SESSION = 200004;
    private static final int IM_SEND_MSG = 2000005;
    private static final int IM_OFFLINE_MSG = 2000006;
    private static final int IM_MERCHANT_H5_URL = 2000007;
    private static final int IM_HISTORY_MSG = 2000008;
    private static final int IM_LOGOUT = 2000009;
    private static final int IM_HISTORY_CONTACT = 20000010;
    private static final int IM_SAVE_RIGHT_INFO = 20000011;
    private static final int IM_SATISFACTION_EVALUATE = 20000012;
    private static final int IM_DELETE_MSGS = 20000013;

    /**
     * What-code for the customer-initiated agent transfer that redirectCSRFromCustomer starts and
     * handlerIMTransferCSR answers.
     */
    private static final int IM_TRANSFER_CSR_FROM_CUSTOMER = 20000014;
    public Long merchantId;
    public String userId;
    public String csrId;
    private Long positionId;
    private Long mcSiteId;
    private String orderCode;
    private Long pmId;
    private Long productId;
    private String productName;
    private String productPrice;
    private String productUrl;
    private String defaultPictureURL;
    private String samPrice;
    private String sellerType;
    /**
     * Chat-service credentials. sut comes from checkIsLoginWithSut and cid from loginIM, and both
     * are cached in Storage under im.sut and im.cid. initData skips the login chain only when both
     * cached values are non-empty.
     */
    private String sut;
    private String cid;
    protected TextView LeftOperationTv;
    private TextView imCustomerserviceNameTv;
    private TextView imCustomerserviceStatusTv;
    private PullToRefreshListView chatListView;
    private TextView sendIv;
    public LinearLayout imInputContainer;
    public RelativeLayout imInputContainerrl;
    private ImageView cameraIv;
    private ImageView emotionIv;
    private ImageView textIv;
    private ImageView closeIv;
    private EditText inputEt;
    private LinearLayout emotionfaceContainer;
    private ViewPager imEmotionFaceViewPager;
    private CirclePageIndicator indicator;
    private RelativeLayout imMessageContainer;
    private TextView imMessageNumTextView;
    private LinearLayout llMsgEdit;
    private Button btnMsgCancel;
    private Button btnMsgDelete;
    private Button btnMsgSelectAll;
    private RelativeLayout imProductInfoContainer;
    private TextView imProductNumber;
    private TextView imSendProductUrlBtn;
    public LinearLayout sendMessageLayout;
    private LinearLayout photographContainer;
    private LinearLayout photographLayout;
    private LinearLayout albumLayout;
    private ChatListViewAdater chatListViewAdater;
    private BlackListView blackListView;
    private LinearLayout imErrorContainer;
    private RelativeLayout mRoot;
    private LinearLayout statisticsLayout;
    private LinearLayout myOrderLayout;
    private LinearLayout recentlyBrowseLayout;
    private RelativeLayout imActionbartitle;
    /**
     * Set from the isFromMessageCenter URL parameter. When true, the startup chain calls
     * createSession and then getSession instead of getRoute.
     */
    private boolean isFromMessageCenter;
    private ImageView productIv;
    /**
     * Most recently built message. getChatMsgInfo assigns this field as a side effect, so every
     * call to it replaces the value. The failed-status branch of handleSendMsgResponseVo marks
     * whatever is held here as failed.
     */
    private ChatMsgVO chatMsgVO;
    public File outputFile;
    public String outputFilePath;

    private RouteResponseVO routeResponseVO;
    private SessionResponseVO sessionResponseVO;
    private GetSessionResponseVO getSessionResponseVO;
    private SendMsgResponseVO sendMsgResponseVO;

    private IMUser user;
    /**
     * Reference time for time labels. getChatMsgInfo and msgReceiver both read and move it, and a
     * message gets a time label only when DateUtil.isAfter accepts its gap from this value under a
     * 300-second window.
     */
    private Date lastDate;

    /**
     * Agent presence shown in the title. Route and session replies set it, each offline-to-online
     * notice inverts it, and agent notices set it from their error code.
     */
    private boolean isOnline;

    /**
     * Welcome text taken from the route or session reply, or replaced by fixed text on some error
     * codes. handleHistoryMsgResponseVO appends it as a received message after the first history
     * page.
     */
    private String welword;
    private String offLineToOnLineMsg;
    private String merchantName;

    private String oldCsrName;
    private String newCsrName;
    private String sessionId;
    private List<String> staticFacesList;

    private MessageType currentMessageType;

    /**
     * Monitor held by msgReceiver while it decides whether a pushed message is shown or answered
     * with a callback.
     */
    private Object lock = new Object();

    private MenuItem merchantMenuItem;

    /**
     * Unread count from other agents' conversations, as last summed by handleIMHistoryResponseVO.
     * getOnlineMsgCount adds the stored per-agent live counts to it before updating the badge.
     */
    private int imMessageCount;

    /**
     * Emotion grid size. Each page holds columns * rows - 1 = 17 faces, because the last cell is
     * the delete button that getFaceViewPagerItem appends.
     */
    private int columns = 6;
    private int rows = 3;

    /**
     * Backing list shared with chatListViewAdater, which receives it in its constructor. Removing
     * by index here changes what the list view shows once notifyDataSetChanged is called.
     */
    private LinkedList<ChatMsgVO> chatMsgVOList = new LinkedList<ChatMsgVO>();
    private List<View> faceViews = new ArrayList<View>();

    /**
     * Error code from the latest agent notice or transfer notice, -1 until one arrives.
     * setTitleBySession shows the agent as online whenever this is 0, regardless of isOnline.
     */
    private int errorCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes. Fields such as sut, cid,
        // sessionId and the message list therefore survive a rotation instead of being rebuilt.
        setRetainInstance(true);
        getLayoutInflater(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an app login, the screen opens the login page through an internal URL intent and
        // asks to finish. The view below is still inflated and returned in that case.
        if (!UserInfo.isLogin()) {
            Intent intent = getUrlIntent("sam://login", "im", null);
            startActivity(intent);

            finish();
        }

        mRoot = (RelativeLayout) inflater.inflate(R.layout.im_fragment, null, false);

        // Order matters. initViews creates the views that handleIntent and initData touch.
        // handleIntent fills merchantId, csrId and orderCode before initData starts network calls.
        // showProductInfo reads the orderCode taken from the intent.
        initViews();
        handleIntent();
        initData();
        showProductInfo();

        return mRoot;
    }

    // 消息格式：csrId@提示语@sessionId
    private void parseOffLineToOnline(String message) {
        // Needs exactly three parts. For example, "12@hello@s1" sets csrId to "12", the notice
        // text to "hello" and the session to "s1". A notice whose text itself contains '@' splits
        // into more parts and changes nothing.
        String[] tempStrArray = message.split("@");
        if (tempStrArray.length == 3) {
            csrId = tempStrArray[0];
            offLineToOnLineMsg = tempStrArray[1];
            sessionId = tempStrArray[2];
            Storage.put("im.session_id", sessionId);
        }
    }

    // 消息格式：csrId@原客服名@新客服名@sessionId
    private void parseCsrChangeMessage(String message) {
        // Needs exactly four parts. For example, "12@A@B@s1" moves the customer from agent name A
        // to B with session s1 and persists that session id. Any other part count leaves csrId,
        // both names and sessionId unchanged, so the caller builds its text from the previous
        // names.
        String[] tempStrArray = message.split("@");
        if (tempStrArray.length == 4) {
            csrId = tempStrArray[0];
            oldCsrName = tempStrArray[1];
            newCsrName = tempStrArray[2];
            sessionId = tempStrArray[3];

            Storage.put("im.session_id", sessionId);
        }
    }

    private void initData() {
        // Reads the cached chat credentials; an empty string means nothing is stored.
        sut = Storage.getString("im.sut", "");
        cid = Storage.getString("im.cid", "");
        if (merchantId != null) {
            // A missing sut or cid restarts the full login chain. With both present, the stored
            // user id is reused and the screen goes straight to session setup or routing.
            if (TextUtils.isEmpty(sut) || TextUtils.isEmpty(cid)) {
                showProgress();
                checkIsLoginWithSut();
            } else {
                userId = Storage.getString("im.user_id", "");

                // 如果用全局消息进入
                if (isFromMessageCenter) {
                    showProgress();
                    createSession();
                } else {
                    showProgress();
                    getRoute();
                }
            }

        } else {
            // Without a merchantId no request is made, and the error panel replaces the input row
            // and the list.
            imErrorContainer.setVisibility(View.VISIBLE);
            imInputContainer.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
        }

    }

    private void initViewPager() {
        imEmotionFaceViewPager =
            (ViewPager) emotionfaceContainer.findViewById(R.id.im_emotionface_viewpager);
        indicator =
            (CirclePageIndicator) emotionfaceContainer
                .findViewById(R.id.im_emotionface_lines_indicator);
        // Builds all emotion pages up front. getPagerCount depends on staticFacesList, so
        // initStaticFaces must already have run.
        for (int i = 0; i < getPagerCount(); i++) {
            faceViews.add(getFaceViewPagerItem(i));
        }

        FaceViewPagerAdapter mVpAdapter = new FaceViewPagerAdapter(faceViews);
        // 设置Adapter
        imEmotionFaceViewPager.setAdapter(mVpAdapter);
        // 设置viewPager
        indicator.setViewPager(imEmotionFaceViewPager);
        indicator.setCurrentItem(0);
    }

    private void initTitleView() {
        imActionbartitle = (RelativeLayout) mRoot.findViewById(R.id.im_actionbar_title);
        LeftOperationTv = (TextView) mRoot.findViewById(R.id.left_operation_tv);
        LeftOperationTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imCustomerserviceNameTv = (TextView) mRoot.findViewById(R.id.im_customerservice_name_tv);
        imCustomerserviceStatusTv =
            (TextView) mRoot.findViewById(R.id.im_customerservice_status_tv);
    }

    private void initProductDetailView() {
        imProductInfoContainer = (RelativeLayout) mRoot.findViewById(R.id.im_product_detail_ll);
        imProductNumber = (TextView) mRoot.findViewById(R.id.im_product_number);
        imSendProductUrlBtn = (TextView) mRoot.findViewById(R.id.im_send_product_url_btn);
        imSendProductUrlBtn.setOnClickListener(this);

    }

    private void showProductInfo() {

        if (orderCode != null) {
            imProductNumber.setText(orderCode);
        }
        if (defaultPictureURL != null) {
            BitmapUtil.getInstance().display(productIv, defaultPictureURL, false, false);
        }

        if (orderCode == null) {
            imProductInfoContainer.setVisibility(View.GONE);
        } else {
            imProductInfoContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 每页数量
     */
    private int pageSize = 20;

    /**
     * 当前页数
     */
    private int currentPage = 1;

    /**
     * Read and written only through isUploadFlag and setUploadFlag.
     */
    private boolean uploadFlag = false;

    /**
     * Defaults to true until handleIntent decides from the mIsMall parameter or from mcSiteId.
     */
    private boolean isMall = true;

    /**
     * Set while a session is being recreated after the expiry broadcast or a notice. While it is
     * true, handleOfflineMsgVO skips the history reload.
     */
    private boolean reCreateSessionFlag = false;

    public final int GALLERY_REQUEST_CODE = 111;
    public final int CAMERA_REQUEST_CODE = 112;
    public final int CROP_REQUEST_CODE = 113;
    public final int IMAGE_SIZE = 220;

    public OnChooseChangeListener onChooseChangeListener;
    public boolean isChooseModel;

    /**
     * Date of the history message processed last. It starts empty, so the first dated message
     * always differs and shows a time.
     */
    private String timeStr = "";

    private View getFaceViewPagerItem(int position) {
        LayoutInflater inflater =
            (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View faceLayout = inflater.inflate(R.layout.im_face_gridview, null);
        GridView gridview = (GridView) faceLayout.findViewById(R.id.im_face_gv);
        List<String> subList = new ArrayList<String>();
        // Takes this page's slice of faces, clamped at the list end. With 40 faces and 17 per
        // page, page 2 gets subList(34, min(51, 40)), which is 6 faces.
        subList.addAll(staticFacesList
            .subList(position * (columns * rows - 1),
                (columns * rows - 1) * (position + 1) > staticFacesList.size() ? staticFacesList
                    .size() : (columns * rows - 1) * (position + 1)));
        // Appends the delete button as the last cell, so every page ends with it even when the
        // page is short.
        subList.add("emotion_del_normal.png");
        FaceGridViewAdapter mGvAdapter = new FaceGridViewAdapter(subList, getActivity());
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The clicked cell is a LinearLayout whose second child TextView holds the
                    // asset name. Any cast or lookup failure is caught and only printed.
                    String gif =
                        ((TextView) (((LinearLayout) view).getChildAt(1))).getText().toString();
                    if (!gif.contains("emotion_del_normal")) {
                        insertFaceToEditText(getFace(gif));
                    } else {
                        deleteEmotionFace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gridview;
    }

    /**
     * Builds the marker text #[name]# with an ImageSpan over its whole length. The input shows the
     * picture while the text keeps the marker that enCodeForServer later rewrites. If the asset
     * cannot be opened, the marker text is still returned, without a span.
     */
    private SpannableStringBuilder getFace(String gif) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            String tempText = "#[" + gif + "]#";
            sb.append(tempText);
            sb.setSpan(new ImageSpan(getActivity(), BitmapFactory.decodeStream(AppContext.APP
                .getAssets().open(gif))), sb.length() - tempText.length(), sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    private void initStaticFaces() {
        try {
            // The list is created before the assets are read. A failure therefore leaves an empty
            // list, and getPagerCount yields zero pages instead of a null pointer.
            staticFacesList = new ArrayList<String>();
            String[] faces = AppContext.APP.getAssets().list("emoji/gif");
            for (int i = 0; i < faces.length; i++) {
                staticFacesList.add(faces[i]);
            }
            // Removes the delete icon so it is not paged as a face; getFaceViewPagerItem adds it
            // back once per page.
            staticFacesList.remove("emotion_del_normal.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ceiling division by 17 faces per page: 34 faces give 2 pages, 35 give 3, and 0 give 0.
     */
    private int getPagerCount() {
        int count = staticFacesList.size();
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count
            / (columns * rows - 1) + 1;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Lg.i("CustomerServiceFragment", "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        // Merchant shop entry, placed as an always-shown action and hidden right after when the
        // chat is not a mall chat.
        merchantMenuItem =
            menu.add(0, R.id.menu_merchant, 0, "商铺").setIcon(R.drawable.im_ic_merchant)
                .setVisible(true);

        merchantMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (!isMall) {
            merchantMenuItem.setVisible(false);
        }
        // 消息菜单
        addMessageMenu(menu);
        // Fills the newly created badge straight away from the stored counts.
        getOnlineMsgCount();

    }

    private void addMessageMenu(Menu menu) {

        // Uses a custom action view so the badge count sits over the icon. Its click is handled in
        // onClick under R.id.im_menu_message, not in onOptionsItemSelected.
        MenuItem menuItem = menu.add(0, R.id.menu_message, 0, "客服信息");
        View messageMenu =
            LayoutInflater.from(getActivity()).inflate(R.layout.im_action_bar_message_view, null);

        menuItem.setActionView(messageMenu).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        imMessageContainer = (RelativeLayout) messageMenu.findViewById(R.id.im_menu_message);
        imMessageNumTextView = (TextView) messageMenu.findViewById(R.id.im_menu_message_tips_tv);
        imMessageContainer.setOnClickListener(this);
    }

    /**
     * Shows the count, with text capped at "99+" above 99, so 150 shows "99+". Zero or a negative
     * count hides the badge. Nothing happens before addMessageMenu has created the view.
     */
    private void updateMessageNum(int count) {
        if (imMessageNumTextView != null) {
            if (count > 0) {
                imMessageNumTextView.setText(String.valueOf(count));
                if (count > 99) {
                    imMessageNumTextView.setText("99+");
                }
                imMessageNumTextView.setVisibility(View.VISIBLE);
            } else {
                imMessageNumTextView.setText("0");
                imMessageNumTextView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Lg.i("CustomerServiceFragment", "onOptionsItemSelected");
        // In multi-select mode every menu item, home included, is consumed without any action.
        if (!isChooseModel) {
            if (item.getItemId() == android.R.id.home) {
                getActivity().finish();

            } else if (item.getItemId() == R.id.menu_merchant) {
                IMTracker.pointIMMerchant();
                getMerchantH5Url(merchantId);
            } else if (item.getItemId() == R.id.menu_message) {
                // Opens the chat list screen, passing through the app's login check first.
                Intent intent = getUrlIntent("yhd://chatlist", "im", null);
                AppContext.startActivityForLogin(getActivity(), intent);
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void handleIntent() {
        Lg.i("CustomerServiceFragment", "handleIntent");
        HashMap<String, String> param = getUrlParam();

        // getBoolean treats a missing parameter as false.
        isFromMessageCenter = getBoolean(param.get("isFromMessageCenter"));

        merchantId = getLongParam("merchantId");
        positionId = getLongParam("positionId");
        orderCode = getStringParam("orderCode");
        mcSiteId = getLongParam("mcSiteId");
        csrId = getStringParam("csrId");

        // An explicit mIsMall parameter wins. Otherwise the chat counts as a mall chat only when
        // mcSiteId equals 4.
        if (param.get("mIsMall") != null && !TextUtils.isEmpty(param.get("mIsMall"))) {
            isMall = getBoolean(param.get("mIsMall"));
        } else {
            if (mcSiteId != null && mcSiteId.intValue() == 4) {
                isMall = true;
            } else {
                isMall = false;
            }
        }

        // The menu may already exist when this runs, so the merchant item is hidden here as well
        // as in onCreateOptionsMenu.
        if (!isMall && merchantMenuItem != null) {
            merchantMenuItem.setVisible(false);
        }

        ((CustomerServiceActivity) getActivity()).setMerchantId(merchantId);
        ((CustomerServiceActivity) getActivity()).setCsrId(csrId);

        // Stores the incoming agent id, possibly null, under im.csr_id. The host activity must be
        // a CustomerServiceActivity, or the two casts just above throw ClassCastException.
        Storage.put("im.csr_id", csrId);
    }

    @Override
    public void initViews() {
        // initUIControl must run before initViewPager, because it loads staticFacesList and finds
        // emotionfaceContainer.
        initTitleView();
        initUIControl();
        initViewPager();
        initProductDetailView();

    }

    private void initUIControl() {

        initStaticFaces();
        imInputContainer = (LinearLayout) mRoot.findViewById(R.id.im_input_ll);
        imInputContainerrl = (RelativeLayout) mRoot.findViewById(R.id.im_input_rl);

        sendIv = (TextView) mRoot.findViewById(R.id.im_input_send_selector);
        cameraIv = (ImageView) mRoot.findViewById(R.id.im_camera_iv);
        emotionIv = (ImageView) mRoot.findViewById(R.id.im_emotion_iv);
        textIv = (ImageView) mRoot.findViewById(R.id.im_text_iv);
        closeIv = (ImageView) mRoot.findViewById(R.id.im_close_iv);
        inputEt = (EditText) mRoot.findViewById(R.id.im_input_et);
        // A long press switches the field to plain text input. Returning false lets the normal
        // long-press handling continue.
        inputEt.setOnLongClickListener(new View.OnLongClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onLongClick(View v) {
                ((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT);
                return false;
            }
        });
        // Gaining focus collapses the emotion and photo panels, just as a tap on the field does.
        inputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clickInputTextArea();
                }
            }
        });
        emotionfaceContainer = (LinearLayout) mRoot.findViewById(R.id.im_emotionface_container);
        sendMessageLayout = (LinearLayout) mRoot.findViewById(R.id.im_input_send_ll);

        photographContainer = (LinearLayout) mRoot.findViewById(R.id.im_photograph_container);
        photographLayout = (LinearLayout) photographContainer.findViewById(R.id.im_photograph_ll);
        albumLayout = (LinearLayout) photographContainer.findViewById(R.id.im_album_ll);

        chatListView = (PullToRefreshListView) mRoot.findViewById(R.id.im_chat_listview);

        // The adapter holds chatMsgVOList itself and receives this fragment as its selection
        // listener.
        chatListViewAdater = new ChatListViewAdater(chatMsgVOList, getActivity(), this);
        chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down requests the page named by currentPage. handleHistoryMsgResponseVO
                // advances currentPage only after a page has been handled.
                getHistoryMsg();
            }
        });
        chatListView.setAdapter(chatListViewAdater);
        chatListView.getRefreshableView().setSelection(chatListView.getChildCount() - 1);
        sendIv.setOnClickListener(this);
        cameraIv.setOnClickListener(this);
        emotionIv.setOnClickListener(this);
        textIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        // On finger up the touch becomes a click, so onClick runs clickInputTextArea. Returning
        // false keeps the EditText's own cursor and keyboard handling.
        inputEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    v.performClick();
                    break;

                default:
                    break;
                }
                return false;
            }
        });
        inputEt.setOnClickListener(this);
        photographLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (inputEt.getText().toString().trim().length() > 0) {
                    sendMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    sendMessageLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        imErrorContainer = (LinearLayout) mRoot.findViewById(R.id.im_error_ll);
        // Bar for multi-select mode, shown by enterChooseModel in place of the input row.
        llMsgEdit = (LinearLayout) mRoot.findViewById(R.id.ll_im_msg_edit);
        btnMsgCancel = (Button) mRoot.findViewById(R.id.btn_msg_cancel);
        btnMsgDelete = (Button) mRoot.findViewById(R.id.btn_msg_delete);
        btnMsgSelectAll = (Button) mRoot.findViewById(R.id.btn_msg_select_all);
        btnMsgCancel.setOnClickListener(this);
        btnMsgDelete.setOnClickListener(this);
        btnMsgSelectAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.im_emotion_iv) {
            clickEmotionFace();
        } else if (viewId == R.id.im_input_et) {
            clickInputTextArea();
        } else if (viewId == R.id.im_text_iv) {
            clickText();
        } else if (viewId == R.id.im_camera_iv) {
            clickCamera();
        } else if (viewId == R.id.im_close_iv) {
            clickClose();
        } else if (viewId == R.id.im_photograph_ll) {
            // Android 6.0 及以上需要先申请运行时权限
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and above, the camera opens only if the permission is already granted.
                // Otherwise the system request is made with request code 0, and this click ends
                // there.
                final String permission = "android.permission.CAMERA";
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    this.getActivity().requestPermissions(new String[]{permission}, 0);
                } else {
                    clickPhotograph();
                }
            } else {
                clickPhotograph();
            }

        } else if (viewId == R.id.im_album_ll) {
            // Android 6.0 及以上需要先申请运行时权限
            if (Build.VERSION.SDK_INT >= 23) {
                // Same pattern for the gallery, with request code 1.
                final String permission = "android.permission.READ_EXTERNAL_STORAGE";
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    this.getActivity().requestPermissions(new String[]{permission}, 1);
                } else {
                    clickAlbum();
                }
            } else {
                clickAlbum();
            }
        } else if (viewId == R.id.im_input_send_ll || viewId == R.id.im_input_send_selector) {
            // Sending can be triggered from either the send container or the send label.
            clickSend();
        } else if (viewId == R.id.im_send_product_url_btn) {
            orderCodeSend();
        } else if (viewId == R.id.im_menu_message) {
            IMTracker.pointIMMessage();
            // Clears the stored unread count for the current agent before opening the chat list.
            clearIMOnlineCountByCsr();
            Intent messageIntent = getUrlIntent("yhd://chatlist", "im", null);
            startActivity(messageIntent);
        } else if (viewId == R.id.btn_msg_select_all) {
            // The button's label doubles as its state. "全选" selects every message and flips the
            // label, while "取消全选" clears them; onChooseChange keeps the label in step with manual
            // checks.
            if (btnMsgSelectAll.getText().toString().equals("全选")) {
                IMTracker.pointIMTextFunction("4");
                selectAllMessage();
                btnMsgSelectAll.setText("取消全选");
            } else if (btnMsgSelectAll.getText().toString().equals("取消全选")) {
                cancelSelectAllMessage();
                btnMsgSelectAll.setText("全选");
            }
        } else if (viewId == R.id.btn_msg_cancel) {
            IMTracker.pointIMTextFunction("5");
            exitChooseModel();
        } else if (viewId == R.id.btn_msg_delete) {
            IMTracker.pointIMTextFunction("6");
            deleteMessage();
        } else {
            super.onClick(view);
        }
    }

    private void getMerchantH5Url(Long merchantId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The merchant id is sent as brandId, and handleGetMerchantUrl receives the returned URL.
        params.put("brandId", merchantId);
        Request request = AppContext.newRequest();
        request.applyParam("/mobileservice/getMerchantH5Url", params,
            new TypeToken<ResultVO<String>>() {
            }.getType());
        request.setCallBack(handler, IM_MERCHANT_H5_URL);
        request.execute();
    }

    /**
     * Asks the server to delete messages by comma-separated ids and send times. positions must be
     * ascending list indexes. They travel in the callback Message's data, so the IM_DELETE_MSGS
     * case can remove those rows after success.
     */
    public void deleteMessage(String msgIds, String sendTimes, int[] positions) {
        Log.e("deleteMessage", "msgId:" + msgIds + "；sendTime:" + sendTimes + "；positions:"
            + positions.length);
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sut", sut);
        params.put("msgIds", msgIds);
        params.put("sendTimes", sendTimes);

        Request reqTask = AppContext.newRequest();
        reqTask.applyParam("https://webim.shop.example/app/customer/deleteMsgs.action", params,
            new TypeToken<ResultVO<?>>() {
            }.getType());
        // A prepared Message is passed instead of a bare what-code, so the positions bundle rides
        // along with the reply.
        Message msg = handler.obtainMessage(IM_DELETE_MSGS);

        Bundle posBundle = new Bundle();
        posBundle.putIntArray("positions", positions);
        msg.setData(posBundle);

        reqTask.setCallBack(msg);
        reqTask.execute();
    }

    // 删除选中的消息；没有消息ID或发送时间的只在本地删除
    private void deleteMessage() {
        // Collects checked messages in list order, so positions come out ascending, as the
        // index-shifting removal requires.
        String sendTimes = "";
        String msgIds = "";

        ArrayList<Integer> posArray = new ArrayList<Integer>();
        for (int i = 0; i < chatMsgVOList.size(); i++) {
            ChatMsgVO cmv = chatMsgVOList.get(i);
            if (cmv.isChecked()) {
                // A message without a send time or id is left out of that server list but kept in
                // positions. For example, with rows 1 and 3 checked and only row 3 having both
                // values, the server gets one id and one time, and both rows are removed on
                // success.
                String cmvSendTime = cmv.getSendTime();
                String cmvMsgId = cmv.getMsgId();
                if (cmvSendTime != null)
                    sendTimes += formatSendTime(cmvSendTime) + ",";
                if (cmvMsgId != null)
                    msgIds += cmvMsgId + ",";
                posArray.add(i);
            }
        }
        // Drops the trailing comma that the loop leaves behind.
        if (sendTimes.endsWith(","))
            sendTimes = sendTimes.substring(0, sendTimes.length() - 1);
        if (msgIds.endsWith(","))
            msgIds = msgIds.substring(0, msgIds.length() - 1);
        int positions[] = new int[posArray.size()];
        for (int j = 0; j < posArray.size(); j++) {
            positions[j] = posArray.get(j);
        }
        // With nothing checked, a prompt is shown. If either server list is empty, rows are
        // removed locally only. Otherwise the server is asked first, and rows go when it confirms.
        if (isNoneChoose()) {
            UiUtil.showToast("请选择要删除的消息");
        } else if (TextUtils.isEmpty(sendTimes) || TextUtils.isEmpty(msgIds)) {
            deleteFailMessage(positions);
        } else {
            deleteMessage(msgIds, sendTimes, positions);
        }
    }

    /**
     * Removes rows locally. positions must be ascending, because each earlier removal shifts later
     * rows up by one, so the i-th index is reduced by i. For example, [2, 5, 7] removes index 2,
     * then 4, then 5. An out-of-range index is printed and skipped.
     */
    public void deleteFailMessage(int[] positions) {
        for (int p : positions) {
            Log.e("position", "" + p);
        }
        for (int i = 0; i < positions.length; i++) {
            Lg.e("deleting parsed positions", "" + (positions[i] - i));

            try {
                chatMsgVOList.remove(positions[i] - i);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        // Refreshes the list, scrolls toward the end, leaves multi-select mode and confirms with a
        // toast.
        chatListViewAdater.notifyDataSetChanged();
        chatListView.getRefreshableView()
            .setSelection(chatListView.getBottom());
        exitChooseModel();
        UiUtil.showToast("删除成功");
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to the compact "yyyyMMddHHmmss" form the delete request uses.
     * An unparsable time yields an empty string, which still adds an empty slot to the comma list.
     */
    private String formatSendTime(String sendTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedSendTime = "";
        try {
            Date date = sdf2.parse(sendTime);
            formattedSendTime = sdf1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedSendTime;
    }

    /**
     * Parses and re-formats with the same yyyy-MM-dd pattern. Parsing stops after the date, so a
     * full timestamp is reduced to its date part, and a failure gives an empty string. History
     * loading compares these strings to detect a change of day.
     */
    private String dateFormat(String dataStr) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        String formatDateStr = "";
        try {
            Date date = formatDate.parse(dataStr);
            formatDateStr = formatDate.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDateStr;
    }

    // 进入消息多选模式
    public void enterChooseModel() {
        // Shows checkboxes, swaps the input row for the edit bar, disables pull-to-refresh and
        // hides the keyboard. isChooseModel then makes onOptionsItemSelected ignore menu items.
        chatListViewAdater.showCheckBox();
        imInputContainer.setVisibility(View.GONE);
        llMsgEdit.setVisibility(View.VISIBLE);
        chatListView.setMode(PullToRefreshBase.Mode.DISABLED);
        UiUtil.hideInputMethod(inputEt);
        inputEt.clearFocus();
        isChooseModel = true;
    }

    // 退出消息多选模式
    public void exitChooseModel() {
        // Undoes enterChooseModel, restores pull-from-start refreshing and redraws the badge from
        // imMessageCount alone.
        chatListViewAdater.hideCheckBox();
        imInputContainer.setVisibility(View.VISIBLE);
        llMsgEdit.setVisibility(View.GONE);
        chatListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        updateMessageNum(imMessageCount);
        if (isMall) {
        }
        isChooseModel = false;
    }

    // 全选
    private void selectAllMessage() {
        // Marks every message as checked and redraws; the caller switches the button label.
        Iterator<ChatMsgVO> i = chatMsgVOList.iterator();
        while (i.hasNext()) {
            ChatMsgVO chatMsgVO = i.next();
            if (!chatMsgVO.isChecked()) {
                chatMsgVO.setChecked(true);
            }
        }
        chatListViewAdater.notifyDataSetChanged();
    }

    // 取消全选
    private void cancelSelectAllMessage() {
        Iterator<ChatMsgVO> i = chatMsgVOList.iterator();
        while (i.hasNext()) {
            ChatMsgVO chatMsgVO = i.next();
            if (chatMsgVO.isChecked()) {
                chatMsgVO.setChecked(false);
            }
        }
        chatListViewAdater.notifyDataSetChanged();
    }

    /**
     * True for an empty list as well as when nothing is checked.
     */
    private boolean isNoneChoose() {
        for (ChatMsgVO cmv : chatMsgVOList) {
            if (cmv.isChecked())
                return false;
        }
        return true;
    }

    /**
     * Also true for an empty list, so onChooseChange then shows the deselect label.
     */
    private boolean isAllChoosed() {
        for (ChatMsgVO cmv : chatMsgVOList) {
            if (!cmv.isChecked())
                return false;
        }
        return true;
    }

    private void clickSendProductUrlBtn() {
        if (!TextUtils.isEmpty(productUrl)) {
            productUrl = productUrl.replace("http://m", "http://item");
            chatMsgVO =
                getChatMsgInfo(0, true, productUrl, null, null,
                    merchantId, userId, csrId, null, null, null, null, null, null, null, null);
            sendMsg(chatMsgVO);
        }

    }

    private void clickEmotionFace() {
        // The panel changes run 200 ms later on the handler, after the keyboard hide request. The
        // emotion icon is swapped for the text icon, so the next tap goes to clickText.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtil.hideInputMethod(inputEt);
                textIv.setVisibility(View.VISIBLE);
                emotionIv.setVisibility(View.GONE);
                emotionfaceContainer.setVisibility(View.VISIBLE);
                photographContainer.setVisibility(View.GONE);
                cameraIv.setVisibility(View.VISIBLE);
                closeIv.setVisibility(View.GONE);

                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        }, 200);
    }

    private void clickCamera() {
        // Shows the photo and album panel in place of the emotion panel, again after a 200 ms
        // delay. The close icon replaces the camera icon until clickClose or onBackPress restores
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtil.hideInputMethod(inputEt);
                closeIv.setVisibility(View.VISIBLE);
                cameraIv.setVisibility(View.GONE);
                photographContainer.setVisibility(View.VISIBLE);

                if ("-90000".equals(csrId) && statisticsLayout != null) {
                    statisticsLayout.setVisibility(View.INVISIBLE);
                }

                emotionfaceContainer.setVisibility(View.GONE);
                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        }, 200);
    }

    private void clickClose() {
        // Normal transcript mode keeps the list pinned to the bottom on data changes only when the
        // last row is already visible.
        chatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        InputMethodManager imm = (InputMethodManager) inputEt.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, showing it if hidden and hiding it if shown.
        // The photo panel closes 400 ms later.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeIv.setVisibility(View.GONE);
                cameraIv.setVisibility(View.VISIBLE);
                photographContainer.setVisibility(View.GONE);

                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        }, 400);
    }

    /**
     * Called on a tap or on focus. Both panels hide at once, and the icons reset 400 ms later.
     */
    private void clickInputTextArea() {
        chatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        emotionfaceContainer.setVisibility(View.GONE);
        photographContainer.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textIv.setVisibility(View.GONE);
                emotionIv.setVisibility(View.VISIBLE);
                closeIv.setVisibility(View.GONE);
                cameraIv.setVisibility(View.VISIBLE);

                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        }, 400);
    }

    /**
     * Returns from the emotion panel to typing. It toggles the keyboard, then 400 ms later
     * restores the emotion and camera icons and hides both panels.
     */
    private void clickText() {
        chatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        InputMethodManager imm = (InputMethodManager) inputEt.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textIv.setVisibility(View.GONE);
                emotionIv.setVisibility(View.VISIBLE);
                closeIv.setVisibility(View.GONE);
                cameraIv.setVisibility(View.VISIBLE);
                emotionfaceContainer.setVisibility(View.GONE);
                photographContainer.setVisibility(View.GONE);

                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        }, 400);
    }

    /**
     * Hands the activity and GALLERY_REQUEST_CODE to ImageFileUtil to pick an image from the
     * gallery.
     */
    public void clickAlbum() {
        ImageFileUtil.getImageFileFromGallery(getActivity(), GALLERY_REQUEST_CODE);
    }

    /**
     * Creates the target file from userId and csrId before launching the camera, and keeps the
     * file and its path in public fields.
     */
    public void clickPhotograph() {
        outputFile = ImageFileUtil.getIMRealImageFile(userId, csrId);
        outputFilePath = outputFile.getAbsolutePath();
        ImageFileUtil.getImageFileFromCamera(getActivity(), CAMERA_REQUEST_CODE, outputFile);
    }

    /**
     * Builds an outgoing text message from the raw input and hands it to sendMsg, which checks the
     * length and clears the field.
     */
    private void clickSend() {
        chatMsgVO =
            getChatMsgInfo(0, true, inputEt.getText().toString(), null,
                null, merchantId, userId, csrId, null, null, null, null, null, null, null, null);
        sendMsg(chatMsgVO);
    }

    /**
     * Sends the order code as text after its label. sendOrderAndProductMsg has no empty check and
     * does not clear the input.
     */
    private void orderCodeSend() {
        chatMsgVO =
            getChatMsgInfo(0, true, "订单编号：" + orderCode, null, null,
                merchantId, userId, csrId, null, null, null, null, null, null, null, null);
        chatMsgVO.setOrderCode(orderCode);
        sendOrderAndProductMsg(chatMsgVO);
    }

    /**
     * Replaces any selected text with nothing first, so start and end coincide, then inserts the
     * face at that cursor.
     */
    private void insertFaceToEditText(CharSequence text) {
        int iCursorStart = Selection.getSelectionStart(inputEt.getText());
        int iCursorEnd = Selection.getSelectionEnd(inputEt.getText());
        if (iCursorStart != iCursorEnd) {
            inputEt.getText().replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd(inputEt.getText());
        inputEt.getText().insert(iCursor, text);
    }

    /**
     * With a collapsed cursor, a face marker just before it is removed whole, using the length of
     * a two-digit marker; otherwise one character goes. A selection is deleted as a block, and a
     * cursor at 0 deletes nothing.
     */
    private void deleteEmotionFace() {
        if (inputEt.getText().length() != 0) {
            int iCursorEnd = Selection.getSelectionEnd(inputEt.getText());
            int iCursorStart = Selection.getSelectionStart(inputEt.getText());
            if (iCursorEnd > 0) {
                if (iCursorEnd == iCursorStart) {
                    if (isDeletePng(iCursorEnd)) {
                        String st = "#[" + IMConstant.EMOTION_FACE_PATH + "01.gif]#";
                        inputEt.getText().delete(iCursorEnd - st.length(), iCursorEnd);
                    } else {
                        inputEt.getText().delete(iCursorEnd - 1, iCursorEnd);
                    }
                } else {
                    inputEt.getText().delete(iCursorStart, iCursorEnd);
                }
            }
        }
    }

    /**
     * Takes the last template-length characters before the cursor and tests them against the
     * marker pattern. A one-digit marker is one character shorter than the template, so the window
     * then starts one character early and does not match.
     */
    private boolean isDeletePng(int cursor) {
        String st = "#[" + IMConstant.EMOTION_FACE_PATH + "01.gif]#";
        String content = inputEt.getText().toString().substring(0, cursor);
        if (content.length() >= st.length()) {
            String checkStr = content.substring(content.length() - st.length(), content.length());
            String regex = "(\\#\\[" + IMConstant.EMOTION_FACE_PATH + ")\\d{1,2}(.gif\\]\\#)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(checkStr);
            return matcher.matches();
        }
        return false;
    }

    /**
     * 检测SUT是否有效的接口
     */
    private void checkIsLoginWithSut() {
        // First step of the login chain, also rerun when the create-session broadcast arrives.
        // handleCheckLoginVo receives the reply and stores the returned sut.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", "");
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/isLoginWithSut.action", params,
            new TypeToken<ResultVO<CheckLoginVO>>() {
            }.getType());
        request.setCallBack(handler, CHECK_IM_LOGIN);
        request.setHttpMethod("get");
        // These chat-service calls are sent as GET requests without the app's security token.
        request.setUseSecurityToken(false);
        request.execute();
    }

    private void loginIM() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", sut);
        // Exchanges sut for the chat user, with t carrying the current time in milliseconds.
        // handleUserVo stores cid and userId and continues to createSession or getRoute.
        params.put("needMsgTransfer", false);
        params.put("t", System.currentTimeMillis());
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/login.action", params,
            new TypeToken<ResultVO<IMUser>>() {
            }.getType());
        request.setCallBack(handler, IM_LOGIN);
        request.setUseSecurityToken(false);
        request.setHttpMethod("get");
        request.execute();

    }

    /**
     * Asks the service to pick an agent for this merchant and position. handleRouteResponseVo
     * takes the agent id, session id, welcome text and presence from the reply.
     */
    private void getRoute() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", sut);
        params.put("cid", cid);
        params.put("merchantId", merchantId);
        if (!TextUtils.isEmpty(sellerType)) {
            params.put("sellerType", sellerType);
        }
        params.put("t", System.currentTimeMillis());
        params.put("positionId", positionId);
        // orderCode is spliced in without quotes, so "123" gives {"orderCode":123} and a null code
        // gives {"orderCode":null}.
        params.put("rightQueryStr", "{\"orderCode\":" + orderCode + "}");
        Lg.i("rightQueryStr", "{\"orderCode\":" + orderCode + "}");
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/route.action", params,
            new TypeToken<ResultVO<RouteResponseVO>>() {
            }.getType());
        request.setCallBack(handler, IM_ROUTE);
        request.setUseSecurityToken(false);
        request.setHttpMethod("get");
        request.execute();
    }

    private void createSession() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", sut);
        params.put("cid", cid);
        params.put("merchantId", merchantId);
        if (!TextUtils.isEmpty(sellerType)) {
            params.put("sellerType", sellerType);
        }
        params.put("t", System.currentTimeMillis());
        params.put("positionId", positionId);
        // Opens a session directly with the agent in csrId, taken from the intent or a transfer
        // notice, instead of routing. handleSessionResponseVo receives the reply.
        params.put("toId", csrId);
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/createSession.action", params,
            new TypeToken<ResultVO<SessionResponseVO>>() {
            }.getType());
        request.setCallBack(handler, IM_CREATE_SESSION);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    private void getSession() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Uses the id stored in Storage rather than the sessionId field, so callers must persist
        // the id first.
        String sessionId = Storage.getString("im.session_id", "");
        params.put("jsonpCallback", "");
        params.put("sut", sut);
        params.put("cid", cid);
        params.put("t", System.currentTimeMillis());
        params.put("sid", sessionId);
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/getSession.action", params,
            new TypeToken<ResultVO<GetSessionResponseVO>>() {
            }.getType());
        request.setCallBack(handler, IM_GET_SESSION);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();

    }

    public synchronized void sendMsg(ChatMsgVO chatMsgVO) {
        // Rejects trimmed text that is over 500 characters or empty, with a toast, and sends
        // nothing. Emotion markers count at their full marker length.
        if (chatMsgVO.getMessage().trim().length() > 500) {
            UiUtil.showToast("您输入的内容过长,请重新输入,必须少于500个字!");
        } else if (chatMsgVO.getMessage().trim().length() == 0) {
            UiUtil.showToast("您输入的内容为空!");
        } else {
            String inputStr = chatMsgVO.getMessage();
            SpannableStringBuilder trimmedSsb = new SpannableStringBuilder(inputStr.trim());
            String sessionId = Storage.getString("im.session_id", "");
            // 将表情转换成服务器需要的格式
            SpannableStringBuilder encodedSsb = enCodeForServer(trimmedSsb.toString());
            // messageBody carries the encoded builder, in which faces have been replaced through
            // EmotionFaceConversionUtil.facesMap.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("jsonpCallback", "");
            params.put("sid", sessionId);
            params.put("cid", cid);
            params.put("csrIdForError", csrId);
            params.put("messageBody", encodedSsb);
            params.put("t", System.currentTimeMillis());
            params.put("type", 100);
            params.put("deviceType", 3);

            // The message joins the list before the request goes out. handleSendMsgResponseVo
            // later writes the server's msgId and sendTime into the adapter's last item, so this
            // item has to still be last when the reply arrives.
            chatListViewAdater.addItem(chatMsgVO);
            chatListView.getRefreshableView().setSelection(chatListView.getBottom());

            Request request = AppContext.newRequest();
            request.applyParam("https://webim.shop.example/app/customer/sendMsg.action", params,
                new TypeToken<ResultVO<SendMsgResponseVO>>() {
                }.getType());
            request.setCallBack(handler, IM_SEND_MSG);
            request.setHttpMethod("get");
            request.setUseSecurityToken(false);
            request.execute();
            // Clears the input at once; the reply handler clears it again.
            inputEt.setText("");
        }
    }

    /**
     * Same request as sendMsg, but with no empty check and no input clearing; orderCodeSend uses
     * it for the order number.
     */
    public synchronized void sendOrderAndProductMsg(ChatMsgVO chatMsgVO) {
        if (chatMsgVO.getMessage().trim().length() > 500) {
            UiUtil.showToast("您输入的内容过长,请重新输入,必须少于500个字!");
        } else {
            String inputStr = chatMsgVO.getMessage();
            SpannableStringBuilder trimmedSsb = new SpannableStringBuilder(inputStr.trim());
            String sessionId = Storage.getString("im.session_id", "");
            // 将表情转换成服务器需要的格式
            SpannableStringBuilder encodedSsb = enCodeForServer(trimmedSsb.toString());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("jsonpCallback", "");
            params.put("sid", sessionId);
            params.put("cid", cid);
            params.put("csrIdForError", csrId);
            params.put("messageBody", encodedSsb);
            params.put("t", System.currentTimeMillis());
            params.put("type", 100);
            params.put("deviceType", 3);

            chatListViewAdater.addItem(chatMsgVO);
            chatListView.getRefreshableView().setSelection(chatListView.getBottom());

            Request request = AppContext.newRequest();
            request.applyParam("https://webim.shop.example/app/customer/sendMsg.action", params,
                new TypeToken<ResultVO<SendMsgResponseVO>>() {
                }.getType());
            request.setCallBack(handler, IM_SEND_MSG);
            request.setHttpMethod("get");
            request.setUseSecurityToken(false);
            request.execute();
        }
    }

    /**
     * Echoes a hidden pushed message back through sendMsg.action, with its body unencoded and
     * nothing added to the list. The reply still lands in handleSendMsgResponseVo, which patches
     * the adapter's last item.
     */
    private void sendCallBackMsg(ChatMsgVO chatMsgVO) {
        String message = chatMsgVO.getMessage();
        String sessionId = Storage.getString("im.session_id", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sid", sessionId);
        params.put("cid", cid);
        params.put("csrIdForError", csrId);
        params.put("messageBody", message);
        params.put("t", System.currentTimeMillis());
        params.put("type", 100);

        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/sendMsg.action", params,
            new TypeToken<ResultVO<SendMsgResponseVO>>() {
            }.getType());
        request.setCallBack(handler, IM_SEND_MSG);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    private void saveIMRightInfo() {
        // Called from handleRouteResponseVo only when pmId and productId are set. productUrl and
        // the other product fields are read here without null checks.
        productUrl = productUrl.replace("http://m", "http://item");

        String sessionId = Storage.getString("im.session_id", "");

        IMRightInfo imRightInfo = new IMRightInfo();
        imRightInfo.setPicUrl(defaultPictureURL);
        // Long ids are narrowed with intValue, so values beyond the int range wrap.
        imRightInfo.setPmInfoId(pmId.intValue());
        imRightInfo.setProductMercantId(0);
        imRightInfo.setProductName(productName);
        imRightInfo.setProdUrl(productUrl);
        imRightInfo.setSalePrice(productPrice);
        imRightInfo.setProductId(productId.intValue());

        // The product card is serialized with Gson and sent as a JSON string parameter.
        String imRightInfoStr = DataHelper.gson.toJson(imRightInfo, IMRightInfo.class);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sid", sessionId);
        params.put("cid", cid);
        params.put("rightInfo", imRightInfoStr);
        params.put("sut", sut);
        Lg.i("rightInfo", imRightInfoStr);
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/saveRightInfo.action", params,
            new TypeToken<ResultVO<IMRightInfoResponseVO>>() {
            }.getType());
        request.setCallBack(handler, IM_SAVE_RIGHT_INFO);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    public SpannableStringBuilder enCodeForServer(String content) {
        // Returns null for empty input.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // Matches markers built from EMOTION_FACE_PATH with exactly two digits, while isDeletePng
        // also accepts one.
        String regex = "(\\#\\[" + IMConstant.EMOTION_FACE_PATH + ")\\d{2}(.gif\\]\\#)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            // 取出表情串中的两位编号
            String tempText = matcher.group();
            try {
                String start = "#[" + IMConstant.EMOTION_FACE_PATH;
                // Cuts out the digits between the prefix and the ".gif]#" suffix; for example, a
                // marker ending in 07.gif]# yields "07", which is the key into facesMap.
                String num = tempText.substring(start.length(), tempText.length() - (".gif]#").length());
                sb.replace(matcher.start(), matcher.end(), EmotionFaceConversionUtil.facesMap.get(num));//替换成服务器需要的数据
                // The replacement changes text lengths and offsets, so the matcher is rebuilt on
                // the new text and searching starts again from its beginning.
                matcher = pattern.matcher(sb.toString());
            } catch (Exception e) {
                Lg.e(e.getMessage(), e);
            }
        }
        return sb;
    }

    /**
     * Adds an image message to the list only; no request is sent here.
     */
    public synchronized void sendImage(ChatMsgVO chatMsgVO) {
        chatListViewAdater.addItem(chatMsgVO);
        chatListView.getRefreshableView().setSelection(chatListView.getBottom());

    }

    /**
     * handleOfflineMsgVO only logs the outcome of this reply, then loads history unless a session
     * is being recreated.
     */
    private void getOfflineMsg() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("csrId", csrId);
        params.put("mcSiteId", mcSiteId);
        Lg.i("mcSiteId = " + mcSiteId);
        params.put("merchantId", merchantId);
        params.put("sut", sut);
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/offlineMsg.action", params,
            new TypeToken<ResultVO<OfflineMsgResponseVOList>>() {
            }.getType());
        request.setCallBack(handler, IM_OFFLINE_MSG);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    private void getHistoryMsg() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("csrId", csrId);
        // currentPage names the page requested, starting at 1, and rows is the page size of 20.
        params.put("curPage", currentPage);
        params.put("customerId", userId);
        params.put("rows", pageSize);
        params.put("cid", cid);
        params.put("mcSiteId", mcSiteId);
        Lg.i("mcSiteId = " + mcSiteId);
        params.put("sut", sut);

        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/hisMsg.action", params,
            new TypeToken<ResultVO<HistoryMsgResponseVO>>() {
            }.getType());
        request.setCallBack(handler, IM_HISTORY_MSG);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();

    }

    /**
     * handleLogoutResponse only logs this reply.
     */
    private void logoutIM() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("cid", cid);
        params.put("sut", sut);
        params.put("t", System.currentTimeMillis());
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/logout.action", params,
            new TypeToken<ResultVO>() {
            }.getType());
        request.setCallBack(handler, IM_LOGOUT);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    /**
     * Needs routeResponseVO with a non-null agent name; the presence label follows isOnline.
     */
    private void setTitleByRoute() {
        imCustomerserviceNameTv.setText(routeResponseVO.getCsrName());
        Log.e("标题", routeResponseVO.getCsrName().toString());
        if (isOnline) {
            imCustomerserviceStatusTv.setText("【在线】");
        } else {
            imCustomerserviceStatusTv.setText("【离线】");
        }
    }

    private void setTitleBySession() {
        imCustomerserviceNameTv.setText(getSessionResponseVO.getCsrName());
        Lg.e(getSessionResponseVO.getCsrName().toString());

        // An errorCode of 0 from an agent notice forces the online label. Any other value,
        // including the initial -1, leaves presence to isOnline.
        if (errorCode != 0) {
            if (isOnline) {
                imCustomerserviceStatusTv.setText("【在线】");
            } else {
                imCustomerserviceStatusTv.setText("【离线】");
            }
        } else {
            imCustomerserviceStatusTv.setText("【在线】");
        }
    }

    /**
     * Greys out the input row, disables the camera, emotion and send controls, and makes the text
     * field unfocusable.
     */
    private void Bannedclick() {
        imInputContainerrl.setBackgroundColor(Color.parseColor("#eeeeee"));
        cameraIv.setEnabled(false);
        cameraIv.setClickable(false);
        cameraIv.setImageResource(R.drawable.im_ic_camera_press);
        emotionIv.setImageResource(R.drawable.im_ic_emotion_press);
        emotionIv.setEnabled(false);
        emotionIv.setClickable(false);
        inputEt.setFocusable(false);
        sendIv.setEnabled(false);
        sendIv.setTextColor(Color.parseColor("#BDBDBD"));
    }

    /**
     * Posts a satisfaction score for the current agent; handleIMSatisfactionEvaluate reports the
     * result in a toast.
     */
    public void sendSatisScore(int satisScore) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("csrId", csrId);
        params.put("satisScore", satisScore);
        params.put("mcSiteId", mcSiteId);
        params.put("deviceType", 3);
        params.put("sut", sut);
        Request request = AppContext.newRequest();
        request.applyParam(
            "https://webim.shop.example/app/customer/satisfactionEvaluate.action", params,
            new TypeToken<ResultVO<SatisfactionResponseVO>>() {
            }.getType());
        request.setCallBack(handler, IM_SATISFACTION_EVALUATE);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    private void handleOfflineMsgVO(Message msg) {
        if (msg.obj != null) {
            @SuppressWarnings("rawtypes")
            ResultVO<OfflineMsgResponseVOList> result = (ResultVO) msg.obj;
            if (result.isOK()) {
                Lg.i("获取离线消息成功");
            } else {
                Lg.i("获取离线消息失败");
            }

        }
        // reCreateSessionFlag stops history from reloading after a recreated session. The check
        // runs even when the reply is null.
        if (!reCreateSessionFlag) {
            getHistoryMsg();
        }
    }

    private void handleGetMerchantUrl(Message msg) {
        @SuppressWarnings("unchecked") ResultVO<String> resultVO = (ResultVO<String>) msg.obj;
        // With a reply, opens the URL in the in-app web page. The merchant name is passed as the
        // title when known, and a shop search link is passed as the target.
        if (resultVO != null) {
            String url = resultVO.getData();
            Lg.i("店铺url", url);
            HashMap<String, String> param = new HashMap<String, String>();
            if (merchantName != null) {
                param.put("title", merchantName);
                param.put("targetUrlIntent", "yhd://mallshopsearch?merchantId=" + merchantId
                    + "&merchantName=" + merchantName);
            } else {
                param.put("targetUrlIntent", "yhd://mallshopsearch?merchantId=" + merchantId);
            }

            param.put("url", url);
            param.put("type", "1");

            Intent intent = AppContext.getUrlIntent("sam://web", "home", param);
            getActivity().startActivity(intent);
        }
    }

    private void handleHistoryMsgResponseVO(Message msg) {
        // Stops the pull spinner and the progress dialog first, whatever the outcome.
        chatListView.onRefreshComplete();
        cancelProgress();
        @SuppressWarnings("unchecked") ResultVO<HistoryMsgResponseVO> resultVO =
            (ResultVO<HistoryMsgResponseVO>) msg.obj;
        if (resultVO.isOK()) {
            HistoryMsgResponseVO historyMsgResponseVO = resultVO.getData();
            List<ChatHistoryMessageBean> historyMsgs = historyMsgResponseVO.getMsgs();
            // 判断是否有历史消息
            if (historyMsgs.size() == 0 && currentPage > 1) {
                UiUtil.showToast("没有更多的聊天记录");
            } else {
                // A message shows a time when it is the last of the page, or when its date differs
                // from timeStr, the date of the message handled just before. A new day therefore
                // starts with a time label.
                int index = 0;
                for (ChatHistoryMessageBean historyMsg : historyMsgs) {
                    index++;
                    boolean isShowTime = false;
                    if (index == historyMsgs.size()) {
                        isShowTime = true;
                    }
                    if (historyMsg.getCreateTime() != null) {
                        String temp = dateFormat(historyMsg.getCreateTime());
                        if (!timeStr.equals(temp)) {
                            timeStr = temp;
                            isShowTime = true;
                        }
                    }
                    List<ChatMsgVO> chatMsgs = getChatInfo(historyMsg, isShowTime);
                    for (ChatMsgVO chatMsgVO : chatMsgs) {
                        chatListViewAdater.addHistoryMsg(chatMsgVO);
                    }
                }
                // Only the first page scrolls to the bottom; later pages leave the scroll position
                // alone.
                if (currentPage == 1) {
                    chatListView.getRefreshableView().setSelection(chatListView.getBottom());
                }

                // The welcome text is appended once, after the first page.
                if (currentPage == 1 && !TextUtils.isEmpty(welword)) {
                    ChatMsgVO chatMsgVO =
                        getChatMsgInfo(0, false, welword, null, null,
                            merchantId, userId, csrId, null, null, null, null, null, null, null,
                            null);
                    chatListViewAdater.addItem(chatMsgVO);
                }
                // Advances only after a page has been handled. An empty first page still moves on
                // to page 2, while an empty page 3 shows the no-more toast and stays at 3.
                currentPage++;
            }
        }

    }

    /**
     * handleIMHistoryResponseVO uses this reply to total the unread counts of other agents.
     */
    private void getHistoryContacts() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("sut", sut);
        params.put("t", System.currentTimeMillis());
        Request request = AppContext.newRequest();
        request.applyParam("https://webim.shop.example/app/customer/history.action", params,
            new TypeToken<ResultVO<List<IMHistoryResponseVO>>>() {
            }.getType());
        request.setCallBack(handler, IM_HISTORY_CONTACT);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();

    }

    private void handleLogoutResponse(Message msg) {
        ResultVO resultVO = (ResultVO) msg.obj;
        if (resultVO.isOK()) {
            Lg.i("登出成功 ");
        }

    }

    private void handleIMHistoryResponseVO(Message msg) {
        int tmpCount = 0;
        if (msg.obj != null) {
            @SuppressWarnings("rawtypes") ResultVO<List<IMHistoryResponseVO>> result =
                (ResultVO) msg.obj;
            if (result.isOK()) {
                List<IMHistoryResponseVO> historyResponses = result.getData();
                // Sums the unread counts of each contact other than the current agent. If csrId is
                // empty, nothing is counted and the badge becomes 0. For contacts A:3 and B:5 with
                // csrId A, the badge shows 5.
                for (IMHistoryResponseVO imHistoryResponseVO : historyResponses) {
                    // 不统计当前客服会话的消息数
                    if (!TextUtils.isEmpty(csrId)
                        && !csrId.equalsIgnoreCase(imHistoryResponseVO.getCsrId())) {

                        tmpCount += imHistoryResponseVO.getNum();

                    }

                }
                imMessageCount = tmpCount;
                updateMessageNum(imMessageCount);

            }

        }
    }

    /**
     * A result of 0 means the card was saved; either outcome is only logged.
     */
    private void handleIMSaveRightInfo(Message msg) {
        if (msg.obj != null) {
            @SuppressWarnings("rawtypes") ResultVO<IMRightInfoResponseVO> result =
                (ResultVO<IMRightInfoResponseVO>) msg.obj;
            if (result.isOKHasData()) {
                if (result.getData().getResult() == 0) {
                    Lg.i("保存右侧信息成功");
                } else {
                    Lg.i("保存右侧信息失败");
                }
            }
        }
    }

    /**
     * Code 0 shows the success text. Otherwise the server's description is shown if there is one,
     * else the failure text.
     */
    private void handleIMSatisfactionEvaluate(Message msg) {
        if (msg.obj != null) {
            @SuppressWarnings("unchecked") ResultVO<SatisfactionResponseVO> result =
                (ResultVO<SatisfactionResponseVO>) msg.obj;
            if (result.isOKHasData()) {
                SatisfactionResponseVO satisfactionResponseVO = result.getData();
                if (satisfactionResponseVO.getCode() == 0) {
                    UiUtil.showToast(R.string.im_satisfaction_success);
                } else {
                    if (TextUtils.isEmpty(satisfactionResponseVO.getDes())) {
                        UiUtil.showToast(R.string.im_satisfaction_fail);
                    } else {
                        UiUtil.showToast(satisfactionResponseVO.getDes());
                    }
                }
            } else {
                UiUtil.showToast(R.string.im_satisfaction_fail);
            }
        }
    }

    // 处理转接客服请求的返回结果
    private void handlerIMTransferCSR(Message msg) {
        // The transfer listener is called before the reply is examined, whether the transfer
        // worked or not.
        mTransferFinishListener.onFinishTransfer();
        if (msg.obj != null) {
            @SuppressWarnings("rawtypes") ResultVO<IMTransferCSRResponseVO> result =
                (ResultVO) msg.obj;
            if (result.isOKHasData()) {
                IMTransferCSRResponseVO redirectCSRResponseVO = result.getData();
                // A non-zero result, or a reply without data, adds a received-style notice flagged
                // as a failed transfer.
                if (redirectCSRResponseVO.getResult() != 0) {
                    String str = "当前没有为您转接的客服，谢谢！";
                    chatMsgVO =
                        getChatMsgInfo(0, false, str, null, null,
                            merchantId, userId, csrId, null, null, null, null, null, null, null,
                            null);
                    chatMsgVO.setIsTransferFailed(true);
                    chatListViewAdater.addItem(chatMsgVO);
                    chatListViewAdater.notifyDataSetChanged();
                    chatListView.getRefreshableView().setSelection(chatListView.getBottom());
                }
            } else {
                String str = "当前没有为您转接的客服，谢谢！";
                chatMsgVO =
                    getChatMsgInfo(0, false, str, null, null,
                        merchantId, userId, csrId, null, null, null, null, null, null, null,
                        null);
                chatMsgVO.setIsTransferFailed(true);
                chatListViewAdater.addItem(chatMsgVO);
                chatListViewAdater.notifyDataSetChanged();
                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        }
    }

    private void getOnlineMsgCount() {
        Lg.i("收到在线消息的广播");
        int imChatOnlineCount = 0;
        // Adds imMessageCount to the live per-agent counts stored under im.csrMsgCountMapping,
        // skipping the current agent. With {A:3, B:5}, csrId A and imMessageCount 2, the badge
        // shows 7. With csrId empty, all stored counts are skipped.
        HashMap<String, Integer> csrMsgCountMapping =
            (HashMap<String, Integer>) Storage.getSerializable("im.csrMsgCountMapping");

        if (csrMsgCountMapping != null && !csrMsgCountMapping.isEmpty()) {
            Set<String> set = csrMsgCountMapping.keySet();
            for (final Iterator<String> it = set.iterator(); it.hasNext(); ) {
                String key = it.next();

                // 不统计当前客服会话的消息数
                if (!TextUtils.isEmpty(csrId) && !csrId.equalsIgnoreCase(key)) {
                    Integer integer = csrMsgCountMapping.get(key);

                    imChatOnlineCount += integer;
                }
            }
        }
        int count = imMessageCount + imChatOnlineCount;
        updateMessageNum(count);
    }

    private void handleIMGetSessionResponseVO(Message msg) {
        if (msg.obj != null) {
            @SuppressWarnings("unchecked") ResultVO<GetSessionResponseVO> result =
                (ResultVO<GetSessionResponseVO>) msg.obj;
            if (result.isOK()) {
                getSessionResponseVO = result.getData();
                // On result 0 this takes the customer id, stores the agent-name mapping, sets the
                // title and moves on to offline messages. Any other outcome hides the chat behind
                // the error panel.
                if (getSessionResponseVO.getResult() == 0) {
                    userId = getSessionResponseVO.getCustomerId();

                    IMUtil.saveCsrNameMappingToStorage(getSessionResponseVO);

                    setTitleBySession();

                    getOfflineMsg();
                } else {
                    Lg.e("服务器访问异常");
                    cancelProgress();

                    if (isChooseModel) {
                        exitChooseModel();
                    }
                    imErrorContainer.setVisibility(View.VISIBLE);
                    imInputContainer.setVisibility(View.GONE);
                    chatListView.setVisibility(View.GONE);
                }
            } else {
                Lg.e("服务器访问异常");
                cancelProgress();

                if (isChooseModel) {
                    exitChooseModel();
                }
                imErrorContainer.setVisibility(View.VISIBLE);
                imInputContainer.setVisibility(View.GONE);
                chatListView.setVisibility(View.GONE);
            }
        } else {
            Lg.e("服务器访问异常");
            cancelProgress();

            if (isChooseModel) {
                exitChooseModel();
            }
            imErrorContainer.setVisibility(View.VISIBLE);
            imInputContainer.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the create-session action. isRegister records whether it is registered, so the
     * register and unregister helpers do not act twice.
     */
    private class IMCreateSessionReceiverReceiver extends BroadcastReceiver {
        public boolean isRegister = false;

        @Override
        public void onReceive(final Context context, final Intent intent) {

            if ("com.mivilor.main.sam.im.create.session.action".equals(intent.getAction())) {
                Lg.i("session过期，重新建立");
                // Sets reCreateSessionFlag so the chain stops before reloading history, then
                // restarts it from the sut check.
                reCreateSessionFlag = true;
                checkIsLoginWithSut();
            }
        }
    }

    /**
     * Creates the blacklist view on first use and reuses it afterwards; the input panels collapse
     * while it is shown.
     */
    public void showBlackListView(String descs) {
        if (blackListView == null) {
            blackListView = new BlackListView(getActivity());
        }

        blackListView.show(descs);
        UiUtil.hideInputMethod(inputEt);

        photographContainer.setVisibility(View.GONE);
        emotionfaceContainer.setVisibility(View.GONE);
        cameraIv.setVisibility(View.VISIBLE);
        closeIv.setVisibility(View.GONE);
    }

    public ChatMsgVO getChatMsgInfo(int fileType, boolean isSendMsg, String message,
        String logoUrl, String userLogoUrl, Long merchantId, String customerId, String csrId,
        String cnName, BigDecimal price, String productDefaultUrl, String pmId, String orderTime,
        String orderCode, Double orderPrice, Double orderDeliveryFee) {
        // Builds a message object and also stores it in the chatMsgVO field. fileType picks what
        // is copied: 0 is text, 1 is an image path with upload and download flags, 3 is product
        // details and 4 is order details. Other values set no message text.
        chatMsgVO = new ChatMsgVO();
        chatMsgVO.setFileType(fileType);
        Date currentDate = new Date(AppContext.getSystemTime());
        chatMsgVO.setCreateDate(DateUtil.dateToString(currentDate));
        chatMsgVO.setSendMsg(isSendMsg);
        chatMsgVO.setIsTransfer(false);
        if (fileType == 0) {
            chatMsgVO.setMessage(message);
        } else if (fileType == 1) {
            chatMsgVO.setMessage(message);
            chatMsgVO.setImagePath(message);
            chatMsgVO.setUpload(true);
            chatMsgVO.setNeedToDownload(true);
        } else if (fileType == 3) {
            chatMsgVO.setMessage(message);
            chatMsgVO.setCnName(cnName);
            chatMsgVO.setCurrentPrice(price);
            chatMsgVO.setProductDefaultUrl(productDefaultUrl);
            chatMsgVO.setPmId(pmId);
        } else if (fileType == 4) {
            chatMsgVO.setMessage(message);
            chatMsgVO.setOrderTime(orderTime);
            chatMsgVO.setOrderPrice(orderPrice);
            chatMsgVO.setOrderCode(orderCode);
            chatMsgVO.setOrderDeliveryFee(orderDeliveryFee);
        }
        // Non-null arguments then set the common fields, so an orderCode passed here is set even
        // when fileType is not 4.
        if (merchantId != null) {
            chatMsgVO.setMerchantId(merchantId);
        }
        if (orderCode != null) {
            chatMsgVO.setOrderCode(orderCode);
        }
        if (customerId != null) {
            chatMsgVO.setCustomerId(customerId);
        }
        if (csrId != null) {
            chatMsgVO.setCsrId(csrId);
        }
        if (pmId != null) {
            chatMsgVO.setPmId(pmId.toString());
        }
        if (logoUrl != null) {
            chatMsgVO.setReceiverHeadImageUrl(logoUrl);
        }
        if (userLogoUrl != null) {
            chatMsgVO.setSenderHeadImageUrl(userLogoUrl);
        }

        // On first use, lastDate is set 360 seconds before now, beyond the 300-second window given
        // to DateUtil.isAfter. The showTime value set here is decided again by the check below.
        if (lastDate == null) {
            lastDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastDate);
            calendar.add(Calendar.SECOND, -360);
            lastDate = calendar.getTime();
            chatMsgVO.setShowTime(true);
        }

        // When DateUtil.isAfter accepts the gap, this message shows a time and becomes the new
        // reference. Otherwise it shows no time and lastDate stays.
        if (DateUtil.isAfter(lastDate, currentDate, 5 * 60)) {
            chatMsgVO.setShowTime(true);
            lastDate = currentDate;
        } else {
            chatMsgVO.setShowTime(false);
        }

        return chatMsgVO;

    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Routes each reply by its what-code; unknown codes go to the superclass.
        switch (msg.what) {
            case IM_OFFLINE_MSG:
                handleOfflineMsgVO(msg);
                break;
            case IM_SAVE_RIGHT_INFO:
                handleIMSaveRightInfo(msg);
                break;

            case IM_HISTORY_MSG:
                handleHistoryMsgResponseVO(msg);
                break;
            case CHECK_IM_LOGIN:
                handleCheckLoginVo(msg);
                break;
            case IM_LOGIN:
                handleUserVo(msg);
                break;
            case IM_ROUTE:
                handleRouteResponseVo(msg);
                break;
            case IM_SEND_MSG:
                handleSendMsgResponseVo(msg);
                break;
            case IM_CREATE_SESSION:
                handleSessionResponseVo(msg);
                break;
            case IM_LOGOUT:
                handleLogoutResponse(msg);
                break;
            case IM_HISTORY_CONTACT:
                handleIMHistoryResponseVO(msg);
                break;
            case IM_MERCHANT_H5_URL:
                handleGetMerchantUrl(msg);
                break;
            case IM_GET_SESSION:
                handleIMGetSessionResponseVO(msg);
                break;
            case IM_SATISFACTION_EVALUATE:
                handleIMSatisfactionEvaluate(msg);
                break;
            case IM_DELETE_MSGS:
                // On success, the delete reply removes the checked rows with the same index
                // shifting as deleteFailMessage, using the positions deleteMessage put into the
                // Message data. A failed status keeps the rows and shows a toast, and a null reply
                // only closes progress.
                cancelProgress();
                ResultVO rst = (ResultVO) msg.obj;
                if (rst != null) {
                    if (rst.isOK()) {
                        int[] positions = msg.getData().getIntArray("positions");
                        for (int p : positions) {
                            Log.e("position", "" + p);
                        }
                        for (int i = 0; i < positions.length; i++) {
                            Log.e("delete positions", "" + (positions[i] - i));

                            try {
                                chatMsgVOList.remove(positions[i] - i);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                        chatListViewAdater.notifyDataSetChanged();
                        exitChooseModel();
                        UiUtil.showToast("删除成功");
                    } else {
                        UiUtil.showToast("删除失败");
                    }
                }
                break;
            case IM_TRANSFER_CSR_FROM_CUSTOMER:
                handlerIMTransferCSR(msg);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @TargetApi(9)
    private void handleCheckLoginVo(Message msg) {
        if (msg.obj != null) {
            @SuppressWarnings("unchecked") ResultVO<CheckLoginVO> result =
                (ResultVO<CheckLoginVO>) msg.obj;
            if (result.isOK()) {
                CheckLoginVO checkLoginVo = result.getData();
                // Success needs a non-null reply, an OK status, result 0 and a non-empty sut. The
                // new sut then replaces the cached one, and loginIM follows. Every other case
                // closes progress, leaves multi-select mode and shows the error panel.
                if (checkLoginVo.getResult() == 0) {
                    imErrorContainer.setVisibility(View.GONE);
                    imInputContainer.setVisibility(View.VISIBLE);
                    if (checkLoginVo != null) {
                        sut = checkLoginVo.getSut();
                        if (sut != null && !sut.isEmpty()) {
                            Storage.remove("im.sut");
                            Storage.put("im.sut", checkLoginVo.getSut());
                            loginIM();
                        } else {
                            cancelProgress();
                            if (isChooseModel) {
                                exitChooseModel();
                            }
                            imErrorContainer.setVisibility(View.VISIBLE);
                            imInputContainer.setVisibility(View.GONE);
                            chatListView.setVisibility(View.GONE);
                            imProductInfoContainer.setVisibility(View.GONE);
                        }

                    }
                } else {
                    cancelProgress();
                    Lg.e("服务器访问异常");
                    if (isChooseModel) {
                        exitChooseModel();
                    }
                    imErrorContainer.setVisibility(View.VISIBLE);
                    imInputContainer.setVisibility(View.GONE);
                    chatListView.setVisibility(View.GONE);
                    imProductInfoContainer.setVisibility(View.GONE);
                }
            } else {
                cancelProgress();
                Lg.e("服务器访问异常");
                if (isChooseModel) {
                    exitChooseModel();
                }
                imErrorContainer.setVisibility(View.VISIBLE);
                imInputContainer.setVisibility(View.GONE);
                chatListView.setVisibility(View.GONE);
                imProductInfoContainer.setVisibility(View.GONE);
            }
        } else {
            cancelProgress();
            Lg.e("服务器访问异常");
            if (isChooseModel) {
                exitChooseModel();
            }
            imErrorContainer.setVisibility(View.VISIBLE);
            imInputContainer.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
            imProductInfoContainer.setVisibility(View.GONE);
        }
    }

    private void handleUserVo(Message msg) {
        if (msg.obj != null) {
            @SuppressWarnings("unchecked") ResultVO<IMUser> result = (ResultVO<IMUser>) msg.obj;
            if (result.isOK()) {
                user = result.getData();
                // cid and userId are cached only when non-empty; if cid is empty, no next request
                // is made.
                cid = user.getCid();
                userId = user.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    Storage.remove("im.user_id");
                    Storage.put("im.user_id", userId);
                }
                if (!TextUtils.isEmpty(cid)) {
                    Storage.remove("im.cid");
                    Storage.put("im.cid", cid);
                    // The message-center path opens a session with the known agent; otherwise the
                    // service routes to one.
                    if (isFromMessageCenter) {
                        createSession();
                    } else {
                        getRoute();
                    }
                }
            } else {
                cancelProgress();
                if (isChooseModel) {
                    exitChooseModel();
                }
                Lg.e("服务器访问异常");
                imErrorContainer.setVisibility(View.VISIBLE);
                imInputContainer.setVisibility(View.GONE);
                chatListView.setVisibility(View.GONE);
                imProductInfoContainer.setVisibility(View.GONE);
            }

        } else {
            cancelProgress();
            Lg.e("服务器访问异常");
            if (isChooseModel) {
                exitChooseModel();
            }
            imErrorContainer.setVisibility(View.VISIBLE);
            imInputContainer.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
            imProductInfoContainer.setVisibility(View.GONE);
        }

    }

    private void handleRouteResponseVo(Message msg) {
        // Progress closes as soon as the route reply arrives, whatever follows.
        cancelProgress();
        if (msg.obj != null) {
            @SuppressWarnings("unchecked") ResultVO<RouteResponseVO> result =
                (ResultVO<RouteResponseVO>) msg.obj;
            if (result.isOK()) {
                routeResponseVO = result.getData();
                // Result 0 with an agent id sets up the conversation. Result 0 without an agent id
                // does nothing further.
                if (routeResponseVO != null && routeResponseVO.getResult() == 0) {
                    if (routeResponseVO.getCsrId() != null) {
                        // 保存id映射
                        IMUtil.saveCsrNameMappingToStorage(routeResponseVO);

                        // The routed agent replaces csrId, is pushed to the host activity and
                        // persisted. The route's session id is stored for sendMsg and getSession.
                        csrId = routeResponseVO.getCsrId().toString();
                        sessionId = routeResponseVO.getSid();
                        Storage.put("im.session_id", sessionId);

                        welword = routeResponseVO.getWelword();
                        isOnline = routeResponseVO.isOnline();
                        ((CustomerServiceActivity) getActivity()).setCsrId(csrId);
                        Storage.put("im.csr_id", csrId);
                        setTitleByRoute();

                        // 保存商品右侧信息接口
                        if (pmId != null && productId != null) {
                            // The product card is saved only when both product ids are known.
                            saveIMRightInfo();
                        }

                        // Loads offline messages, which in turn load history, and refreshes the
                        // badge now that csrId is known.
                        getOfflineMsg();
                        getOnlineMsgCount();
                    }
                } else {
                    cancelProgress();
                    Lg.e("服务器访问异常");
                    if (isChooseModel) {
                        exitChooseModel();
                    }
                    // Error code 11303 shows the server's description, and 22406 disables the
                    // input and replaces the welcome text. In both cases the error panel is shown
                    // afterwards.
                    if (routeResponseVO != null && routeResponseVO.getErrorCode() == 11303) {
                        UiUtil.showToast(routeResponseVO.getDesc());
                    }
                    if (routeResponseVO != null && routeResponseVO.getErrorCode() == 22406) {//非工作时间接待
                        Bannedclick();
                        welword = "抱歉，客服的工作时间为9:00-22:00,为使您得到及时回复，请在此时段内联系我们哦，谢谢!";
                    }
                    imErrorContainer.setVisibility(View.VISIBLE);
                    imInputContainer.setVisibility(View.GONE);
                    chatListView.setVisibility(View.GONE);
                    imProductInfoContainer.setVisibility(View.GONE);
                }
            } else {
                cancelProgress();
                Lg.e("服务器访问异常");
                if (isChooseModel) {
                    exitChooseModel();
                }
                imErrorContainer.setVisibility(View.VISIBLE);
                imInputContainer.setVisibility(View.GONE);
                chatListView.setVisibility(View.GONE);
                imProductInfoContainer.setVisibility(View.GONE);
            }
        } else {
            cancelProgress();
            Lg.e("服务器访问异常");
            if (isChooseModel) {
                exitChooseModel();
            }
            imErrorContainer.setVisibility(View.VISIBLE);
            imInputContainer.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
            imProductInfoContainer.setVisibility(View.GONE);
        }


    }

    private void handleSessionResponseVo(Message msg) {
        if (msg.obj != null) {
            @SuppressWarnings("unchecked") ResultVO<SessionResponseVO> result =
                (ResultVO<SessionResponseVO>) msg.obj;
            if (result.isOK()) {
                sessionResponseVO = result.getData();
                // Result 0 stores the new session id in Storage and in the field, and takes the
                // welcome text and presence. getSession follows only on the message-center path.
                if (sessionResponseVO != null && sessionResponseVO.getResult() == 0) {
                    Storage.remove("im.session_id");
                    Storage.put("im.session_id", sessionResponseVO.getSid());
                    sessionId = sessionResponseVO.getSid();
                    welword = sessionResponseVO.getWelword();
                    isOnline = sessionResponseVO.isOnline();
                    if (isFromMessageCenter) {
                        getSession();
                    }
                    // Error code 22406 with result 0 keeps the session, but disables input and
                    // replaces the welcome text.
                    if (sessionResponseVO.getErrorCode() == 22406 && sessionResponseVO.getResult() == 0) {//非工作时间接待
                        Bannedclick();
                        welword = "抱歉，客服的工作时间为9:00-22:00,为使您得到及时回复，请在此时段内联系我们哦，谢谢!";
                    }

                } else {
                    Lg.e("服务器访问异常");
                    if (isChooseModel) {
                        exitChooseModel();
                    }
                    imErrorContainer.setVisibility(View.VISIBLE);
                    imInputContainer.setVisibility(View.GONE);
                    chatListView.setVisibility(View.GONE);
                    imProductInfoContainer.setVisibility(View.GONE);

                }
            } else {
                Lg.e("服务器访问异常");
                if (isChooseModel) {
                    exitChooseModel();
                }
                imErrorContainer.setVisibility(View.VISIBLE);
                imInputContainer.setVisibility(View.GONE);
                chatListView.setVisibility(View.GONE);
                imProductInfoContainer.setVisibility(View.GONE);
            }
        } else {
            Lg.e("服务器访问异常");
            if (isChooseModel) {
                exitChooseModel();
            }
            imErrorContainer.setVisibility(View.VISIBLE);
            imInputContainer.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
            imProductInfoContainer.setVisibility(View.GONE);
        }

    }

    private void handleSendMsgResponseVo(Message msg) {
        if (msg.obj != null) {
            @SuppressWarnings("unchecked") ResultVO<SendMsgResponseVO> result =
                (ResultVO<SendMsgResponseVO>) msg.obj;
            if (result.isOK()) {
                sendMsgResponseVO = result.getData();
                if (sendMsgResponseVO != null) {
                    inputEt.setText("");
                    // Patches the adapter's last item with the server's send time and id;
                    // deleteMessage needs both later to delete the message on the server.
                    ChatMsgVO chatMsgVO = chatListViewAdater.getLastItem();
                    if (chatMsgVO != null) {
                        chatMsgVO.setSendTime(sendMsgResponseVO.getSendTime());
                        chatMsgVO.setMsgId(sendMsgResponseVO.getMsgId());
                        chatListViewAdater.notifyDataSetChanged();
                        chatListView.getRefreshableView().setSelection(chatListView.getBottom());
                    }
                    // Error codes 11304 and 11305 mark that last item as failed and add the
                    // server's description as a received message.
                    if (result.getData().getErrorCode() == 11304 || result.getData().getErrorCode() == 11305) {
                        chatMsgVO.setFail(true);
                        // 显示服务器返回的提示信息
                        String desc = result.getData().getDesc();
                        chatMsgVO =
                            getChatMsgInfo(0, false, desc, null, null,
                                merchantId, userId, csrId, null, null, null, null, null, null,
                                null, null);
                        chatListViewAdater.addItem(chatMsgVO);

                    }
                    // Error code 22406 marks the last item as failed and adds a fixed notice,
                    // which is also kept in welword.
                    if (result.getData().getErrorCode() == 22406) {
                        chatMsgVO.setFail(true);
                        welword = "您好，该客服目前无法为您提供咨询服务，请联系其他客服。";
                        chatMsgVO =
                            getChatMsgInfo(0, false, welword, null,
                                null, merchantId, userId, csrId, null, null, null, null, null,
                                null, null, null);
                        chatListViewAdater.addItem(chatMsgVO);
                    }
                }
            } else {
                // A failed status marks the chatMsgVO field, the message most recently built by
                // getChatMsgInfo, as failed.
                chatMsgVO.setFail(true);
                inputEt.setText("");
                chatListViewAdater.notifyDataSetChanged();
                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Activity activity) {
        // Registers the live-message receiver on the activity and the create-session receiver
        // before super.onAttach; onDetach undoes both.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivilor.main.sam.im.message.action");
        activity.registerReceiver(msgReceiver, filter);
        registerCreateSessionReceiver();
        super.onAttach(activity);
    }

    public ChatMsgVO getChatInfo(OfflineMsgResponseVO cmb) {
        boolean source;
        // Customer-to-agent messages are shown as sent ones. File-upload messages are hidden, and
        // a body containing both "img" and "data-url" becomes an image message.
        if (cmb.getSendType() == SendType.customerToCSR.getSendType()) {
            source = true;
        } else {
            source = false;
        }
        ChatMsgVO chatMsgVO = new ChatMsgVO();
        if (cmb.getMessageType() == MessageType.FILE_UPLOAD_MSG.getMsgType()) {
            chatMsgVO.setUsedToShow(false);
        } else {
            chatMsgVO.setUsedToShow(true);
        }
        if (cmb.getMessageBody().indexOf("img") != -1 && cmb.getMessageBody().indexOf("data-url") != -1) {
            chatMsgVO.setFileType(1);
        } else {
            chatMsgVO.setFileType(0);
        }
        chatMsgVO.setMessage(cmb.getMessageBody());
        chatMsgVO.setSendMsg(source);
        chatMsgVO.setCustomerId(cmb.getCustomerId());
        chatMsgVO.setCsrId(cmb.getCsrId().toString());
        // Offline messages always show their own send time.
        chatMsgVO.setShowTime(true);
        chatMsgVO.setCreateDate(cmb.getSendTime());

        return chatMsgVO;
    }

    /**
     * Parsing of the history bean is delegated to IMUtil.parseHTML, whose list is returned as is.
     */
    public List<ChatMsgVO> getChatInfo(ChatHistoryMessageBean cmb, boolean isShowTime) {
        List<ChatMsgVO> chatMsgVO = new LinkedList<ChatMsgVO>();

        Lg.i(cmb.toString());
        return IMUtil.parseHTML(cmb, isShowTime);
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach on the same activity.
        getActivity().unregisterReceiver(msgReceiver);
        unregisterIMReceiver();
        super.onDetach();
    }

    /**
     * Handles pushed batches of ChatMsgVO in the chatmessage extra. For each message it sets the
     * time label and reacts to three control types: offline-to-online, agent notice and transfer.
     * It then shows messages for the current agent, echoes hidden ones that need a callback, and
     * recounts unread messages for other agents.
     */
    protected BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            Lg.d("收到IM广播");
            if ("com.mivilor.main.sam.im.message.action".equals(intent.getAction())) {
                List<ChatMsgVO> chatMsgVOes = (List<ChatMsgVO>)
                    intent.getSerializableExtra("chatmessage");
                for (final Iterator<ChatMsgVO> iter = chatMsgVOes.iterator(); iter.hasNext(); ) {
                    ChatMsgVO chatMsgVO = iter.next();
                    Date currentDate = new Date(AppContext.getSystemTime());
                    // Same time-label rule as getChatMsgInfo, sharing lastDate with it.
                    if (lastDate == null) {
                        lastDate = new Date();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(lastDate);
                        // 向前偏移6分钟
                        calendar.add(Calendar.SECOND, -360);
                        lastDate = calendar.getTime();
                    }

                    if (DateUtil.isAfter(lastDate, currentDate, 5 * 60)) {
                        chatMsgVO.setShowTime(true);
                        lastDate = currentDate;
                    } else {
                        chatMsgVO.setShowTime(false);
                    }

                    // An offline-to-online notice updates csrId and the session from its text,
                    // flips presence, resets paging and fetches the session again without
                    // reloading history.
                    if (chatMsgVO.getMessageType() == MessageType.OFFTOONLINE.getMsgType()) {
                        // 修改csr_id
                        chatMsgVO.setUsedToShow(true);
                        parseOffLineToOnline(chatMsgVO.getMessage());

                        isOnline = !isOnline;
                        currentPage = 1;
                        if (mTransferFinishListener != null) {
                            mTransferFinishListener.onFinishTransfer();
                        }
                        reCreateSessionFlag = true;
                        getSession();

                        // The notice shown is a newly built received message with the parsed text.
                        // In multi-select mode it gets a checkbox, and the select-all label
                        // resets.
                        chatMsgVO =
                            getChatMsgInfo(0, false, offLineToOnLineMsg,
                                null, null, merchantId, userId, csrId, null, null, null, null,
                                null, null, null, null);
                        if (isChooseModel) {
                            chatMsgVO.setCheckBoxShown(true);
                            btnMsgSelectAll.setText("全选");
                        }
                        chatListViewAdater.addItem(chatMsgVO);
                        // The return leaves onReceive, so later messages in the same batch are not
                        // handled.
                        return;
                    }

                    if (chatMsgVO.getMessageType() == MessageType.NOTIFY_CSR_MSG.getMsgType()) {
                        // 修改csr_id
                        chatMsgVO.setUsedToShow(true);
                        // An agent notice that carries a session id updates the stored session,
                        // errorCode and presence; an errorCode of 0 means online.
                        if (!TextUtils.isEmpty(chatMsgVO.getSessionId())) {
                            sessionId = chatMsgVO.getSessionId();
                            Storage.put("im.session_id", sessionId);
                            errorCode = chatMsgVO.getErrorCode();
                            if (chatMsgVO.getErrorCode() == 0) {
                                isOnline = true;
                            } else {
                                isOnline = false;
                            }
                        }

                        if (mTransferFinishListener != null) {
                            mTransferFinishListener.onFinishTransfer();
                        }
                        // Unlike the offline-to-online case, processing continues below, so the
                        // notice itself can be shown.
                        reCreateSessionFlag = true;
                        getSession();
                    }

                    if (chatMsgVO.getMessageType() == MessageType.REDIRECT_CUSTOMER_NOTIFY
                        .getMsgType()) {
                        // 切换客服：清空列表，显示转接提示
                        chatListViewAdater.clear();
                        // The list is cleared and paging reset before the new agent's conversation
                        // loads.
                        currentPage = 1;
                        chatMsgVO.setUsedToShow(true);
                        currentMessageType = MessageType.REDIRECT_CUSTOMER_NOTIFY;

                        // parseCsrChangeMessage updates csrId, both names and the session. The
                        // notice is reassigned to the new agent so the filter below lets it
                        // through.
                        parseCsrChangeMessage(chatMsgVO.getMessage());
                        chatMsgVO.setCsrId(csrId);
                        Storage.put("im.csr_id", csrId);

                        if (!TextUtils.isEmpty(oldCsrName) && !TextUtils.isEmpty(newCsrName)) {
                            StringBuffer sb = new StringBuffer();
                            // A literal "null" old name yields the shorter text that leaves out
                            // the old agent.
                            if ("null".equalsIgnoreCase(oldCsrName)) {
                                sb.append("您已被").append("转接到客服：").append(newCsrName)
                                    .append("!");
                            } else {
                                sb.append("您已被客服：").append(oldCsrName).append("转接到客服：")
                                    .append(newCsrName)
                                    .append("!");
                            }
                            chatMsgVO.setMessage(sb.toString());
                        }

                        errorCode = chatMsgVO.getErrorCode();
                        // Clearing reCreateSessionFlag lets the session chain reload history for
                        // the new agent; both getSession and createSession are started.
                        reCreateSessionFlag = false;
                        getSession();
                        createSession();
                    }

                    // 只显示当前客服会话的消息，其他会话的消息更新未读数
                    if (csrId != null) {
                        // A message for another agent, or with a null agent id, only triggers a
                        // badge recount. With csrId null, nothing is done.
                        if (csrId.equalsIgnoreCase(chatMsgVO.getCsrId())) {
                            synchronized (lock) {
                                // Hidden messages are not added to the list; those flagged for a
                                // callback are echoed to the server through sendCallBackMsg.
                                if (!chatMsgVO.isUsedToShow()) {

                                    if (chatMsgVO.isNeedCallBack()) {
                                        sendCallBackMsg(chatMsgVO);
                                    }

                                } else {
                                    // In multi-select mode a new row gets a checkbox and the
                                    // select-all label resets, because the new row starts
                                    // unchecked.
                                    if (isChooseModel) {
                                        chatMsgVO.setCheckBoxShown(true);
                                        btnMsgSelectAll.setText("全选");
                                    }
                                    chatListViewAdater.addItem(chatMsgVO);
                                    chatListViewAdater.notifyDataSetChanged();
                                    chatListView.getRefreshableView().setSelection(
                                        chatListView.getBottom());
                                }

                            }
                        } else {
                            getOnlineMsgCount();
                        }
                    }
                }
            }
        }
    };

    /**
     * Removes the current agent's live count from the stored mapping and writes the mapping back.
     * A missing or empty mapping is left untouched.
     */
    private void clearIMOnlineCountByCsr() {
        HashMap<String, Integer> csrMsgCountMapping =
            (HashMap<String, Integer>) Storage.getSerializable("im.csrMsgCountMapping");

        if (csrMsgCountMapping != null && !csrMsgCountMapping.isEmpty()) {
            // 清除当前客服的消息提示数
            if (!TextUtils.isEmpty(csrId)) {
                csrMsgCountMapping.remove(csrId);
            }
            Storage.put("im.csrMsgCountMapping", csrMsgCountMapping);

        }
    }

    @Override
    public void onDestroy() {
        // Clears this agent's stored count and hides the blacklist view before teardown.
        clearIMOnlineCountByCsr();
        if (blackListView != null) {
            blackListView.hide();
            blackListView = null;
        }
        super.onDestroy();
    }

    public boolean isUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    @Override
    public void onResume() {
        IMTracker.trackIMPage();
        getOnlineMsgCount();
        super.onResume();

    }

    /**
     * Boolean.parseBoolean does not throw; null, or any text other than true ignoring case, gives
     * false.
     */
    public boolean getBoolean(String value) {
        boolean parsed = false;
        try {
            parsed = Boolean.parseBoolean(value);
        } catch (Exception ex) {
            Lg.e("CustomerServiceFragment", ex.getMessage());
        }

        return parsed;
    }

    /**
     * Back first closes an open emotion or photo panel. Only when neither is open does it hide the
     * blacklist view and finish the activity.
     */
    public void onBackPress() {
        if (emotionfaceContainer.getVisibility() == View.VISIBLE) {
            emotionfaceContainer.setVisibility(View.GONE);
            emotionIv.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.GONE);
            textIv.setVisibility(View.GONE);

        } else if (photographContainer.getVisibility() == View.VISIBLE) {
            photographContainer.setVisibility(View.GONE);
            closeIv.setVisibility(View.GONE);
            cameraIv.setVisibility(View.VISIBLE);

        } else {
            if (!isFinished()) {
                if (blackListView != null) {
                    blackListView.hide();
                    blackListView = null;
                }
                getActivity().finish();
            }
        }
    }


    /**
     * Keeps the select-all label in step with manual checks: when every message is checked, the
     * deselect label shows.
     */
    @Override
    public void onChooseChange(boolean isChecked, int position) {
        if (isAllChoosed()) {
            btnMsgSelectAll.setText("取消全选");
        } else {
            btnMsgSelectAll.setText("全选");
        }
    }

    private IMCreateSessionReceiverReceiver imCreateSessionReceiverReceiver;

    /**
     * The receiver object is created once and reused, and isRegister guards against a second
     * registration on a repeated attach.
     */
    private void registerCreateSessionReceiver() {
        if (imCreateSessionReceiverReceiver == null) {
            imCreateSessionReceiverReceiver = new IMCreateSessionReceiverReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter = new IntentFilter();
        filter.addAction("com.mivilor.main.sam.im.create.session.action");

        if (!imCreateSessionReceiverReceiver.isRegister) {
            imCreateSessionReceiverReceiver.isRegister = true;
            AppContext.regiser(null, imCreateSessionReceiverReceiver, filter);
        }

    }

    /**
     * Unregisters only when registered, and clears the flag so a later attach can register again.
     */
    private void unregisterIMReceiver() {
        if (imCreateSessionReceiverReceiver != null && imCreateSessionReceiverReceiver.isRegister) {
            imCreateSessionReceiverReceiver.isRegister = false;
            AppContext.unRegiser(null, imCreateSessionReceiverReceiver);
        }
    }

    public PullToRefreshListView getChatListView() {
        return chatListView;
    }

    public void setChatListView(PullToRefreshListView chatListView) {
        this.chatListView = chatListView;
    }

    /**
     * Asks to move the conversation from the message's agent to its transfer target.
     * handlerIMTransferCSR receives the reply and first calls mTransferFinishListener.
     */
    public void redirectCSRFromCustomer(ChatMsgVO chatMsgVO) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("jsonpCallback", "");
        params.put("cid", cid);
        params.put("oldCsrId", chatMsgVO.getCsrId());
        params.put("customerId", chatMsgVO.getCustomerId());
        params.put("csrId", chatMsgVO.getTransferCsrId());
        params.put("mcStie", mcSiteId);
        params.put("merchantId", merchantId);
        Request request = AppContext.newRequest();
        request.applyParam(
            "https://webim.shop.example/app/customer/redirectCSRFromCustomer.action",
            params, new TypeToken<ResultVO<IMTransferCSRResponseVO>>() {
            }.getType());
        request.applyParam(
            "https://webim.shop.example/app/customer/redirectCSRFromCustomer.action",
            params, new TypeToken<ResultVO<IMTransferCSRResponseVO>>() {
            }.getType());
        request.setCallBack(handler, IM_TRANSFER_CSR_FROM_CUSTOMER);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        // 10000 is passed as the socket timeout for this request only.
        request.setSoTimeOut(10000);
        request.execute();
    }


    /**
     * handlerIMTransferCSR calls this listener without a null check, so it must be set before
     * redirectCSRFromCustomer is used; msgReceiver checks for null before calling it.
     */
    public void setOnTransferFinishListener(OnTransferFinishListener onTransferFinishListener) {
        this.mTransferFinishListener = onTransferFinishListener;
    }

    private OnTransferFinishListener mTransferFinishListener;

    /**
     * Callback for the end of a transfer attempt or an agent change notice, set through
     * setOnTransferFinishListener.
     */
    public interface OnTransferFinishListener {
        public void onFinishTransfer();
    }
}
