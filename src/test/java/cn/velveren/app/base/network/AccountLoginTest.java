package cn.velveren.app.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import cn.velveren.app.base.system.BaseApplication;
import cn.velveren.app.login.model.LoginModel;
import cn.velveren.app.network.ErrorListener;
import cn.velveren.app.network.SafeApiCallBlockKt;
import cn.velveren.app.network.ServerEnv;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import retrofit2.http.Body;
import retrofit2.http.POST;
import stubserver.ShopServer;

/**
 * Logging in with the stand-in server's account through the app's network setup (ApiServiceFactory,
 * safeApiCall, the error listener). ApiService is not in the build yet: its login request is declared
 * here as ApiService declares it (a suspend call, seen from Java).
 */
@Config(application = AccountLoginTest.App.class)
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    public static class App extends BaseApplication {
    }

    interface AccountApi {
        @POST("api/v1/sams/sams-user/authorization/mobile")
        Object loginByMobile(@Body RequestBody body, Continuation<? super DataResponse<LoginModel>> continuation);
    }

    private String error;

    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    /** The device is online (Robolectric's default network has no internet capability). */
    @Before
    public void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @SuppressWarnings("unchecked")
    private DataResponse<LoginModel> login(String mobile, String code) throws InterruptedException {
        AccountApi api = ApiServiceFactory.INSTANCE.create(RuntimeEnvironment.getApplication(),
                new RetrofitConfig(ServerEnv.INSTANCE.getBaseUrl(), AccountApi.class, java.util.Collections.emptyMap(), java.util.Collections.emptyList()));
        ErrorListener listener = new ErrorListener() {
            @Override
            public void onError(String errorCode, String msg) {
                error = errorCode + ": " + msg;
            }

            @Override
            public void onNetworkError() {
                error = "network";
            }

            @Override
            public void onAuthFail() {
                error = "auth";
            }
        };
        RequestBody body = RequestBody.create("{\"mobile\":\"" + mobile + "\",\"code\":\"" + code + "\"}",
                MediaType.get("application/json"));
        Deferred<Object> result = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, cont) -> SafeApiCallBlockKt.safeApiCall(listener, c -> api.loginByMobile(body, c), cont));
        long end = System.currentTimeMillis() + 5000;
        while (!result.isCompleted() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (DataResponse<LoginModel>) result.getCompleted();
    }

    @Test
    public void theAccountsCodeLogsIn() throws InterruptedException {
        DataResponse<LoginModel> response = login("13800000000", "246810");
        assertTrue(response.getSuccess());
        assertFalse(response.getData().getAuthToken().isEmpty());
        assertNull(error);
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws InterruptedException {
        assertNull(login("13800000000", "111111"));
        assertEquals("AUTH_VALIDATE_CODE_FAILURE: Wrong verification code", error);
    }
}
