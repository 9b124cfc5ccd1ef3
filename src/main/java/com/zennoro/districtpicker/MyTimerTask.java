package com.zennoro.districtpicker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Scrolls a LoopView step by step until a target item is in place, running once per timer tick.
 * Each tick moves totalScrollY by 10 pixels and posts a redraw; when less than 1 pixel remains, it
 * cancels the timer and posts the finish message.
 */
final class MyTimerTask extends TimerTask {
    float distance;
    final LoopView loopView;
    final Timer timer;
    final int targetIndex;
    float velocity = 0.0f;

    MyTimerTask(LoopView loopView, int targetIndex, Timer timer) {
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
        // sentinel: distance is computed on the first run
        this.distance = 2.147484E9f;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        if (this.distance == 2.147484E9f) {
            // The remaining distance is the item gap times lineSpacing times itemHeight. For
            // target 3, selection 1, lineSpacing 2 and itemHeight 20, the distance is 80 and the
            // velocity is -1000.
            this.distance = (this.targetIndex - LoopView.getSelectItem(this.loopView)) * this.loopView.lineSpacing * this.loopView.itemHeight;
            if (this.targetIndex > LoopView.getSelectItem(this.loopView)) {
                this.velocity = -1000.0f;
            } else {
                this.velocity = 1000.0f;
            }
        }
        if (Math.abs(this.distance) < 1.0f) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(2000);
        } else {
            // velocity × 10 / 1000 gives a step of ±10. Subtracting it moves totalScrollY, and
            // adding it brings distance toward zero: 80, 70 and so on. The last step is cut to the
            // remainder, so a distance of 5 takes a step of -5.
            int i = (int) ((this.velocity * 10.0f) / 1000.0f);
            if (Math.abs(this.distance) < Math.abs(i)) {
                i = (int) -this.distance;
            }
            this.loopView.totalScrollY -= i;
            this.distance = i + this.distance;
            this.loopView.handler.sendEmptyMessage(1000);
        }
    }
}
