package cn.velveren.app.testing;

import cn.velveren.app.login.model.LoginModel;
import cn.velveren.app.login.model.UserInfoModel;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.MyAccountService;

/**
 * Test helper: the seed's member 10001 (Ann, 13800000000) signed in, kept as the app and the server keep a session; or, in generation
 * A, the seed's customer vip001.
 */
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
        com.google.gson.JsonObject core = stubserver.ShopServer.start().data().getAsJsonObject("core");
        if (!core.has("sessions")) core.add("sessions", new com.google.gson.JsonObject());
        core.getAsJsonObject("sessions").addProperty("token-10001-1", "10001"); // the server's session of that token
    }

    /** Generation A: vip001 signs in through the shop's login (its key goes with each request) and is the app's customer. */
    public static void classicSignIn() throws Exception {
        MyAccountService service = new MyAccountService();
        service.login("vip001", "123456");
        CustomerAccountManager.getInstance().setCustomer(service.getCustomerInfo("vip001"));
    }
}
