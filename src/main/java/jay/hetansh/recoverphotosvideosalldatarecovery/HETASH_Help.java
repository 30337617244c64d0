package jay.hetansh.recoverphotosvideosalldatarecovery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util.HETASH_AppConstant;

/**
 * Shared helpers of the screens. Sizes are given for a 1080x1920 design and scaled to the screen,
 * as the adapters do.
 */
public class HETASH_Help {

    /**
     * The video the player opens; the video grid sets it just before starting the player.
     */
    public static String mVideoPath;

    public static void showLog(String msg) {
        Log.d("HETASH", String.valueOf(msg));
    }

    /**
     * Full screen: window flags only, so it may be called after setContentView.
     */
    public static void FS(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static ProgressDialog setPD(Context context, String msg, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * The app's own folder on external storage; restored files go below it.
     */
    public static String getFolderPath(Context context) {
        return HETASH_AppConstant.FOLDER_PATH;
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * Width from the design's 1080 and height from its 1920; with square, the height scales
     * with the width too.
     */
    public static void setSize(View view, int width, int height, boolean square) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w(width);
        params.height = square ? w(height) : h(height);
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom, boolean square) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(w(left), square ? w(top) : h(top), w(right), square ? w(bottom) : h(bottom));
        view.setLayoutParams(params);
    }

    public static int w(int width) {
        return Resources.getSystem().getDisplayMetrics().widthPixels * width / 1080;
    }

    static int h(int height) {
        return Resources.getSystem().getDisplayMetrics().heightPixels * height / 1920;
    }

    /**
     * Starts the screen in a new task, since adapters may hold the application context.
     */
    public static void nextwithnew(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void GONE(View view) {
        view.setVisibility(View.GONE);
    }

    public static void VISIBLE(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String getDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
