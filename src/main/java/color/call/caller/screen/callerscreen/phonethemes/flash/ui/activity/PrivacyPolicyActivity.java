package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

/**
 * Shows the privacy policy; agreeing leads to MainActivity, reusing it when it is already open.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    final int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    final void initPage(Bundle savedInstanceState) {
        findViewById(R.id.tv_agree).setOnClickListener(view -> {
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }
}
