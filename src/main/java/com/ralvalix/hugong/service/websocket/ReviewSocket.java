/*
 * Lazily created singleton OkHttp WebSocket listener that receives counts of reviews and
 * complaints as JSON text frames and passes each count to a single ReviewListener. connect opens
 * the socket, and OkHttp then calls onOpen, onMessage, onClosing and onFailure on its own threads.
 * Every callback forwards to the listener only while one is set. Closing from either side clears
 * the singleton, so the next getInstance builds a new object.
 */
package com.ralvalix.hugong.service.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class ReviewSocket extends WebSocketListener {
    private static ReviewSocket instance;
    private ReviewListener listener;
    private WebSocket webSocket = null;


    public interface ReviewListener {
        void onReviewCount(boolean result, String msg, int count);

        void onOpened(Response response);

        void onClosed(String slog);
    }

    private ReviewSocket() {

    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Replaces the reference kept by connect with the socket that actually opened.
        this.webSocket = webSocket;
        if (listener != null) {
            listener.onOpened(response);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Stays 0 when the text is not JSON or has no integer "num", and that 0 is still reported
        // with result true; for example, {"num":3} reports 3.
        int newNum = 0;
        try {
            JSONObject jsonObject = new JSONObject(text);
            newNum = jsonObject.getInt("num");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onReviewCount(true, "成功收到实时的" + newNum + "条评价投诉消息", newNum);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close with the normal-closure code 1000.
        webSocket.close(1000, null);
        instance = null;
        if (listener != null) {
            listener.onClosed(reason);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (listener != null) {
            // A failure is reported as result false with count 0, but unlike closing it does not
            // clear the singleton.
            listener.onReviewCount(false, t.toString(), 0);
        }
    }

    /**
     * 连接
     *
     * @param url:服务地址
     */
    public void connect(String url) {
        OkHttpClient mClient = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().
                url(url).
                build();
        // Stored immediately, so disconnect can close the socket even before onOpen runs.
        webSocket = mClient.newWebSocket(request, this);

        // Shut down the dispatcher's executor.
        mClient.dispatcher().executorService().shutdown();
    }

    /**
     * 断开
     */
    public void disconnect() {
        // Cleared before closing, so a later getInstance returns a new object while this one
        // finishes shutting down.
        instance = null;
        if (webSocket != null) {
            webSocket.close(1000, "主动关闭");
        }
    }

    /**
     * Synchronized so that threads calling at the same moment do not each create an instance.
     */
    public synchronized static ReviewSocket getInstance() {
        if (instance == null) {
            instance = new ReviewSocket();
        }
        return instance;
    }

    public void setListener(ReviewListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }
}
