package cn.velveren.app.util;

import android.content.Context;
import android.os.AsyncTask;

import cn.velveren.app.entity.BizException;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * Calls a web service on a background thread (an AsyncTask) and hands its result to onLoaded on the
 * main thread.
 * A failure goes to the OnError given, or else is told to the user in a toast; its message and (for
 * a refusal of the service) its code stay readable afterwards.
 */
public abstract class MyAsyncTask<T> extends AsyncTask<Void, Void, T> {

	/** Handles a failure of the call or of onLoaded, on the main thread. */
	public interface OnError {
		void handleError(Exception e);
	}

	private final Context mContext;
	private OnError mOnError;
	private String mErrorMessage;
	private String mCode;
	private Exception mFailure;

	public MyAsyncTask(Context context) {
		mContext = context;
	}

	public abstract T callService() throws IOException, JsonParseException, BizException, ServiceException;

	public abstract void onLoaded(T result) throws Exception;

	public void setOnError(OnError onError) {
		mOnError = onError;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	/** The code of the service's refusal, null for other failures. */
	public String getCode() {
		return mCode;
	}

	public void executeTask() {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected T doInBackground(Void... params) {
		try {
			return callService();
		} catch (Exception e) {
			mFailure = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		if (mFailure != null) {
			fail(mFailure);
			return;
		}
		try {
			onLoaded(result);
		} catch (Exception e) {
			fail(e);
		}
	}

	private void fail(Exception e) {
		if (e instanceof BizException) {
			mCode = ((BizException) e).getCode();
			mErrorMessage = ((BizException) e).getDescription();
		} else if (e instanceof IOException || e instanceof ServiceException) {
			mErrorMessage = "网络连接失败，请稍后再试";
		} else {
			mErrorMessage = "数据加载失败，请稍后再试";
		}
		if (mOnError != null) {
			mOnError.handleError(e);
		} else if (mContext != null) {
			MyToast.show(mContext, mErrorMessage);
		}
	}
}
