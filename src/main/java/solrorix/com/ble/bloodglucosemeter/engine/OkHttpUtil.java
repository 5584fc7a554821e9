/*
 * Sends JSON POST requests through one shared OkHttp client and turns the replies into objects
 * with Gson, mostly as RxJava Observables. init must run first: on a background thread it finds
 * the platform's default X509 trust manager, then builds the static okClient with TLS on that
 * trust manager, 10-second timeouts and basic logging. postRequestByRX and postRequestByRXByJSON
 * build a request to BASE_URL, execute it when subscribed and pass the Response to getResult,
 * which emits the parsed object or an error. postRequst is a blocking variant for any URL, and
 * cancle stops the calls in flight on the shared client.
 */
package solrorix.com.ble.bloodglucosemeter.engine;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class OkHttpUtil<G> {
    /**
     * Read once when the class loads, from the system property bgm.health.url if set; every
     * request here except postRequst is posted to it.
     */
    public static final String BASE_URL=System.getProperty("bgm.health.url", "https://health-api.example");
    /**
     * Every request body built here is sent with this JSON, UTF-8 content type.
     */
    private MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static and shared by all instances; it stays null until init's subscriber has built it, so
     * requests made before then have no client to run on.
     */
    private static OkHttpClient okClient;//声明对象

    private static OkHttpUtil okHttpUtil;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static OkHttpUtil getInstance() {
        if (okHttpUtil == null) {
            okHttpUtil = new OkHttpUtil();
        }
        return okHttpUtil;
    }

    /**
     * Returns at once; the trust manager lookup and the client build each run on a new thread, so
     * okClient is set only some time later.
     */
    public static void init() {
        Observable.create(new Observable.OnSubscribe<X509TrustManager>() {
            @Override
            public void call(Subscriber<? super X509TrustManager> subscriber) {
                /*
                 * 证书处理
                 * 使用系统默认的证书校验
                 */
                X509TrustManager x509TrustManager = null;
                try {
                    // Initialising the factory with a null KeyStore makes it use the platform's
                    // default trusted certificates.
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init((KeyStore) null);
                    // Takes the first X509TrustManager the factory offers and ignores the rest.
                    for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                        if (trustManager instanceof X509TrustManager) {
                            x509TrustManager = (X509TrustManager) trustManager;
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                // If no X509 trust manager was found, nothing is emitted, the client is never
                // built and okClient stays null.
                if (x509TrustManager != null) {
                    subscriber.onNext(x509TrustManager);
                }
            }
        }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<X509TrustManager>() {
                    @Override
                    public void call(X509TrustManager x509TrustManager) {
                        /*
                         * 使用该证书校验创建请求客户端
                         */
                        try {
                            SSLContext sslContext = SSLContext.getInstance("SSL");
                            // No key managers are given, so no client certificate is sent; server
                            // certificates are checked by the default trust manager found above.
                            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
                            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                            // BASIC level logs only the request and response lines, never the
                            // bodies with their accounts and readings.
                            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

                            // Each of read, write and connect is limited to 10 seconds; the ping
                            // interval only affects HTTP/2 and WebSocket connections.
                            okClient = new OkHttpClient.Builder()
                                    .sslSocketFactory(sslSocketFactory, x509TrustManager)
                                    .readTimeout(10, TimeUnit.SECONDS)
                                    .writeTimeout(10, TimeUnit.SECONDS)
                                    .connectTimeout(10, TimeUnit.SECONDS)
                                    .pingInterval(10, TimeUnit.SECONDS)
                                    .addInterceptor(logging)
                                    .build();
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                    }
                });

    }

    /**
     * Cold Observable: nothing is sent until subscription, and each subscription posts t again,
     * serialized by Gson, to BASE_URL on an io thread.
     */
    public <T> Observable<G> postRequestByRX(final T t, final Class<G> gClass) {
        return Observable.create(new Observable.OnSubscribe<G>() {
            @Override
            public void call(Subscriber<? super G> subscriber) {
                Request request = getRequest(t);
                try {
                    // execute blocks until the reply arrives or a timeout hits, which is why the
                    // work is moved to Schedulers.io.
                    Response response = okClient.newCall(request).execute();
                    getResult(subscriber, response, gClass);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The caller sees only the message "ERROR"; the IOException's details go only
                    // to the stack trace print.
                    subscriber.onError(new Throwable("ERROR"));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as postRequestByRX, but the body is the JSONObject's own toString output instead
     * of a Gson serialization.
     */
    public Observable<G> postRequestByRXByJSON(final JSONObject jsonObject, final Class<G> gClass) {
        return Observable.create(new Observable.OnSubscribe<G>() {
            @Override
            public void call(Subscriber<? super G> subscriber) {
                RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
                Request request = new Request.Builder().post(requestBody)
                        .url(OkHttpUtil.BASE_URL)//发送请求的网址
                        .build();
                try {
                    Response response = okClient.newCall(request).execute();
                    getResult(subscriber, response, gClass);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(new Throwable("ERROR"));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the value and completes for a 2xx response. Any other status closes the response and
     * ends with the error "ERROR".
     */
    public <T> void getResult(Subscriber subscriber, Response response, Class<T> tClass) {
        // Reads the body as a string, passes it through Tools.toCorrectJson, then lets Gson map it
        // onto tClass before emitting it and completing.
        Gson gson = new Gson();
        String string;
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body and closes it, so the success branch needs no
                // explicit close.
                string = response.body().string();
                String json = Tools.toCorrectJson(string);
                System.out.println("获取到的数据:" + tClass.getSimpleName());
                T t = gson.fromJson(json, tClass);
                subscriber.onNext(t);
                subscriber.onCompleted();
            } catch (IOException e) {
                e.printStackTrace();
                // A failure while reading the body ends the stream with "PARSER ERROR", distinct
                // from the "ERROR" used for a failed status.
                subscriber.onError(new Throwable("PARSER ERROR"));
            }
        } else {
            // The body is never read on this branch, so closing here releases the connection.
            response.close();
            subscriber.onError(new Throwable("ERROR"));
        }
    }

    /**
     * 根据URL,发送请求
     *
     * @param requestJson json数据
     * @param url   请求的地址
     * @return 返回Json格式
     */
    public Response postRequst(String url, String requestJson) throws IOException {
        // Blocks on the calling thread and posts to the given url, not BASE_URL; the caller owns
        // the returned Response and must close it or read its body.
        RequestBody requestBody = RequestBody.create(mediaType, requestJson);
        Request request = new Request.Builder()
                .url(url)//发送请求的网址
                .post(requestBody)
                .build();
        return okClient.newCall(request).execute();
    }

    /**
     * 根据泛型T创建请求体
     * @param t 泛型
     * @param <T> 泛型参数
     * @return 返回请求体
     */
    public <T> RequestBody getPostRequestBody(T t) {
        // Gson skips null fields by default; for example a CheckAccount with action "a" and
        // username "u" becomes {"action":"a","params":{"username":"u"}}.
        Gson gson = new Gson();
        String json = gson.toJson(t);
        return RequestBody.create(mediaType, json);
    }

    /**
     * Builds a POST to BASE_URL whose body is t serialized by getPostRequestBody.
     */
    public <T> Request getRequest(T t) {
        return new Request.Builder()
                .post(getPostRequestBody(t))
                .url(BASE_URL)
                .build();
    }

    /**
     * 关闭清除请求的网络
     */
    public void cancle() {
        // Cancels both queued and running calls on the shared client, including the blocking ones
        // started by execute; a cancelled call throws IOException, which the Observables report as
        // "ERROR".
        okClient.dispatcher().cancelAll();
    }
}
