/*
 * Shows text in a single shared Toast that is reused across calls, centred unless the gravity
 * argument is "2". It posts a delayed cancel after the given number of milliseconds. The previous
 * pending cancel is removed first, so an earlier timer cannot cut short newer text.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class CenterToast {
    /**
     * Created without a Looper, so it posts to the Looper of the thread that first initialises
     * this class.
     */
    private static Handler handler = new Handler();
    static Toast toast;
    private static Runnable cancelTask = new Runnable() {
        public void run() {
            toast.cancel();
        }
    };

    public static void showToastDefault(Context context, String txt, int duration) {
        showToast(context, txt, duration, "");
    }
    
    public static void showToastByIdDefault(Context context, int id, int duration) {
        showToast(context, context.getResources().getString(id), duration, "");
    }
    
    public static void showToastById(Context context, int id, int duration,String gravity) {
        showToast(context, context.getResources().getString(id), duration, gravity);
    }

    public static void showToast(Context context, String txt, int duration,String gravity) {
        handler.removeCallbacks(cancelTask);

        if (toast != null) {
            toast.setText(txt);
        } else {
            // Built once from the application context with LENGTH_SHORT; the duration argument can
            // only end it early through cancelTask.
            toast = Toast.makeText(context.getApplicationContext(), txt,
                    Toast.LENGTH_SHORT);
        }
        // Gravity is never reset on the shared toast: calling with "" and then with "2" leaves the
        // second message centred as well.
        if(!"2".equals(gravity)){
        	toast.setGravity(Gravity.CENTER, 0, 0);
        }
        handler.postDelayed(cancelTask, duration);
        toast.show();

    }
}
