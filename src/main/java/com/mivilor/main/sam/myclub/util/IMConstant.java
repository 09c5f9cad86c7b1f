/*
 * Holds shared string names for the IM feature: keys (most prefixed with "im."), fully qualified
 * action strings, folder names for thumbnails, full images and documents, and a path prefix for
 * emoji GIFs. EMOTION_FACE_PATH and RESOLUSIONWITH are not final, so any code can reassign them at
 * runtime, and every later reader sees the new value.
 */
package com.mivilor.main.sam.myclub.util;

public class IMConstant {
    public static final String IM_CHAT_MSGKEY = "chatmessage";
    public static final String IM_RECTICKET = "im.recTicket";
    public static final String IM_SUT = "im.sut";
    public static final String IM_CID = "im.cid";
    public static final String IM_CSR_KEY = "im.csr";
    public static final String IM_CSR_NAME_KEY = "im.csr_name";
    public static final String IM_CSR_ID = "im.csr_id";
    public static final String IM_CSR_MSG_COUNT_KEY = "im.csr_msg_count";
    public static final String IM_SESSION_ID = "im.session_id";
    public static final String IM_USER_ID = "im.user_id";
    public static final String IM_IS_IN_CHAT = "im.is_in_chat";
    public static final String IM_MSG_COUNT = "message_count";

    /**
     * This is a relative folder path ending in a slash, so a file name can be appended to it
     * directly.
     */
    public static String EMOTION_FACE_PATH = "emoji/gif/";

    public static final String IM_CSR_NAME_MAPPING = "im.csrNameMapping";
    public static final String IM_CSR_MSG_COUNT_MAPPING = "im.csrMsgCountMapping";

    public static final String IM_CREATE_SESSION = "com.mivilor.main.sam.im.create.session.action";

    public static final String IM_MESSAGE_ACTION = "com.mivilor.main.sam.im.message.action";
    public static final String IM_MESSAGE_COUNT_ACTION = "com.mivilor.main.sam.im.message.count.action";

    public static final String IM_ONLINE_MESSAGE_COUNT_ACTION = "com.mivilor.main.sam.im.online.message.action";

    public static final String IM_IMAGE_FOLDER_THUMBNAIL = "Thumbnail";
    public static final String IM_IMAGE_FOLDER_REAL = "RealImage";
    public static final String IM_DOC_FILE_FOLDER = "Doc";
    public static final String IM_IM = "IM";

    /**
     * 缩略图的分辨率(宽度？)
     */
    public static int RESOLUSIONWITH = 1080;
}
