package com.mivilor.main.sam.login.vo;

import java.io.Serializable;

/** What login and register answer: the user's tokens, their id, e-mail and its state, and the key of a changed agreement. */
public class LoginRegisterVO implements Serializable {
    private String ut;          // 用户token
    private String aut;         // 自动登录token
    private String sck;         // 需同意新协议时的key
    private String endUserId;
    private String email;
    private String state;

    public String getUt() {
        return ut;
    }

    public String getAut() {
        return aut;
    }

    public String getSck() {
        return sck;
    }

    public String getEndUserId() {
        return endUserId;
    }

    public String getEmail() {
        return email;
    }

    public String getState() {
        return state;
    }
}
