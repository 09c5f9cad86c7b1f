/*
 * Turns instant-messaging payloads into lists of ChatMsgVO display items and builds the outgoing
 * JSON for product and order cards. Live messages enter through getChatInfo, which routes by
 * message type and stored cid to parseHTML or parseToImageInfo. History messages go through the
 * two-argument parseHTML, which also decodes product and order JSON through parseProductOrderMSG.
 * Each parser splits a body into one item per img tag that has a data-url, plus at most one text
 * item, and then copies ids, times and flags from the source bean through one of the two
 * formatChatMsg overloads. The dataType value 1 (product) or any other value (order) that
 * parseProductOrderMSG reads matches what generateSendIMProductInfo and generateSendIMOrderInfo
 * write, and the remaining helpers check URLs, trim freight text and keep the csr id to name map
 * under the "im.csrNameMapping" storage key.
 */
package com.mivilor.main.sam.im.utils;

import android.text.TextUtils;

import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.im.vo.ChatHistoryMessageBean;
import com.mivilor.main.sam.im.vo.ChatMessageBean;
import com.mivilor.main.sam.im.vo.ChatMsgVO;
import com.mivilor.main.sam.im.vo.GetSessionResponseVO;
import com.mivilor.main.sam.im.vo.IMHistoryResponseVO;
import com.mivilor.main.sam.im.vo.IMOrderInfoVO;
import com.mivilor.main.sam.im.vo.IMRecentlyBrowseVO;
import com.mivilor.main.sam.im.vo.ImageInfo;
import com.mivilor.main.sam.im.vo.MessageType;
import com.mivilor.main.sam.im.vo.OrderInfoVO;
import com.mivilor.main.sam.im.vo.ProductVO;
import com.mivilor.main.sam.im.vo.RecentlyProductVO;
import com.mivilor.main.sam.im.vo.RouteResponseVO;
import com.mivilor.main.sam.im.vo.SendType;
import com.mivilor.main.sam.im.vo.UploadImageInfoVO;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class IMUtil {

    /**
     * 由上传图片的结果，转化为通用的chatMsgs list
     */
    public static List<ChatMsgVO> parseToImageInfo(ChatMessageBean cmb) {
        // An empty body returns an empty list, so callers get no item rather than a blank one.
        List<ChatMsgVO> chatMsgs = new LinkedList<ChatMsgVO>();
        ChatMsgVO chatMsgVO = new ChatMsgVO();
        if (!TextUtils.isEmpty(cmb.getMessageBody())) {
            // The body is the upload result JSON, and its data holds the stored name and URL of
            // the image.
            UploadImageInfoVO uploadImageInfoVO = DataHelper.gson.fromJson(cmb.getMessageBody(), UploadImageInfoVO.class);
            ImageInfo imageInfo = uploadImageInfoVO.getData();
            String fileName = imageInfo.getName();
            String fileUrl = imageInfo.getUrl();
            // 需要格式化
            String messageBody = "<img title=\"" + fileName + "\" data-url=\"" + fileUrl + "\" />";
            // The tag built above carries the same title and data-url attributes that parseHTML
            // selects, so this item has the same markup shape as an incoming image.
            chatMsgVO = formatChatMsg(chatMsgVO, cmb);
            chatMsgVO.setNeedCallBack(true);
            // This must follow formatChatMsg, which sets usedToShow from the message type. Setting
            // it afterwards keeps the item hidden, while needCallBack marks it for display through
            // the callback.
            chatMsgVO.setUsedToShow(false);
            chatMsgVO.setMessage(messageBody);
            chatMsgs.add(chatMsgVO);
        }
        return chatMsgs;
    }

    /**
     * 解析消息body， 拆成可以分类的List
     */
    public static List<ChatMsgVO> parseHTML(ChatMessageBean cmb) {
        // The body is split into display items. Each img tag with a non-empty data-url becomes a
        // file or image item first, and any remaining markup then becomes one text item. A body
        // with no such tags becomes a single text item or product-link item.
        List<ChatMsgVO> chatMsgs = new LinkedList<ChatMsgVO>();
        String message = cmb.getMessageBody();
        Document doc = Jsoup.parseBodyFragment(message);
        Element body = doc.body();
        // 首先选出图片和文件类型
        Elements files = body.select("img[data-url]");
        boolean isSendByCustomer;
        // Only messages not sent by the customer are checked for product links below.
        isSendByCustomer = cmb.getSendType() == SendType.customerToCSR.getSendType() ? true : false;
        if (files.isEmpty()) { // 图片和文件不存在
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            if (isYhdURL(message) && !isSendByCustomer) { // 处理商品链接(站内)
                chatMsgVO.setFileType(3); // 应该有个枚举类
                // For example, a body ending in /12345?a=1 gives the last segment 12345?a=1, and
                // the cut at the question mark leaves pmId 12345. The whole body is still kept as
                // the message.
                String[] temps = message.split("/");
                if (temps.length >= 1) {
                    String pmId = temps[temps.length - 1]; // 得到pmid
                    if (pmId.contains("?")) { // 如果商品链接包含参数
                        pmId = pmId.substring(0, pmId.indexOf("?"));
                    }
                    chatMsgVO.setPmId(pmId);
                }
            } else { // 处理纯文字 或者 其他链接
                chatMsgVO.setFileType(0);
            }
            chatMsgVO.setMessage(message);
            // populate
            chatMsgVO = formatChatMsg(chatMsgVO, cmb);
            chatMsgs.add(chatMsgVO);
        } else { // 图片和文件存在
            for (Element element : files) {
                String tempUrl = element.attr("data-url");
                ChatMsgVO chatMsgVO = new ChatMsgVO();
                if (!TextUtils.isEmpty(tempUrl)) {
                    // A URL that contains .txt or .TXT anywhere counts as a file and takes its
                    // display name from the title attribute. Any other URL is treated as an image,
                    // named by the text after its last slash.
                    if (tempUrl.contains(".txt") || tempUrl.contains(".TXT")) { // 属于文件
                        String fileName = element.attr("title");
                        chatMsgVO.setFileType(2);
                        chatMsgVO.setDownloadURL(tempUrl);
                        chatMsgVO.setImageNames(fileName);
                    } else { // 属于图片
                        chatMsgVO.setFileType(1);
                        chatMsgVO.setMessage(tempUrl);
                        // With no slash in the URL, the image item keeps the URL as its message
                        // but gets no name or download URL.
                        if (tempUrl.lastIndexOf("/") != -1) {
                            String imageName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
                            chatMsgVO.setImageNames(imageName);
                            chatMsgVO.setDownloadURL(tempUrl);
                        }
                    }
                    chatMsgVO = formatChatMsg(chatMsgVO, cmb);
                    chatMsgs.add(chatMsgVO);
                    // Removing the tag keeps it out of the text gathered from childNodes below.
                    // Tags with an empty data-url are neither turned into items nor removed, so
                    // they remain in that text.
                    element.remove();
                }
            }
            // 然后是文字和商品链接:
            List<Node> nodes = body.childNodes();
            if (!nodes.isEmpty() && nodes.size() > 0) {
                String tempStr = "";
                for(Node node : nodes) {
                    // Node.toString gives the node's outer HTML, so the text item can still
                    // contain markup such as links or line breaks.
                    tempStr += node.toString();
                }
                tempStr = tempStr.trim();
                // A remainder made only of whitespace produces no text item.
                if (!TextUtils.isEmpty(tempStr)) {
                    ChatMsgVO chatMsgVO = new ChatMsgVO();
                    chatMsgVO.setFileType(0);
                    chatMsgVO.setMessage(tempStr);
                    chatMsgVO = formatChatMsg(chatMsgVO, cmb);
                    chatMsgs.add(chatMsgVO);
                }
            }
        }
        return chatMsgs;
    }

    /**
     * The history counterpart splits bodies the same way, but product and order messages are
     * decoded from JSON and every item gets isShowTime. The text item is placed before the file
     * and image items, because those are held in tempChatMsgs and appended at the end.
     */
    public static List<ChatMsgVO> parseHTML(ChatHistoryMessageBean cmb, boolean isShowTime) {
        List<ChatMsgVO> chatMsgs = new LinkedList<ChatMsgVO>();
        // 临时缓存处理转换的数据
        List<ChatMsgVO> tempChatMsgs = new LinkedList<ChatMsgVO>();
        String message = cmb.getMessageBody();
        Document doc = Jsoup.parseBodyFragment(message);
        Element body = doc.body();
        // 首先选出图片和文件类型
        Elements imageFiles = body.select("img[data-url]");
        boolean isSendByCustomer;
        isSendByCustomer = cmb.getSendType() == SendType.customerToCSR.getSendType() ? true : false;
        // A PRODUCT_ORDER_MSG body is JSON rather than HTML, so it skips the tag parsing and
        // yields exactly one item.
        if (cmb.getMessageType() == MessageType.PRODUCT_ORDER_MSG.getMsgType()) { // 本消息不是普通消息类型
            ChatMsgVO chatMsgVO = parseProductOrderMSG(cmb, isSendByCustomer);
            // This formatter sets sendMsg again from the send type, giving the same value that
            // parseProductOrderMSG already set.
            chatMsgVO = formatChatMsg(chatMsgVO, cmb, isShowTime);
            chatMsgs.add(chatMsgVO);
        } else {
            if (imageFiles.isEmpty()) { // 图片和文件不存在
                ChatMsgVO chatMsgVO = new ChatMsgVO();
                if (isYhdURL(message) && !isSendByCustomer) { // 处理商品链接(站内)
                    chatMsgVO.setFileType(3); // 应该有个枚举类
                    String[] temps = message.split("/");
                    if (temps.length >= 1) {
                        String pmId = temps[temps.length - 1]; // 得到pmid
                        if (pmId.contains("?")) { // 如果商品链接包含参数
                            pmId = pmId.substring(0, pmId.indexOf("?"));
                        }
                        chatMsgVO.setPmId(pmId);
                    }
                } else { // 处理纯文字 或者 其他链接
                    chatMsgVO.setFileType(0);
                }
                chatMsgVO.setMessage(message);
                // populate
                chatMsgVO = formatChatMsg(chatMsgVO, cmb, isShowTime);
                chatMsgs.add(chatMsgVO);
            } else { // 图片和文件存在
                for (Element element : imageFiles) {
                    String tempUrl = element.attr("data-url");
                    ChatMsgVO chatMsgVO = new ChatMsgVO();
                    if (!TextUtils.isEmpty(tempUrl)) {
                        if (tempUrl.contains(".txt") || tempUrl.contains(".TXT")) { // 属于文件
                            String fileName = element.attr("title");
                            chatMsgVO.setFileType(2);
                            chatMsgVO.setDownloadURL(tempUrl);
                            chatMsgVO.setImageNames(fileName);
                        } else { // 属于图片
                            chatMsgVO.setFileType(1);
                            chatMsgVO.setMessage(tempUrl);
                            if (tempUrl.lastIndexOf("/") != -1) {
                                String imageName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
                                chatMsgVO.setImageNames(imageName);
                                chatMsgVO.setDownloadURL(tempUrl);
                            }
                        }
                        chatMsgVO = formatChatMsg(chatMsgVO, cmb, isShowTime);
                        // File and image items are collected apart so that they come after the
                        // text item when the lists are merged.
                        tempChatMsgs.add(chatMsgVO);
                        element.remove();
                    }
                }
                // 然后是文字和商品链接:
                List<Node> nodes = body.childNodes();
                if (!nodes.isEmpty() && nodes.size() > 0) {
                    String tempStr = "";
                    for(Node node : nodes) {
                        tempStr += node.toString();
                    }
                    tempStr = tempStr.trim();
                    if (!TextUtils.isEmpty(tempStr)) {
                        ChatMsgVO chatMsgVO = new ChatMsgVO();
                        chatMsgVO.setFileType(0);
                        chatMsgVO.setMessage(tempStr);
                        chatMsgVO = formatChatMsg(chatMsgVO, cmb, isShowTime);
                        chatMsgs.add(chatMsgVO);
                    }
                }
            }
            // 附加文件
            chatMsgs.addAll(tempChatMsgs);
        }
        return chatMsgs;
    }

    /**
     * 用于拆分多条消息
     * @param cmb 收到原始消息，将被拆分，通过解析
     */
    public static synchronized List<ChatMsgVO> getChatInfo(ChatMessageBean cmb) {
        Lg.i("CustomerServiceFragment", cmb.toString());
        String cid = Storage.getString("im.cid", "");
        List<ChatMsgVO> chatMsgs = new LinkedList<ChatMsgVO>();
        boolean isSendByCustomer;
        Lg.i(cmb.toString());
        isSendByCustomer = cmb.getSendType() == SendType.customerToCSR.getSendType() ? true : false;
        if (cmb.getMessageType() == MessageType.RECEIVE_MESSAGE.getMsgType()) { // 普通消息
            // A normal message is parsed only when its cid differs from the stored one. A matching
            // cid gives an empty list.
            if (!cid.equals(cmb.getCid())) {
                chatMsgs = parseHTML(cmb);
            }
        } else if (isSendByCustomer && cmb.getMessageType() == MessageType.FILE_UPLOAD_MSG.getMsgType()) {// 图片上传之后，需要显示在客户端
            // An upload result sent by the customer is shown only when the cid matches, otherwise
            // the list stays empty. Upload messages not sent by the customer fall through to the
            // branch below.
            if (cid.equals(cmb.getCid())) {// 由图片上传出来的地址，需要通过callback显示出来
                chatMsgs = parseToImageInfo(cmb);
            }
        } else { // 其他类型的信息
            // Any other type becomes one item that holds the raw body, and formatChatMsg then
            // decides from the type whether it is shown.
            ChatMsgVO chatMsgVO = new ChatMsgVO();
            chatMsgVO.setMessage(cmb.getMessageBody());
            chatMsgVO = formatChatMsg(chatMsgVO, cmb);
            chatMsgs.add(chatMsgVO);
        }
        return chatMsgs;
    }

    /**
     * 格式化一个信息对象，内容是一些不需要解析的基本上
     */
    public static ChatMsgVO formatChatMsg(ChatMsgVO chatMsgVO, ChatMessageBean cmb) {
        boolean isSendByCsr;
        isSendByCsr = cmb.getSendType() == SendType.csrToCustomer.getSendType() ? true : false;
        chatMsgVO.setMessageType(cmb.getMessageType());
        chatMsgVO.setCreateDate(cmb.getSendTime()); // 创建时间
        chatMsgVO.setSendTime(cmb.getSendTime());
        chatMsgVO.setSessionId(cmb.getSessionId());
        // sendMsg is true for every send type other than csrToCustomer.
        chatMsgVO.setSendMsg(!isSendByCsr); // false为收到的
        chatMsgVO.setMsgId(cmb.getMsgId());
        // Only these three message types are shown. Any other type, including uploads, is hidden.
        if (chatMsgVO.getMessageType() == MessageType.RECEIVE_MESSAGE.getMsgType()
                || chatMsgVO.getMessageType() == MessageType.PRODUCT_ORDER_MSG.getMsgType()
                || chatMsgVO.getMessageType() == MessageType.TRANSFER_CSR_NOTIFY.getMsgType()) {
            chatMsgVO.setUsedToShow(true); // 是否显示
        } else {
            chatMsgVO.setUsedToShow(false); // 是否显示
        }
        // A transfer is flagged either by the TRANSFER_CSR_NOTIFY type or by a non-empty transfer
        // csr id on any type.
        if (chatMsgVO.getMessageType() == MessageType.TRANSFER_CSR_NOTIFY.getMsgType()
                || !TextUtils.isEmpty(cmb.getTransferCsrId())) { // 如果需要转移
            chatMsgVO.setIsTransfer(true);
            chatMsgVO.setTransferCsrId(cmb.getTransferCsrId()); // 待转移的csrId
        } else {
            chatMsgVO.setIsTransfer(false);
            chatMsgVO.setTransferCsrId(null); // 待转移的csrId
        }
        // 处理客服ID
        if (cmb.getCsrId() == null || TextUtils.isEmpty(String.valueOf(cmb.getCsrId()))) {
            if (!isSendByCsr) { // 如果是发送的消息
                chatMsgVO.setCsrId(cmb.getToId()); // 客服id
                chatMsgVO.setCustomerId(cmb.getFromId());
            } else { // 如果是收到消息的话
                chatMsgVO.setCsrId(cmb.getFromId());
                chatMsgVO.setCustomerId(cmb.getToId());
            }
        } else {
            chatMsgVO.setCsrId(String.valueOf(cmb.getCsrId()));
        }
        // 处理客户ID
        if (TextUtils.isEmpty(cmb.getCustomerId())) {
            if (!isSendByCsr) {
                chatMsgVO.setCsrId(cmb.getToId()); // 客服id
                chatMsgVO.setCustomerId(cmb.getFromId());
            } else {
                chatMsgVO.setCsrId(cmb.getFromId());
                chatMsgVO.setCustomerId(cmb.getToId());
            }
        } else {
            chatMsgVO.setCustomerId(cmb.getCustomerId());
        }
        chatMsgVO.setErrorCode(cmb.getErrorCode()); // 错误码
        return chatMsgVO;
    }

    /**
     * Takes the customer and csr ids directly from the history bean and sets only sendMsg,
     * showTime, type, times and message id. Display, transfer and error fields are left untouched.
     */
    private static ChatMsgVO formatChatMsg(ChatMsgVO chatMsgVO, ChatHistoryMessageBean cmb, boolean isShowTime) {
        chatMsgVO.setSendMsg(cmb.getSendType() == SendType.customerToCSR.getSendType()); // false为收到的
        chatMsgVO.setShowTime(isShowTime);
        chatMsgVO.setCustomerId(cmb.getCustomerId());
        chatMsgVO.setCsrId(cmb.getCsrId());
        chatMsgVO.setMessageType(cmb.getMessageType());
        chatMsgVO.setCreateDate(cmb.getSendTime()); // 创建时间
        chatMsgVO.setMsgId(cmb.getMsgId());
        chatMsgVO.setSendTime(cmb.getSendTime());
        return chatMsgVO;
    }

    /**
     * 是否为站内商品链接
     */
    public static boolean isYhdURL(String message) {
        // The text must begin with http and contain the fixed host fragment. A body with any text
        // before the link fails the prefix check and is treated as plain text.
        return (message.startsWith("http") || message.startsWith("https")) && message.contains("item.shop.example");
    }

    /**
     * 判断URL为不可用， 返回false
     */
    public static boolean isAvailableURL(String url) {
        // Returns true only when the server answers with status 200. Any other status, a malformed
        // URL or an I/O failure gives false, and the call blocks on the network until the response
        // code arrives.
        boolean value = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection)new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                value = false;
            } else {
                value = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on every path, including exceptions, once a connection object
            // exists.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return value;
    }

    /**
     * 获得含有运费贴出的信息
     * @param finfo 原始信息
     * @return 贴出的运费
     */
    public static String getFreightInfo(String finfo) {
        // Cuts the text at the first space, then at the first ASCII comma, then at the first
        // full-width comma, keeping only what comes before each. For example, "5,6 7" becomes
        // "5,6" after the space cut and "5" after the comma cut. Text with none of these
        // separators is returned unchanged.
        if (finfo.contains(" ")) {
            finfo = finfo.substring(0, finfo.indexOf(" "));
        }
        if (finfo.contains(",")) {
            finfo = finfo.substring(0, finfo.indexOf(","));
        }
        if (finfo.contains("，")) {
            finfo = finfo.substring(0, finfo.indexOf("，"));
        }
        return finfo;
    }

    /**
     * 将routeResponseVO转换为HashMap<String, String>的方式，方便持久化处理
     * @param routeResponseVO 待处理的原始信息
     */
    public static void saveCsrNameMappingToStorage(RouteResponseVO routeResponseVO) {
        // Merges one csr id to name pair into the stored map. A missing or empty stored map is
        // replaced by a new one, and an existing entry for the same id is overwritten.
        if (routeResponseVO != null) {
            HashMap<String, String> csrNameMapping = (HashMap<String, String>) Storage.getSerializable("im.csrNameMapping");
            if (csrNameMapping == null || csrNameMapping.isEmpty()) {
                csrNameMapping = new HashMap<String, String>();
            }
            // The id is turned into a string so its key matches the String ids used by the other
            // overloads.
            csrNameMapping.put(routeResponseVO.getCsrId().toString(), routeResponseVO.getCsrName());
            Storage.put("im.csrNameMapping", csrNameMapping);
        }
    }

    public static void saveCsrNameMappingToStorage(List<IMHistoryResponseVO> historyResponses) {
        // Unlike the other overloads, this builds a fresh map and replaces whatever was stored, so
        // ids absent from the list are dropped. An empty list stores an empty map, and a later
        // duplicate id overwrites the earlier name.
        HashMap<String, String> csrNameMapping = new HashMap<String, String>();
        for (IMHistoryResponseVO imHistoryResponseVO : historyResponses) {
            csrNameMapping.put(imHistoryResponseVO.getCsrId(), imHistoryResponseVO.getCsrName());
        }
        Storage.put("im.csrNameMapping", csrNameMapping);
    }

    public static void saveCsrNameMappingToStorage(GetSessionResponseVO getSessionResponseVO) {
        // Performs the same merge as the RouteResponseVO overload. A null response leaves storage
        // unchanged.
        if (getSessionResponseVO != null) {
            HashMap<String, String> csrNameMapping = (HashMap<String, String>) Storage.getSerializable("im.csrNameMapping");
            if (csrNameMapping == null || csrNameMapping.isEmpty()) {
                csrNameMapping = new HashMap<String, String>();
            }
            csrNameMapping.put(getSessionResponseVO.getCsrId(), getSessionResponseVO.getCsrName());
            Storage.put("im.csrNameMapping", csrNameMapping);
        }
    }

    /**
     * 生成一个发送给客服的商品信息的Json
     */
    public static String generateSendIMProductInfo(ProductVO productVO) {
        // Wraps the product in a dataType 1 envelope, which parseProductOrderMSG reads as a
        // product card. A null pmId or productId is skipped, since calling toString on it would
        // throw.
        RecentlyProductVO recentlyProductVO = new RecentlyProductVO();
        IMRecentlyBrowseVO imRecentlyBrowseVO = new IMRecentlyBrowseVO();
        // 设置商品的生成
        recentlyProductVO.setProductName(productVO.getCnName());
        if (productVO.getPmId() != null) {
            recentlyProductVO.setPmInfoId(productVO.getPmId().toString());
        }
        recentlyProductVO.setImageUrl(productVO.getMiniDefaultProductUrl());
        if (productVO.getProductId() != null) {
            recentlyProductVO.setProductId(productVO.getProductId().toString());
        }
        // 设置dataType
        imRecentlyBrowseVO.setDataType(1);
        imRecentlyBrowseVO.setData(recentlyProductVO);
        // json it
        return DataHelper.gson.toJson(imRecentlyBrowseVO, IMRecentlyBrowseVO.class);
    }

    /**
     * 生成一个发送给客服的订单信息的Json
     */
    public static String generateSendIMOrderInfo(ChatMsgVO chatMsgVO) {
        Lg.e("订单传值", chatMsgVO.getOrderCode());
        OrderInfoVO orderInfoVO = new OrderInfoVO();
        IMOrderInfoVO imOrderInfoVO = new IMOrderInfoVO();
        // dataType 2 marks an order. parseProductOrderMSG treats any value other than 1 as an
        // order, so this envelope goes down its order branch.
        orderInfoVO.setOrderCode(chatMsgVO.getOrderCode());
        // A null delivery fee is left unset; otherwise its double value is copied.
        if (chatMsgVO.getOrderDeliveryFee() != null) {
            orderInfoVO.setOrderDeliveryFee(chatMsgVO.getOrderDeliveryFee().doubleValue());
        }
        // 设置dataType
        imOrderInfoVO.setDataType(2);
        imOrderInfoVO.setData(orderInfoVO);
        // json it
        return DataHelper.gson.toJson(imOrderInfoVO, IMOrderInfoVO.class);
    }

    /**
     * 处理商品订单信息
     */
    private static ChatMsgVO parseProductOrderMSG(ChatHistoryMessageBean cmb, boolean isSendByCustomer) {
        // Reads the dataType field first with org.json, then decodes the full body with Gson into
        // the matching envelope. A missing dataType reads as 0 and is handled as an order. A body
        // that is not a JSON object is caught and yields an item with only sendMsg set.
        ChatMsgVO chatMsgVO = new ChatMsgVO();
        chatMsgVO.setSendMsg(isSendByCustomer);
        String message = cmb.getMessageBody();
        try {
            int dataType = new JSONObject(message).optInt("dataType");
            if (dataType == 1) {// 商品
                IMRecentlyBrowseVO imRecentlyBrowseVO = DataHelper.gson.fromJson(message, IMRecentlyBrowseVO.class);
                if (imRecentlyBrowseVO != null) {
                    RecentlyProductVO recentlyProductVO = imRecentlyBrowseVO.getData();
                    if (recentlyProductVO != null) {
                        chatMsgVO.setCnName(recentlyProductVO.getProductName());
                        chatMsgVO.setProductDefaultUrl(recentlyProductVO.getImageUrl());
                        chatMsgVO.setPmId(recentlyProductVO.getPmInfoId());
                        // Product cards keep the raw JSON as the message, use fileType 3 like
                        // in-text product links, and ask for a product detail lookup.
                        chatMsgVO.setMessage(cmb.getMessageBody());
                        chatMsgVO.setFileType(3);
                        chatMsgVO.setNeedToCallProductDetail(true);
                    }
                }
            } else {// 订单
                IMOrderInfoVO imOrderInfoVO = DataHelper.gson.fromJson(message, IMOrderInfoVO.class);
                if (imOrderInfoVO != null) {
                    OrderInfoVO orderInfoVO = imOrderInfoVO.getData();
                    if (orderInfoVO != null) {
                        chatMsgVO.setOrderCode(orderInfoVO.getOrderCode());
                        chatMsgVO.setOrderTime(orderInfoVO.getOrderTime());
                        chatMsgVO.setOrderPrice(orderInfoVO.getOrderPrice());
                        chatMsgVO.setOrderDeliveryFee(orderInfoVO.getOrderDeliveryFee());
                        // Order cards use fileType 4. If the envelope has no data, the item's
                        // fileType and message stay unset.
                        chatMsgVO.setFileType(4);
                        chatMsgVO.setMessage(cmb.getMessageBody());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatMsgVO;
    }
}
