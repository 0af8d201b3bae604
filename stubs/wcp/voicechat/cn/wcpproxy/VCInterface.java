/*
 * Stand-in for the voice-chat socket client library (wcp.voicechat.cn.wcpproxy, not served by any
 * registry). A plain TCP client: each packet is one JSON object on one line (UTF-8). A reader
 * thread hands every line to the callback set with openClient, with result 0. A failed connect
 * or a broken connection (closed by the server, or a failed write) comes the same way, as its
 * caller reads a lost connection: result 0 and packet {"id":99,"result":-1}.
 */
package wcp.voicechat.cn.wcpproxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class VCInterface {

    private static final String BROKEN = "{\"id\":99,\"result\":-1}";
    private static VCCallbackInterface sCallback;

    private Socket mSocket;

    /**
     * Sets the callback every client reports to; the mode is not used.
     */
    public static void openClient(VCCallbackInterface callback, int mode) {
        sCallback = callback;
    }

    /**
     * Blocks until connected (or failed), then reads on a thread of its own. A previous
     * connection is closed first.
     */
    public void connectSvr(String ip, int port) {
        dicConnectSvr();
        final Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), 10000);
        } catch (IOException e) {
            report(0, BROKEN);
            return;
        }
        synchronized (this) {
            mSocket = socket;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = in.readLine()) != null) {
                        report(0, line);
                    }
                } catch (IOException e) {
                    // closed
                }
                if (closeIfCurrent(socket)) {
                    report(0, BROKEN);
                }
            }
        }, "VCInterface-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void sendRequest(String json) {
        Socket socket;
        synchronized (this) {
            socket = mSocket;
        }
        if (socket == null) {
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            if (closeIfCurrent(socket)) {
                report(0, BROKEN);
            }
        }
    }

    public void dicConnectSvr() {
        Socket socket;
        synchronized (this) {
            socket = mSocket;
        }
        if (socket != null) {
            closeIfCurrent(socket);
        }
    }

    private synchronized boolean closeIfCurrent(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        if (mSocket == socket) {
            mSocket = null;
            return true;
        }
        return false;
    }

    private static void report(int result, String json) {
        if (sCallback != null) {
            sCallback.onRecvData(result, json);
        }
    }
}
