/*
 * Counts down on the shared AppApplication.HANDLER by reposting one Runnable every interval. It
 * calls onTick after each step and calls onFinish once the remaining time is at or below zero.
 */
package com.welvonix.hookon.view.room;

import com.welvonix.hookon.core.AppApplication;

/**
 * 用于游戏中的计时，用Handler实现
 */
public abstract class MyCountDownTimer {


    private long millisInFuture;
    private long countDownInterval;

    /**
     * @param millisInFuture 总时长，以毫秒为单位
     * @param countDownInterval 间隔时长，以毫秒为单位
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval){
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    private Runnable counter = new Runnable() {
        @Override
        public void run() {
            if(millisInFuture <= 0){
                onFinish();
            }else{
                // The step comes before the end check. With 3000 and 1000, the runs at 1, 2 and 3
                // seconds call onTick(2000), onTick(1000) and onTick(0), and the run at 4 seconds
                // calls onFinish.
                millisInFuture = millisInFuture - countDownInterval;
                onTick(millisInFuture);
                AppApplication.HANDLER.postDelayed(counter, countDownInterval);
            }
        }
    };

    public abstract void onTick(long millisUntilFinished);
    public abstract void onFinish();

    /**
     * 开始计时器
     */
    public void start(){
        AppApplication.HANDLER.postDelayed(counter, countDownInterval);
    }

    /**
     * 停止计时器,计时器停止时不会调用onFinish()
     */
    public void cancel(){
        AppApplication.HANDLER.removeCallbacks(counter);
    }
}
