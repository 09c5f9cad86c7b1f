/*
 * Each test passes one kind of Throwable to ErrorConverter.toPageError and checks the
 * PageState.Error it returns. An IOException gives the no-network code, a retrofit HttpException
 * gives COMMON_ERROR with a message naming the status, an ApiException keeps its code, message and
 * params, and any other exception passes its message through. Only the plain Android Application
 * is configured, so the app's own start does not run.
 */
package cn.velveren.app.utils.binding;

import static org.junit.Assert.assertEquals;

import cn.velveren.app.base.network.ApiException;
import cn.velveren.app.utils.binding.PageState;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.HttpException;
import retrofit2.Response;

/** What a page shows when a request fails: each kind of failure becomes one error state. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ErrorConverterTest {

    @Test
    public void aNetworkFailureIsTheNoNetworkState() {
        PageState.Error error = ErrorConverter.INSTANCE.toPageError(new IOException("reset"));
        assertEquals("SAMS_NO_NET_WORK", error.getCode());
    }

    @Test
    public void anHttpFailureNamesItsStatus() {
        // Response.error needs a body; the empty text body leaves only the 502 status to appear in
        // the message.
        Response<Object> response = Response.error(502, ResponseBody.create("", MediaType.get("text/plain")));
        PageState.Error error = ErrorConverter.INSTANCE.toPageError(new HttpException(response));
        assertEquals("COMMON_ERROR", error.getCode());
        assertEquals("http error 502", error.getMessage());
    }

    @Test
    public void theServersErrorKeepsItsCodeAndParams() {
        ApiException failure = new ApiException("STOCK_OUT", "Sold out").withParam("spuId", 7);
        PageState.Error error = ErrorConverter.INSTANCE.toPageError(failure);
        assertEquals("STOCK_OUT", error.getCode());
        assertEquals("Sold out", error.getMessage());
        // The expected 7 is boxed to an Integer, so the check passes only if the param is stored
        // as an Integer.
        assertEquals(7, error.getParams().get("spuId"));
    }

    @Test
    public void anyOtherFailureShowsItsMessage() {
        assertEquals("boom", ErrorConverter.INSTANCE.toPageError(new IllegalStateException("boom")).getMessage());
    }
}
