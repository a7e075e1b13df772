/*
 * Builds and runs single HTTP requests for subclasses: JSON posts, form posts, GETs, GETs with
 * their own timeouts, file uploads and plain downloads. Each method first checks the URL with
 * isValidUrl. It then fills a request builder with the URL and any params, headers or file, builds
 * a RequestCall, and executes it with the given callback.
 */
package com.pribevel.network.protocol;

import android.text.TextUtils;
import android.webkit.URLUtil;

import app.base.net.http.builder.FormRequest;
import app.http.request.GetRequest;
import app.base.net.http.builder.JsonRequest;
import app.base.net.http.callback.BaseCallback;
import app.base.net.http.callback.ResponseCallback;
import app.http.call.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

public abstract class HttpRequestBase {

    public void postJson(String url, String postData, ResponseCallback requestCallback) {
    	// An invalid URL returns at once without calling requestCallback, so the caller hears
    	// nothing back; every method below does the same.
    	if(!isValidUrl(url))
    		return;
        JsonRequest request = new JsonRequest();
        request.setUrl(url);
        request.setContentString(postData);
        request.setMediaType(MediaType.parse("application/json; charset=utf-8"));
        RequestCall requestCall = request.build(); 
        requestCall.execute(requestCallback);
    }

    public void postForm(String url, Map<String, String> params, ResponseCallback requestCallback) {
    	if(!isValidUrl(url))
    		return;
        FormRequest request = new FormRequest();
        request.setUrl(url);
        request.setParams(params);
        RequestCall requestCall = request.build();
        requestCall.execute(requestCallback);
    }

    public void get(String url, Map<String, String> params, ResponseCallback requestCallback) {
    	if(!isValidUrl(url))
    		return;
        GetRequest request = new GetRequest();
        request.setUrl(url);
        request.setParams(params);
        RequestCall requestCall = request.build();
        requestCall.execute(requestCallback);
    }
    
    /**
     * 定制每个请求的超时时间
     */
    public void getWithTimeout(String url, Map<String, String> params, long timeout, ResponseCallback requestCallback) {
    	if(!isValidUrl(url))
    		return;
        GetRequest request = new GetRequest();
        request.setUrl(url);
        request.setParams(params);
        RequestCall requestCall = request.build();
        // Only the read and write timeouts come from timeout; connect is not changed here.
        requestCall.readTimeout(timeout);
        requestCall.writeTimeout(timeout);
        requestCall.execute(requestCallback);
    }

    public void uploadFile(String url, String name, String filename, File file, Map<String, String> headers,
                           Map<String, String> params, ResponseCallback requestCallback) {
    	if(!isValidUrl(url))
    		return;
        FormRequest request = new FormRequest();
        request.addFile(name, filename, file);
        request.setUrl(url);
        request.setParams(params);
        request.setHeaders(headers);
        RequestCall requestCall = request.build();
        requestCall.execute(requestCallback);
    }

    public void downloadFile(String url, BaseCallback requestCallback) {
    	if(!isValidUrl(url))
    		return;
        GetRequest request = new GetRequest();
        request.setUrl(url);
        RequestCall requestCall = request.build();
        requestCall.execute(requestCallback);
    }
    
    /**
     * 验证Url是否HttpUrl
     */
    public static boolean isValidUrl(String url) {
    	if (TextUtils.isEmpty(url)) 
    		return false;
    	
    	return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }
}
