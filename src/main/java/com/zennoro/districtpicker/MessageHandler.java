/*
 * Carries out LoopView work on the handler's thread by message code: 1000 redraws the view, 2000
 * finishes the scroll, and 3000 reports that the selection changed.
 */
package com.zennoro.districtpicker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            this.loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopView.finishScroll(this.loopView);
        } else if (message.what == 3000) {
            this.loopView.notifySelectedChanged();
        }
        super.handleMessage(message);
    }
}
