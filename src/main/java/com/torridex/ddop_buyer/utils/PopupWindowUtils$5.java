package com.torridex.ddop_buyer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torridex.ddop_buyer.widget.dialog.OnBtnRightClickL;

final class PopupWindowUtils$5 implements OnBtnRightClickL {
    final String phoneNumber;
    final Activity activity;

    PopupWindowUtils$5(String phoneNumber, Activity activity) {
        this.phoneNumber=phoneNumber;
        this.activity=activity;
    }

    @Override
    public void onBtnRightClick() {
        // Dashes and spaces are removed before building the tel: Uri.
        String str = StringUtils.stripDashesAndSpaces(this.phoneNumber);
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
        Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + str));
        this.activity.startActivity(localIntent);
        PopupWindowUtils.dialog.dismiss();
    }
}
