// Stands in for the backend's push service ws://push.service.example:8090/websocket/websocket
// (WEBSOCKET_USERNAME=HG-{workerId} for orders, MSG-{workerId} for the unread message count).
package stub;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class PushServer extends WebSocketServer {
    private final CountDownLatch started = new CountDownLatch(1);
    /** 已连接的用户名（HG-1001、MSG-1001…），测试可据此等待客户端连上 */
    public final List<String> connected = new CopyOnWriteArrayList<>();

    public PushServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        setDaemon(true);
    }

    public void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    /** 把一帧文本发给该用户名的所有连接，返回发出的个数 */
    public int push(String user, String text) {
        int n = 0;
        for (WebSocket ws : getConnections()) {
            if (user.equals(ws.getAttachment()) && ws.isOpen()) {
                ws.send(text);
                n++;
            }
        }
        System.out.println("[stub] push " + user + " x" + n + ": " + text);
        return n;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        int i = path.indexOf("WEBSOCKET_USERNAME=");
        if (!path.startsWith("/websocket/websocket") || i < 0) {
            conn.close(1008, "unknown path");
            return;
        }
        String user = path.substring(i + 19).split("&")[0];
        conn.setAttachment(user);
        connected.add(user);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (conn.getAttachment() != null) connected.remove((String) conn.getAttachment());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[stub] websocket error: " + ex);
        started.countDown();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
