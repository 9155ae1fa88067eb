/*
 * Lazily created singleton OkHttp WebSocket listener that passes raw text frames to a single
 * SocketListener, reports failures as a string through onError, and ignores binary frames. connect
 * opens the socket, and OkHttp delivers every callback on its own threads. Each callback forwards
 * to the listener only while one is set. A close from the server or from disconnect clears the
 * singleton, so the next getInstance creates a fresh object.
 */
package com.ralvalix.hugong.service.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class SocketManager extends WebSocketListener {
    private static SocketManager instance;
    private WebSocket webSocket = null;
    private SocketListener listener;

    public interface SocketListener {
        void onSocketOpened(Response response);

        void onMessageReceived(String msg);

        void onSocketClosed(String slog);

        void onError(String msg);
    }

    private SocketManager() {

    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Replaces the reference kept by connect with the socket that actually opened.
        this.webSocket = webSocket;
        if (listener != null) {
            listener.onSocketOpened(response);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (listener != null) {
            // Text is passed through unparsed; the listener is responsible for interpreting it.
            listener.onMessageReceived(text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Completes the closing handshake with the normal-closure code 1000 and drops the
        // singleton.
        webSocket.close(1000, null);
        instance = null;
        if (listener != null) {
            listener.onSocketClosed(reason);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (listener != null) {
            // Only t.toString() reaches the listener, and the instance is not cleared here.
            listener.onError(t.toString());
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
        // Stored immediately, so disconnect can close the socket before onOpen runs.
        webSocket = mClient.newWebSocket(request, this);

        // Shut down the dispatcher's executor.
        mClient.dispatcher().executorService().shutdown();
    }

    /**
     * 断开
     */
    public void disconnect() {
        // Cleared before closing, so callers who call getInstance afterwards get a new object.
        instance = null;
        if (webSocket != null) {
            webSocket.close(1000, "主动关闭");
        }
    }

    /**
     * Synchronized so that threads calling at the same moment do not each create an instance.
     */
    public synchronized static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }
}
