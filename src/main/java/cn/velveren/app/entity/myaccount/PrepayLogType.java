/*
 * Names the prepaid-account log kinds; PrepayQueryInfo uses it for its QueryLogType field.
 */
package cn.velveren.app.entity.myaccount;

public enum PrepayLogType {
    All,
    SOPay,
    ROReturn,
    AOReturn,
    RO_BalanceReturn,
    RemitReturn,
    ReturnFromPrepay,
    TransferPrepayAmtByDid,
    TransferPrepayAmtByRebate;
}
