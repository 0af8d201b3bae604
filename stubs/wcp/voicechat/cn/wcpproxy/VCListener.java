/*
 * Stand-in for the voice-chat socket client library (wcp.voicechat.cn.wcpproxy, not served by any
 * registry): the app's receiving end of each packet.
 */
package wcp.voicechat.cn.wcpproxy;

public interface VCListener {

    /**
     * @param result 0 for a packet read from the server; non-zero when the client failed
     *               (could not connect, or the connection broke)
     * @param json   the packet, a JSON object
     */
    void onRecvData(int result, String json);
}
