/*
 * Plain serializable bean that carries four string values about an app package: a download URL, an
 * update-allowed flag, a forced-update flag and a remark. Each value is null until its setter
 * runs.
 */
package com.mivilor.main.core.vo.system;

import java.io.Serializable;

public class DownloadVO implements Serializable {
    private static final long serialVersionUID = 1798292238081505358L;

    /** 新包下载地址 */
    private String downloadUrl = null;

    /** 是否可升级 */
    private String canUpdate = null;

    /** 是否强制升级 */
    private String forceUpdate = null;

    /** 备注 */
    private String remark = null;

    public String getDownloadUrl() {
      return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
      this.downloadUrl = downloadUrl;
    }

    public String getCanUpdate() {
      return canUpdate;
    }

    /**
     * canUpdate and forceUpdate are strings rather than booleans, so whatever text is set is
     * returned unchanged and nothing here checks or converts it.
     */
    public void setCanUpdate(String canUpdate) {
      this.canUpdate = canUpdate;
    }

    public String getForceUpdate() {
      return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
      this.forceUpdate = forceUpdate;
    }

    public String getRemark() {
      return remark;
    }

    public void setRemark(String remark) {
      this.remark = remark;
    }

}
