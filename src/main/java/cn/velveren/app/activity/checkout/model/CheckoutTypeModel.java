package cn.velveren.app.activity.checkout.model;

/**
 * 结算流程
 * <p/>
 * 配送方式model
 */
public class CheckoutTypeModel {

    /** 包含当前选中的配送方式为true */
    private boolean isContainShipType;

    /** 时间文本 */
    private String timeText;

    /**
     * 包含当前选中的配送方式为true
     * 
     * @return 是否包含
     */
    public boolean isContainShipType() {
        return isContainShipType;
    }

    /**
     * 包含当前选中的配送方式为true
     * 
     * @param isContainShipType 是否包含
     */
    public void setIsContainShipType(final boolean isContainShipType) {
        // True only when the selected ship type is among the listed types, compared ignoring case.
        this.isContainShipType = isContainShipType;
    }

    /**
     * 获取时间文本
     * 
     * @return 时间文本
     */
    public String getTimeText() {
        return timeText;
    }

    /**
     * 设置时间文本
     * 
     * @param timeText 时间文本
     */
    public void setTimeText(final String timeText) {
        // Stays null when the source string has no "-".
        this.timeText = timeText;
    }
}
