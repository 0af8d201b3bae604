/*
 * A lazily created singleton that plays a room's gift animation. It adds one FlowerAnim to the
 * GiftView and, when a receiver seat is given, schedules a short scale pulse on that seat to start
 * when the flight ends.
 */
package com.welvonix.hookon.core.manager.room;

import android.graphics.PointF;
import android.view.View;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.view.gift.FlowerAnim;
import com.welvonix.hookon.view.gift.GiftView;

/**
 * 房间送礼动画管理
 */
public class RoomGiftManager {
    /**
     * volatile, so the double-checked getInstance never hands out a partly built instance.
     */
    private volatile static RoomGiftManager instance;
    private static final int GIFT_FLY_MILLS = 1700; // FlowerAnim 飞到中心 1000 ms，再飞到终点 700 ms
    private static final int TARGET_SCALE_MILLS = 150; // 收礼者座位放大、还原各用的时间
    private static final float TARGET_SCALE = 1.2f;

    public static RoomGiftManager getInstance() {
        if (instance == null) {
            synchronized (RoomGiftManager.class) {
                if (instance == null) {
                    instance = new RoomGiftManager();
                }
            }
        }
        return instance;
    }

    private RoomGiftManager() {
    }

    /**
     * 播放送礼动画：礼物从送礼者飞到画布中心，再飞到收礼者。
     * 礼物图片只有商城返回的网址，本地只有玫瑰花一种动画，所以每个礼物 id 都播放玫瑰花。
     *
     * @param giftView    动画画布
     * @param startPointF 起点（送礼者头像中心）
     * @param endPointF   终点（收礼者头像中心），收礼者不在座位上时为 null，礼物停在画布中心
     * @param gid         礼物 id
     * @param targetView  收礼者座位，礼物到达时放大一下；为 null 时不做
     */
    public void startGiftAnimation(GiftView giftView, PointF startPointF, PointF endPointF, int gid, final View targetView) {
        if (endPointF == null) {
            // Uses integer halves of the view size: a 721x1280 view gives (360, 640).
            endPointF = new PointF(giftView.getWidth() / 2, giftView.getHeight() / 2);
        }
        giftView.addGiftAnim(new FlowerAnim(giftView.getContext(), startPointF, endPointF, giftView, R.mipmap.ic_store_gift_flower));

        if (targetView != null) {
            // Delayed by the flight time so the seat pulses as the gift arrives: it grows to 1.2x
            // in 150 ms, then returns to 1x in another 150 ms, 300 ms in all.
            AppApplication.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    targetView.animate().scaleX(TARGET_SCALE).scaleY(TARGET_SCALE).setDuration(TARGET_SCALE_MILLS)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs from withEndAction, so the shrink starts only after the
                                    // enlarge has finished.
                                    targetView.animate().scaleX(1).scaleY(1).setDuration(TARGET_SCALE_MILLS);
                                }
                            });
                }
            }, GIFT_FLY_MILLS);
        }
    }
}
