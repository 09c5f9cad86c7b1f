/*
 * Loads cart data from CartService on a background AsyncTask and reports the outcome to three
 * optional listeners: loading, loaded and error. A counter brackets each query. beginTransaction
 * fires the loading callback only when the count leaves zero. The newest task resets the count
 * when it finishes, so the loaded or error callback fires exactly once per burst of queries. Set
 * the cart params and listeners before calling startQuery, because the task reads mCartParams and
 * the result callbacks when it runs.
 */
package cn.velveren.app.activity.cart;

import android.content.Context;
import android.os.AsyncTask;

import cn.velveren.app.R;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.CartParams;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.CartService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * This type of content resolver is mainly used for load cart data, and it works not like
 * retrieving database, so calling other method directly is not allowed
 */
public class CartResolver
{

	/**
	 * Request sent to CartService each time a task runs; it is read on the background thread, so
	 * changing it mid-query changes what that query fetches.
	 */
	private CartParams mCartParams;
	private Context mContext;
	/**
	 * Count of queries started but not yet closed; zero means idle, and a negative value makes
	 * endTransaction throw.
	 */
	private int mTransaction;

	/**
	 * Most recently started task; only this task may deliver a result, so an older task that
	 * finishes later is dropped.
	 */
	private AsyncTask<Void, Void, CartInfo> mTask;

	public CartResolver(Context context)
	{
		mContext = context;
	}

	public void setOnLoadingListener(OnLoading loading)
	{
		mOnLoading = loading;
	}

	public void setOnLoadedListener(OnLoaded loaded)
	{
		mOnLoaded = loaded;
	}

	public void setOnErrorListener(OnError error)
	{
		mOnError = error;
	}

	private OnLoading mOnLoading;
	private OnLoaded mOnLoaded;
	private OnError mOnError;

	/**
	 * Example: two calls in a row raise the count 0→1, which fires onLoading, then 1→2, which does
	 * not; the first task to finish is no longer mTask and is ignored.
	 */
	public void startQuery()
	{
		synchronized (this)
		{
			beginTransaction();
			startQueryTask();
		}
	}

	private void startQueryTask()
	{
		// beginTransaction must run first, which startQuery guarantees by calling the two in
		// order.
		if (mTransaction == 0)
			throw new IllegalStateException("query outside transaction");

		mTask = new AsyncTask<Void, Void, CartInfo>()
		{
			// Set by doInBackground and read by onPostExecute, so the message crosses from the
			// worker thread to the main thread through this task instance.
			String error = null;

			@Override
			protected CartInfo doInBackground(Void... params)
			{
				CartInfo cartInfo = null;

				try
				{

					// Any of the four caught exceptions leaves cartInfo null and stores a readable
					// message instead.
					cartInfo = new CartService().getCartInfo(mCartParams);

				}
				catch (JsonParseException e)
				{
					error = mContext.getResources().getString(R.string.json_error_message);
				}
				catch (IOException e)
				{
					error = mContext.getResources().getString(R.string.web_io_error_message);
				}
				catch (ServiceException e)
				{
					// ServiceException is split into client and server messages by isClientError.
					if (e.isClientError())
					{
						error = mContext.getResources().getString(R.string.web_client_error_message);
					}
					else
					{
						error = mContext.getResources().getString(R.string.web_server_error_message);
					}

				}
				catch (BizException e)
				{
					error = e.getDescription();

				}

				// Returns null whenever error was set, so a null result together with a non-null
				// error marks failure.
				return cartInfo;
			}

			@Override
			protected void onPostExecute(CartInfo result)
			{
				synchronized (this)
				{
					// Inside this anonymous class, this is the AsyncTask, so both the lock and the
					// comparison refer to the task object.
					if (mTask == this)
					{
						// Superseded loads never report, so the latest one closes them all.
						mTransaction = 1;
						endTransaction(result, error);
					}
				}
			}
		}.execute();
	}

	/**
	 * Example: with the count at 0 and a listener set, onLoading runs once and the count becomes
	 * 1; later calls only increment.
	 */
	private void beginTransaction()
	{
		if (mTransaction == 0)
			if (mOnLoading != null)
			{
				mOnLoading.onLoading();
			}
		mTransaction++;
	}

	/**
	 * Listeners fire only when the count reaches zero; with an error but no error listener,
	 * onLoaded receives the null result.
	 */
	private void endTransaction(CartInfo cartInfo, String errorMessage)
	{
		mTransaction--;
		if (mTransaction == 0)
		{
			if (errorMessage != null && mOnError != null)
			{
				mOnError.onError(errorMessage);
			}
			else
			{
				// onLoaded is called without a null check, so setOnLoadedListener needs to have
				// been called before a load can finish here.
				mOnLoaded.onLoaded(cartInfo);
			}
		}
		else if (mTransaction < 0)
		{
			throw new IllegalStateException("mismatched calls to begin/end transaction");
		}
	}

	public interface OnLoading
	{
		public void onLoading();
	}

	public interface OnLoaded
	{
		public void onLoaded(CartInfo cartinfo);
	}

	public interface OnError
	{
		public void onError(String errorMessage);
	}

	public void setCartParams(CartParams cartParams)
	{
		mCartParams = cartParams;
	}

	public CartParams getCartParams()
	{
		return mCartParams;
	}

	/**
	 * Runs the same service call through MyAsyncTask and reports only if it is still the current
	 * task, passing the message from getErrorMessage().
	 */
	class CartTask extends MyAsyncTask<CartInfo>
	{

		public CartTask(Context context)
		{
			super(context);

		}

		@Override
		public CartInfo callService() throws IOException, JsonParseException, BizException, ServiceException
		{
			return new CartService().getCartInfo(mCartParams);
		}

		@Override
		public void onLoaded(CartInfo result) throws Exception
		{
			synchronized (this)
			{
				if (mTask == this)
				{
					endTransaction(result, getErrorMessage());
				}
			}
		}

	}

}
