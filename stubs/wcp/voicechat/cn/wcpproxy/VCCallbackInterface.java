/*
 * Stand-in for the voice-chat socket client library (wcp.voicechat.cn.wcpproxy, not served by any
 * registry): holds the listener that VCInterface reports to.
 */
package wcp.voicechat.cn.wcpproxy;

public class VCCallbackInterface {

    private VCListener mListener;

    public void setCallbackListener(VCListener listener) {
        mListener = listener;
    }

    void onRecvData(int result, String json) {
        if (mListener != null) {
            mListener.onRecvData(result, json);
        }
    }
}
