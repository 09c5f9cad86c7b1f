/*
 * Holds one news entry read from JSON: an id, a title and a second title field, plain and HTML
 * content, a link, a creation date, a pin value and an "IsRed" value. The class only stores and
 * returns these values. The getters keep the m prefix in their names, as in getmTitle.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class NewsItemInfo implements Serializable{
	private static final long serialVersionUID = -7133880168123685299L;
	
	@SerializedName("IsRed")
	private int isRed;
	
	public int getIsRed() {
		return isRed;
	}
	public void setIsRed(int isRed) {
		this.isRed = isRed;
	}

	@SerializedName("ContentHtml")
	private String contentHtml;
	public String getContentHtml() {
		return contentHtml;
	}
	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	@SerializedName("SysNo")
	private int mSysNo;//	Int32		系统编号
	public int getmSysNo() {
		return mSysNo;
	}
	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}
	
	@SerializedName("Title")
	private String mTitle;//	String		标题
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	@SerializedName("TitleDB")
	private String mTitleDB;//	String		标题数据库
	public String getmTitleDB() {
		return mTitleDB;
	}
	public void setmTitleDB(String mTitleDB) {
		this.mTitleDB = mTitleDB;
	}
	
	@SerializedName("Content")
	private String mContent;//	String		内容
	public String getmContent() {
		return mContent;
	}
	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
	
	@SerializedName("LinkUrl")
	private String mLinkUrl;//	String		链接
	public String getmLinkUrl() {
		return mLinkUrl;
	}
	public void setmLinkUrl(String mLinkUrl) {
		this.mLinkUrl = mLinkUrl;
	}

	@SerializedName("CreateDate")		
	private String mCreateDate;//	DateTime		创建日期
	public String getmCreateDate() {
		return mCreateDate;
	}
	public void setmCreateDate(String mCreateDate) {
		this.mCreateDate = mCreateDate;
	}
	
	@SerializedName("TopMost")		
	private int mTopMost;//	Int32		置顶
	public int getmTopMost() {
		return mTopMost;
	}
	public void setmTopMost(int mTopMost) {
		this.mTopMost = mTopMost;
	}
	
}
