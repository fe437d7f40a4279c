/*
 * Base for the app's screens. onCreate sets the subclass layout, makes the window background
 * transparent, binds views and makes the status bar translucent, and only then calls initPage, so
 * subclasses can use bound views there. Pause and resume are also reported to the analytics agent.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    abstract int getLayoutId();

    abstract void initPage(Bundle savedInstanceState);

    @OnClick({R.id.iv_back, R.id.tv_back})
    @Optional
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ButterKnife.bind(this);

        QMUIStatusBarHelper.translucent(this);

        initPage(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

}
