/*
 * Requests a QR code image through GetWxQrCodeMode with an OkHttp callback, and gives the view
 * either a decoded Bitmap or a failure value. The response body is first tried as an image. If it
 * does not decode, it is treated as a JSON error that may arrive as a quoted, backslash-escaped
 * string; that string is unwrapped and then parsed with Gson. Failures reach GetWxQrCodeFail as
 * null for a transport error, the server's errcode, or a fixed message.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chinamobile.caiyun.contract.GetWxQrCodeContract;
import com.chinamobile.caiyun.model.GetWxQrCodeMode;
import com.chinamobile.caiyun.net.rsp.GetWxQrCodeRsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class GetWxQrCodePresenter implements GetWxQrCodeContract.Presenter {
    public static final String TAG = "GetWxQrCodePresenter";
    private Context context;

    private GetWxQrCodeContract.View view;
    private GetWxQrCodeMode mode;

    public GetWxQrCodePresenter(Context context, GetWxQrCodeContract.View view) {
        this.context = context;
        this.view = view;
        mode = new GetWxQrCodeMode();
    }

    @Override
    public void getWxQrCode(String totoken, String fromtoken) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.netErrorWx();
            return;
        }
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TvLogger.e(TAG, "getMiniProgramQRCode failed:" + e.toString());
                // A null argument marks a transport failure, as opposed to a server-side error,
                // which passes an errcode or the fixed message.
                view.GetWxQrCodeFail(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory; decodeByteArray returns null when the bytes
                // are not a supported image, and that choice sends control to the error branch.
                byte[] streamBy = response.body().bytes();
                Bitmap bitMap = BitmapFactory.decodeByteArray(streamBy, 0, streamBy.length);
                if (bitMap != null) {
                    view.GetWxQrCodeSuccess(bitMap);

                } else {
                    // Unwrapping trace: a body of "{\"errcode\":\"e1\"}" loses its leading quote,
                    // then the closing }" becomes }, then every backslash is dropped, leaving
                    // {"errcode":"e1"} for Gson.
                    String res = new String(streamBy);
                    if (res.startsWith("\"")) {
                        res = res.replaceFirst("\"", "");
                    }
                    if(res.endsWith("\"")) {
                        res = res.replace("}\"", "}");
                    }
                    res = res.replace("\\", "");
                    GetWxQrCodeRsp rsp = null;
                    try {
                        rsp = new Gson().fromJson(res, GetWxQrCodeRsp.class);
                    } catch (JsonParseException e) {
                        TvLogger.e(TAG, "parse response failed:" + e.toString());
                    }
                    TvLogger.i(TAG, "Response:" + res);
                    if(rsp != null) {
                        view.GetWxQrCodeFail(rsp.getErrcode());
                    } else {
                        view.GetWxQrCodeFail("邀请码生成失败");
                    }
                }

            }
        };

        mode.getWxQrCode(totoken, fromtoken, callback);


    }
}
