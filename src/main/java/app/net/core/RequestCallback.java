/*
 * Receives a typed result, a network-level error, or a server failure code and message.
 */
package app.net.core;

/**
 * <p/>
 * 1.请尽量按照方法实现，不要交叉使用方法
 */
public interface RequestCallback<T> {

    void onSuccessed(T result);

    void onError();             //例如请求连接超时等网络问题

    void onFailed(int errorCode, String errMsg);
}
