/*
 * Shows a full-screen splash screen while assets are prepared, then opens PrivacyPolicyActivity.
 * InitTask copies bundled assets into the theme folder and makes sure a .nomedia file exists, on a
 * background thread, and measures how long that took. On the main thread it then delays navigation
 * so the splash lasts about three seconds in total. Next it loads the local data into themeData
 * and either requests the server's main json or resumes OkDownload tasks, depending on
 * MyApp.loaded. A newer server version is saved to disk and announced on EventBus. Failed requests
 * retry every five seconds while MyApp.started stays false. Back is ignored on this screen.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;
import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeCopier;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;

import com.common.lib.core.util.FileUtil;
import com.common.lib.core.util.ScreenUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {

    DataBean themeData;

    @Override
    public void onBackPressed() {

    }

    @Override
    final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    final void initPage(Bundle savedInstanceState) {
        ScreenUtil.setFullScreen(this);
        // Clearing started turns the retry loop on; retries continue only while it stays false.
        MyApp.started = false;

        new InitTask().execute();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ScreenUtil.setFullScreen(this);
    }

    // 下载服务端的main.json，失败时5秒后重试;
    private void requestMainJson() {
        OkGo.get(MyApp.serverUrl + "main")
                .execute(new StringCallback() {
                    @Override
                    public final void onSuccess(Response<String> response) {
                        String raw = response.body;
                        DataBean serverData = DataBean.parseFromJson(raw);
                        // Only a strictly newer version is saved. For example, server 5 against
                        // local 4 writes the file and posts the event, while 4 against 4 does
                        // nothing.
                        if (serverData.version > themeData.version) {
                            FileUtil.writeString(raw, new File(MyApp.themePath, "main"));
                            EventBus.getDefault().post(new MsgBean("COMPLETE_DOWNLOAD_MAIN_JSON", null));
                        }
                    }

                    @Override
                    public final void onError(Response<String> response) {
                        super.onError(response);

                        // Waits 5 * 1000 = 5000 ms, then retries through MyApp's main handler.
                        MyApp.mainHandler.postDelayed(() -> retryIfNotStarted(), 5 * 1000);
                    }

                    private void retryIfNotStarted() {
                        if (!MyApp.started) {
                            requestMainJson();
                        }
                    }
                });
    }

    /**
     * Uses raw, untyped AsyncTask generics, so the elapsed time comes back as Object and is cast
     * to Long in onPostExecute.
     */
    final class InitTask extends AsyncTask {
        private Long prepareNoMediaFolder() {
            long startTime = System.currentTimeMillis();
            try {
                File folder = new File(MyApp.themePath);

                ThemeCopier.copyAssets(SplashActivity.this);
                // A .nomedia file tells Android's media scanner to skip this folder's images,
                // video and audio.
                File noMedia = new File(folder, ".nomedia");
                if (!noMedia.exists())
                    noMedia.createNewFile();
            } catch (IOException e) {
                // An IOException is only printed; the elapsed time is still returned, so
                // navigation goes ahead.
                e.printStackTrace();
            }

            return System.currentTimeMillis() - startTime;
        }

        private void openPrivacyPolicy(SplashActivity activity) {
            activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return prepareNoMediaFolder();
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute(o);

            Long time = (Long) o;
            // For example, 1200 ms of preparation leaves a delay of 1800 ms; 3500 ms gives 0, so
            // navigation is not delayed further.
            long realDelay = Math.max(3000 - time, 0);
            // onPostExecute runs on the main thread, so this Handler posts to the main looper.
            Handler handler = new Handler();
            handler.postDelayed(() -> openPrivacyPolicy(SplashActivity.this), realDelay);

            // 获取本地json，根据服务端版本判断是否需要下载;
            // Must be set before requestMainJson, because onSuccess compares against it.
            themeData = DataBean.parseFromLocalJson();
            // Clearing the flag before the request means each true value triggers exactly one
            // server request.
            if (MyApp.loaded) {
                MyApp.loaded = false;
                requestMainJson();
            } else {
                OkDownload.getInstance().startAll();
            }
        }
    }
}
