/*
 * Lets native code build and send HTTP requests with the Apache HttpClient classes. A request is
 * built in steps. allocate returns an HttpGet, HttpPost or HttpDelete as a plain Object. setBody,
 * setUserAgent and addHeader configure it and return whether they applied. execute sends it on a
 * new thread. The response body is buffered into a byte array and returned to native code through
 * RZ_HttpRequest_RequestResult on the activity's UI thread, together with the status code and the
 * long handle the caller supplied. On any exception the same callback receives status 0 and a null
 * body.
 */
package com.tordeno.dev.raz0r;

import android.app.NativeActivity;
import android.util.Log;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class RZHttpRequest
{
    /**
     * Method codes passed in from native code; 0 or any unlisted value makes allocate return null.
     */
    private static final int HTTP_INVALID_METHOD = 0;
    private static final int HTTP_GET = 1;
    private static final int HTTP_POST = 2;
    private static final int HTTP_DELETE = 3;
    
    /**
     * Gates every log line in this class; while it is false, even output requested through
     * showDebug is dropped.
     */
    private static boolean UseDebugLog = false;
    private static String DebugLogTag = "RZHttpRequest";
        
    /**
     * Formats only when logging is enabled, so the string work is skipped otherwise.
     */
    private static void DebugLog(String message, Object... params)
    {
        if (UseDebugLog)
        {
            Log.d(DebugLogTag, String.format(message, params));
        }
    }

	/**
	 * Returns null for any code other than 1, 2 or 3. The setters then return false for that null,
	 * since it fails every instanceof check.
	 */
	public static Object allocate(int httpMethod, String url)
    {
        Object request = null;
        switch(httpMethod)
        {
        case HTTP_GET:
            request = new HttpGet(url);
            break;
        
        case HTTP_POST:
            request = new HttpPost(url);
            break;    
            
        case HTTP_DELETE:
            request = new HttpDelete(url);
            break;
        }
        
        
        return request;
    }
    
    public static boolean setBody(Object httpObject, String httpBody)
    {
        boolean success = false;        
        // Only a POST takes a body, and an empty string is refused, so a GET, a DELETE or ""
        // returns false.
        if ((httpObject instanceof HttpPost) && httpBody.length() != 0)
        {
            HttpPost post = (HttpPost) httpObject;
            try
            {
                post.setEntity(new StringEntity(httpBody, "UTF8"));
                // The content type is always form-urlencoded, whatever the body holds.
                post.addHeader("Content-type", "application/x-www-form-urlencoded");                
                success = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    public static boolean setUserAgent(Object httpObject, String userAgent)
    {
        boolean success = false;
        // An empty agent is not set and returns false; the argument must be non-null because
        // length() is called on it.
        if (userAgent.length() != 0)
        {
            if (httpObject instanceof HttpPost)
            {
                ((HttpPost) httpObject).addHeader("User-Agent", userAgent);
                success = true;
            }
            else if (httpObject instanceof HttpGet)
            {
                ((HttpGet) httpObject).addHeader("User-Agent", userAgent);
                success = true;
            }
            else if (httpObject instanceof HttpDelete)
            {
                ((HttpDelete) httpObject).addHeader("User-Agent", userAgent);
                success = true;
            }            
        }
        
        return success;
    }    
    
    public static boolean addHeader(Object httpObject, String headerFieldName, String headerFieldValue)
    {
        boolean success = false;
        // Name and value must both be non-empty. addHeader appends, so calling it twice with the
        // same name sends that header twice.
        if (headerFieldName.length() != 0 && headerFieldValue.length() != 0)
        {
            if (httpObject instanceof HttpPost)
            {
                HttpPost post = (HttpPost) httpObject;
                post.addHeader(headerFieldName, headerFieldValue);
                success = true;
            }
            else if (httpObject instanceof HttpGet)
            {
                HttpGet get = (HttpGet) httpObject;
                get.addHeader(headerFieldName, headerFieldValue);
                success = true;
            }
            else if (httpObject instanceof HttpDelete)
            {
                HttpDelete delete = (HttpDelete) httpObject;
                delete.addHeader(headerFieldName, headerFieldValue);
                success = true;
            }
        }
        
        return success;
    }    
 
    /**
     * Returns true at once, before the request is sent; the outcome arrives only through the
     * native callback. Each call creates its own DefaultHttpClient and shuts it down in finally,
     * so no connection is shared between requests.
     */
    public static boolean execute(final NativeActivity activity, final Object httpObject, final long theRZHttpRequestObject,final boolean showDebug)
    {           
        new Thread(new Runnable () {
            public void run() 
            {
                HttpClient httpclient = new DefaultHttpClient();
                try {               
                    HttpResponse response = null;
                    URI uri = null;
                    if (httpObject instanceof HttpGet)
                    {
                        HttpGet get = (HttpGet) httpObject;
                        uri = get.getURI();
                        DebugLog("Sent HTTP_GET => " + uri);
                        response = httpclient.execute(get);
                    }
                    else if (httpObject instanceof HttpPost)
                    {
                        HttpPost post = (HttpPost) httpObject;
                        uri = post.getURI();
                        DebugLog("Sent HTTP_POST => " + uri);
                        response = httpclient.execute(post);
                    }
                    else if (httpObject instanceof HttpDelete)
                    {
                        HttpDelete delete = (HttpDelete) httpObject;
                        uri = delete.getURI();
                        DebugLog("Sent HTTP_DELETE => " + uri);
                        response = httpclient.execute(delete);
                    }
                    
                    // An object that is none of the three types leaves response null, so this
                    // throws and the request takes the status-0 path.
                    final int statusCode = response.getStatusLine().getStatusCode();
                    
                    // A response without a body, such as 204 No Content, gives an empty body.
                    if (response.getEntity() == null)
                        response.setEntity(new ByteArrayEntity(new byte[0]));
                    
                    // Buffering makes the content length known even when the server sent none, so
                    // the array below can be sized from it.
                    final BufferedHttpEntity buf = new BufferedHttpEntity(response.getEntity());
                    
                    // The length is cast to int, and the buffer is sized to it exactly.
                    int contentLength = (int)buf.getContentLength();
                    final InputStream stream = buf.getContent();
                    final byte[] buffer = new byte[contentLength];                    
                    stream.read(buffer, 0, contentLength);                    
                    // showDebug adds detail only while UseDebugLog is also true, because DebugLog
                    // checks that flag.
                    if (showDebug)
                    {   
                        DebugLog("Received => " + uri);
                        DebugLog("   Http Status: " + statusCode);
                        DebugLog("   Byte Count: " + buffer.length);
                        DebugLog("   Type: " + response.getEntity().getContentType());
                        DebugLog("   Encoding: " + response.getEntity().getContentEncoding());
                                             
                        if (buffer.length > 0)
                        {
                            final String typeVal = response.getEntity().getContentType() == null ? "" : response.getEntity().getContentType().getValue();
                            
                            // Only dump bodies that are text-like
                            boolean showData = false;                            
                            // For example, text/html passes here, while "application/json;
                            // charset=utf-8" fails this test but passes the prefix test below.
                            showData |= typeVal.contains("text/");
                            
                            if (!showData)
                            {
                                showData |= typeVal.startsWith("application/json") ||
                                        typeVal.startsWith("application/xml") ||
                                        typeVal.startsWith("application/xhtml+xml");
                            }
                            
                            if (showData)
                            {
                                DebugLog("   Data: ");
                                // Decoded with the platform default charset.
                                final String text = new String(buffer);
                                DebugLog(text);
                            }
                        }
                    }
                    
                    // Posting to the UI thread means native code receives every result on that
                    // thread rather than on this worker.
                    activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            RZ_HttpRequest_RequestResult(theRZHttpRequestObject, statusCode, buffer, buffer.length);
                        }
                    });                    
                } 
                catch (Exception e) {
                    DebugLog("ERROR: RZHttpRequest");
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            // Status 0 with a null body and length 0 marks a failed request.
                            RZ_HttpRequest_RequestResult(theRZHttpRequestObject, 0, null, 0);
                        }
                    });
                } finally {
                    // Runs after either callback has been posted, releasing this client's
                    // connections.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }).start();
        return true;  
    }
    
    // Native Call Backs
    protected static final native void RZ_HttpRequest_RequestResult(long requestObject, int statusCode, byte[] body, int bodyLength);
}
