/*
 * Sends HTTP requests through one shared OkHttpClient and hands each response to the caller's
 * Callback without waiting. The GET and POST methods each build a Request with a fixed User-Agent
 * and any extra headers. They then add the URL query or a body and pass the request to enqueue;
 * the shorter overloads fill the missing arguments with null. POST bodies come from form fields,
 * from a JSON object, or from a multipart body that wraps a file together with them. downLoadFile
 * reuses sendGet, streams the response body to a file and reports the outcome through
 * OnDownloadListener.
 */
package com.soldeza.inputset.util;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.soldeza.inputset.interf.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * 请求网络的工具类
 */


public class NetUtil {
    /**
     * One client serves every request, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static OkHttpClient client = new OkHttpClient();

    //构建请求头
    private static void builderHeader(Map<String, String> header, Request.Builder builder) {
        // addHeader appends rather than replaces, so a User-Agent key in the map is sent in
        // addition to the fixed one.
        for (String key : header.keySet()) {
            builder.addHeader(key, header.get(key));
        }
    }

    //组装GET要求的参数
    private static String builderParams4Get(Map<String, String> params) {
        // Returns "" for a null or empty map. The result starts with "?", so the url must not
        // already carry a query. Keys and values are percent-encoded.
        if (params != null && !params.isEmpty() && params.size() != 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("?");
            Iterator<String> iterator = params.keySet().iterator();

            // Example: {a=1, b=x y} gives ?a=1&b=x%20y, with the order set by the map's key
            // iteration.
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key)));
                if (iterator.hasNext()) {
                    sb.append("&");
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * The params map must be non-null; each entry becomes a field of an
     * application/x-www-form-urlencoded body.
     */
    private static RequestBody builderParams4Post(Map<String, String> params) {
        FormBody.Builder formBuilder = new FormBody.Builder();

        for (String key : params.keySet()) {
            formBuilder.add(key, params.get(key));
        }
        return formBuilder.build();
    }

    /**
     * Both short overloads pass null for the parts they lack, and sendGet skips a null header or
     * params map.
     */
    public static void sendGet(String url, Callback callback) {
        sendGet(url, (Map) null, (Map) null, callback);
    }

    public static void sendGet(String url, Map<String, String> params, Callback callback) {
        sendGet(url, (Map) null, params, callback);
    }

    //发送get请求
    public static void sendGet(String url, Map<String, String> header, Map<String, String> params, Callback callback) {
        // A non-null but empty map adds nothing, because builderParams4Get then returns an empty
        // string.
        if (params != null) {
            url = url + builderParams4Get(params);
        }
        Request.Builder builder = new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent());
        if (header != null) {
            builderHeader(header, builder);
        }
        Request request = builder.build();
        // Returns at once; the result arrives on callback from an OkHttp background thread.
        enqueue(request, callback);
    }

    public static void sendPost(String url, Map<String, String> params, Callback callback) {
        sendPost(url, (Map) null, params, (String) null, (Map) null, callback);
    }

    public static void sendPost(String url, Map<String, String> header, Map<String, String> params, Callback callback) {
        sendPost(url, header, params, (String) null, (Map) null, callback);
    }

    public static void sendPost(String url, Map<String, String> header, Map<String, String> params, String imagePath, Callback callback) {
        sendPost(url, header, params, imagePath, (Map) null, callback);
    }

    //发送post请求
    @SuppressWarnings("rawtypes")
    public static void sendPost(String url, Map<String, String> header, Map<String, String> params,
                                String imagePath, Map<String, String> fileParams, Callback callback) {

        Request.Builder builder = new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent());
        if (header != null) {
            builderHeader(header, builder);
        }
        // The body is one of three: form fields alone, the file alone, or the file with the form
        // fields as multipart form-data fields.
        RequestBody body = null;
        // params and imagePath are checked separately, so either one may be null.
        if (params != null) {
            body = builderParams4Post(params);
        }

        if (imagePath != null) {
            // The file part comes first, then the fileParams fields, then the form fields.
            body = builderFileParams(imagePath, fileParams, body);
        }

        if (body != null) {
            builder.post(body);
        } else {
            // OkHttp's post() needs a non-null body, so a request with no fields and no file sends
            // an empty one and still goes out as POST.
            builder.post(Util.EMPTY_REQUEST);
        }

        Request request = builder.build();
        enqueue(request, callback);
    }

    public static void sendPost4Json(String url, Map<String, String> header, Map<String, Object> params,
                                     String imagePath, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent());
        // This header is set by hand in addition to the body's own media type. When a file is
        // added, the body becomes multipart while this header stays.
        builder.addHeader("content-type", "application/json;charset:utf-8");
        if (header != null) {
            builderHeader(header, builder);
        }

        RequestBody body = null;
        if (params != null) {
            body = builderParams4Json(params);
        }

        // No extra file fields are added here; the JSON body becomes an unnamed part after the
        // file.
        if (imagePath != null) {
            body = builderFileParams(imagePath, (Map) null, body);
        }

        if (body != null) {
            builder.post(body);
        } else {
            builder.post(Util.EMPTY_REQUEST);
        }

        Request request = builder.build();
        enqueue(request, callback);
    }

    /**
     * Works like the overload above, but also adds fileParams as form-data fields after the file
     * part.
     */
    public static void sendPost4Json(String url, Map<String, String> header, Map<String, Object> params,
                                     String imagePath, Map<String, String> fileParams, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent());
        builder.addHeader("content-type", "application/json;charset:utf-8");
        if (header != null) {
            builderHeader(header, builder);
        }

        RequestBody body = null;
        if (params != null) {
            body = builderParams4Json(params);
        }

        if (imagePath != null) {
            body = builderFileParams(imagePath, fileParams, body);
        }

        if (body != null) {
            builder.post(body);
        } else {
            builder.post(Util.EMPTY_REQUEST);
        }

        Request request = builder.build();
        enqueue(request, callback);
    }

    private static RequestBody builderParams4Json(Map<String, Object> params) {
        // fastjson turns the map into a JSON object, and its text is sent with a UTF-8 JSON media
        // type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSON(params).toString());
    }

    /**
     * filePath must be writable, and any existing file there is deleted before the new data is
     * written.
     */
    public static void downLoadFile(String url, final String filePath, final OnDownloadListener listener) {
        sendGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // A null listener is allowed here and in every branch below.
                if (listener != null) {
                    listener.onFail();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                InputStream inputStream = null;
                // The body is copied in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] buff = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    long total = response.body().contentLength();
                    inputStream = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = inputStream.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    // The listener hears of success only after all bytes are written and flushed,
                    // still on OkHttp's callback thread.
                    fos.flush();

                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    if (listener != null) {
                        listener.onFail();
                    }
                } finally {
                    // Closing runs in finally, so both streams are released even when the copy
                    // fails.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFail();
                        }
                    }

                }
            }
        });
    }

    private static RequestBody builderFileParams(String filePath, Map<String, String> fileParams, RequestBody requestBody) {
        File file = new File(filePath);
        MultipartBody.Builder builder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("file/*"), file));
        if (fileParams != null) {
            builderFileKeyValueParams(fileParams, builder);
        }

        // Form fields are copied one by one as named form-data parts; any other body, such as
        // JSON, is added whole as an unnamed part.
        if (requestBody instanceof FormBody) {
            FormBody form = (FormBody) requestBody;
            for (int i = 0; i < form.size(); i++) {
                builder.addFormDataPart(form.name(i), form.value(i));
            }
        } else if (requestBody != null) {
            builder.addPart(requestBody);
        }

        return builder.build();
    }

    private static void builderFileKeyValueParams(Map<String, String> params, MultipartBody.Builder builder) {
        // Returns without doing anything for a null builder; params itself must be non-null.
        if (builder == null) {
            return;
        }
        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }
    }

    private static void enqueue(Request request, Callback callback) {
        // newCall and enqueue return at once. OkHttp runs the call on its dispatcher and invokes
        // the callback there, not on the main thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Every request built here sends this fixed User-Agent value.
     */
    private static String getUserAgent() {
        return "Talent (Android)";
    }
}
