package cn.velveren.app.testing;

import cn.velveren.app.login.model.LoginModel;
import cn.velveren.app.login.model.UserInfoModel;
import cn.velveren.app.login.session.LoginStorage;

/** Test helper: the seed's member 10001 (Ann, 13800000000) signed in, kept as the app keeps a session. */
public final class Member {
    private Member() {
    }

    public static void signIn() {
        LoginModel login = new LoginModel();
        login.setAuthToken("token-10001-1");
        LoginStorage.INSTANCE.saveLoginModel(login);
        UserInfoModel user = new UserInfoModel();
        user.setUid("10001");
        user.setNickname("Ann");
        user.setMobile("13800000000");
        LoginStorage.INSTANCE.saveUserInfo(user);
    }
}
