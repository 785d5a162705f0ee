/*
 * Builds one Retrofit instance over OkHttp, with 30-second timeouts, an optional proxy, RxJava
 * call adapters and a converter that chooses Simple XML or Gson for each type. getService then
 * creates service proxies from that instance. The Builder's header map is read by the interceptor
 * of every operater it builds, so headers added after build still reach later requests. Both sides
 * lock the map itself, because addHeader and OkHttp's request threads can touch it at the same
 * time.
 */
package com.huawei.familyalbum.core.net;

import com.chinamobile.mcloudtv.base.Constant;
import com.huawei.familyalbum.core.bean.XMLBean;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * 网络操作: 按构造器的设置生成 Retrofit 服务
 */
public class NetHttpOperater {
    private final Retrofit retrofit;

    private NetHttpOperater(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * 获取网络服务
     *
     * @param serviceClass 服务接口
     * @return 网络服务
     */
    public <T> T getService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * 构造器
     */
    public static class Builder {
        /**
         * LinkedHashMap applies headers in the order they were first added, and put replaces the
         * value of an existing name.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder() {
        }

        /**
         * 添加请求头, 同名的替换; 已生成的服务在之后的请求中也带上它
         *
         * @param name  名称
         * @param value 值
         * @return 构造器
         */
        public Builder addHeader(String name, String value) {
            synchronized (headers) {
                headers.put(name, value);
            }
            return this;
        }

        /**
         * 生成网络操作, 地址为 Constant.BASE_HOST_URL
         *
         * @param proxy 代理, 为 null 时不设
         * @return 网络操作
         */
        public NetHttpOperater build(Proxy proxy) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // With no proxy set, OkHttp uses its default proxy selection.
            if (proxy != null) {
                clientBuilder.proxy(proxy);
            }
            clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            // The interceptor copies the map on every request, not once at build time.
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    synchronized (headers) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            // header() replaces any header of the same name already on the
                            // request, so a value in this map overrides one set on the service
                            // method.
                            requestBuilder.header(header.getKey(), header.getValue());
                        }
                    }
                    return chain.proceed(requestBuilder.build());
                }
            });
            // The custom factory is the only converter factory. Gson accepts any type, so every
            // body that is not XML is converted with Gson.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_HOST_URL)
                    .addConverterFactory(new BeanConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(clientBuilder.build())
                    .build();
            return new NetHttpOperater(retrofit);
        }
    }

    /**
     * XMLBean 的子类用 Simple XML 转换, 其余用 Gson
     */
    private static class BeanConverterFactory extends Converter.Factory {
        private final Converter.Factory xml = SimpleXmlConverterFactory.create();
        private final Converter.Factory json = GsonConverterFactory.create();

        private Converter.Factory pick(Type type) {
            // Only plain Class types are checked. A parameterized type such as List<SomeXmlBean>
            // is not a Class, so it goes to Gson.
            if (type instanceof Class && XMLBean.class.isAssignableFrom((Class<?>) type)) {
                return xml;
            }
            return json;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                Retrofit retrofit) {
            // Response and request bodies use the same rule, so an XMLBean subclass is both
            // written and read as XML.
            return pick(type).responseBodyConverter(type, annotations, retrofit);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            return pick(type).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
