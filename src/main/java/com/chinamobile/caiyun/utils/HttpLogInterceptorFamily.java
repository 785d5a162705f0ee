/*
 * An OkHttp interceptor that logs each request and response the same way as HttpLogInterceptor,
 * but takes the token and account for the authorization header from a CaiYunConfig given at
 * construction. It forwards an equivalent request, decodes the request body with its Content-Type
 * charset (UTF-8 when absent), then buffers the whole response body and reads a copy for the log.
 * The caller therefore still gets a readable response. Its log entries use the same tag as
 * HttpLogInterceptor, so the two cannot be told apart by tag.
 */
package com.chinamobile.caiyun.utils;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.bean.CaiYunConfig;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLogInterceptorFamily implements Interceptor {
	private Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Its fields are read on every intercept call, so later changes to the config's token or
	 * account take effect on the following requests. A null config throws on the first request.
	 */
	private CaiYunConfig config;

	public HttpLogInterceptorFamily(CaiYunConfig config) {
		this.config = config;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		NetworkUtil.getNetType(CaiyunBootApplication.getAppContext());
		CommonUtil.getAuthorizationHeader(config.token, config.account);
		Request request = chain.request();
		
		Request request1 = request.newBuilder()
			.build();
		
		// 发起请求
		Response response = chain.proceed(request1);
		RequestBody requestBody = request1.body();
		String reqBody = null;
		if (requestBody != null) {
			Buffer requestbuffer = new Buffer();
			requestBody.writeTo(requestbuffer);
			Charset charset = UTF8;
			MediaType contentType = requestBody.contentType();
			if (contentType != null) {
				// When no charset parameter is present, the UTF-8 fallback is used.
				charset = contentType.charset(UTF8);
			}
			reqBody = requestbuffer.readString(charset);
		}
		
		TvLogger.d("HttpLogInterceptor", "发送请求: \nmethod："+request.method()
				+ "\nurl："+request.url()
				+ "\n\n请求头：\n"+request1.headers()
				+ "\n请求参数: \n"+reqBody);

		long t1 = System.nanoTime();
		long t2 = System.nanoTime();
		TimeUnit.NANOSECONDS.toMillis(t2 - t1);
		ResponseBody responseBody = response.body();
		BufferedSource source = responseBody.source();
		// Buffers the entire response body so that it can be logged without consuming it.
		source.request(Long.MAX_VALUE);
		Buffer responseBuffer = source.buffer();
		Charset charset = UTF8;
		MediaType contentType = responseBody.contentType();
		if (contentType != null) {
			try {
				// An unsupported charset is printed and UTF-8 stays in use.
				charset = contentType.charset(UTF8);
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
		// 读取缓冲区副本，响应体仍可被后续使用
		String respBody = responseBuffer.clone().readString(charset);
		
		//log请求出参
		TvLogger.d("HttpLogInterceptor", "收到响应: \ncode:"+response.code()
				+ "\n请求url："+response.request().url()
				+ "\nResponse: "+respBody);

		// Returns the response from the chain, whose body source still holds the buffered bytes.
		return response;
	}

}
