/*
 * Describes one recurring-purchase list: its number, a change-type string, a buy period and a
 * remind flag as ints, its name, and two counts.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;

public class UIAlwaysBuyList implements Serializable {
    private static final long serialVersionUID = 4531165567765968431L;
    private int Sysno;
    private String ChangeType;
    private int BuyPeriod;
    /**
     * The remind flag is an int rather than a boolean, and it reads 0 until set.
     */
    private int IsRemind;
    private String ListName;
    /**
     * Two separate counts are kept. Nothing here ties ListCount to TotalCount or checks either one
     * against zero.
     */
    private int ListCount;
    private int TotalCount;

    public int getSysno() {
        return Sysno;
    }

    public void setSysno(int sysno) {
        Sysno = sysno;
    }

    public int getBuyPeriod() {
        return BuyPeriod;
    }

    public void setBuyPeriod(int buyPeriod) {
        BuyPeriod = buyPeriod;
    }

    public String getChangeType() {
        return ChangeType;
    }

    public void setChangeType(String changeType) {
        ChangeType = changeType;
    }

    public int getIsRemind() {
        return IsRemind;
    }

    public void setIsRemind(int isRemind) {
        IsRemind = isRemind;
    }

    public int getListCount() {
        return ListCount;
    }

    public void setListCount(int listCount) {
        ListCount = listCount;
    }

    public String getListName() {
        return ListName;
    }

    public void setListName(String listName) {
        ListName = listName;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
