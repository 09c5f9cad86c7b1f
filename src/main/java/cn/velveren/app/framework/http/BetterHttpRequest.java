package cn.velveren.app.framework.http;

import java.net.ConnectException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * An HTTP request that can be configured with expected status codes, a
 * timeout and a number of retries before it is sent.
 */
public interface BetterHttpRequest
{
   /**
    * Returns the requested resource's URL.
    *
    * @return the requested resource's URL
    */
   public String getRequestUrl();

   /**
    * Adds status codes which would lead to an interpretation of the request as
    * being successful.
    *
    * @param status
    *           a status codes which will cause requests to meet their
    *           expectations
    * @return {@code this} instance
    */
   public BetterHttpRequest expecting(Integer... status);

   /**
    * Sets the request's timeout.
    *
    * @param timeout
    *           the new timeout, in ms
    * @return {@code this} instance
    */
   public BetterHttpRequest withTimeout(int timeout);

   /**
    * Sets how often the request is retried.
    * @param retries
    *          the new retries
    * @return {@code this} instance
    * */
   public BetterHttpRequest retries(int retries);

   /**
    * Sends the request.
    *
    * @return the response to the request
    * @throws ConnectException
    *            if the connection could not be made
    */
   public BetterHttpResponse send() throws ConnectException;

   /**
    * Returns the corresponding HttpUriRequest.
    *
    * @return the corresponding HttpUriRequest
    */
   public HttpUriRequest unwrap();
}
