package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: an upload. There is no storage service here, so an upload fails as soon as its listener is set. */
public class COSXMLUploadTask {
    private TransferStateListener stateListener;
    private boolean canceled;

    COSXMLUploadTask(String bucket, String cosPath, String srcPath) {
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        if (canceled) {
            return;
        }
        if (stateListener != null) {
            stateListener.onStateChanged(TransferState.FAILED);
        }
        listener.onFail(null, new CosXmlClientException(-1, "cloud storage is not available"), null);
    }

    /** The id of the multipart upload, which is never started here. */
    public String getUploadId() {
        return null;
    }

    public void cancel() {
        canceled = true;
    }
}
