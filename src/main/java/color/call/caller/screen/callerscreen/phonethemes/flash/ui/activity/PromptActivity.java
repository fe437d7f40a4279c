/*
 * Shows one of three permission prompts as a full-width panel at the bottom of the window. The
 * PROMPT_TYPE extra picks the title and message: 0 for overlay, 1 for notification and 2 for
 * disturb. Any other value, including a missing extra, closes the activity at once. For type 2,
 * Back is ignored, so the user cannot dismiss that prompt this way.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class PromptActivity extends AppCompatActivity {

    @BindView(R.id.tv_prompt_title)
    TextView mTvTitle;
    @BindView(R.id.tv_prompt_msg)
    TextView mTvMsg;

    private int promptType;

    @Override
    public void onBackPressed() {
        // Type 2 swallows Back; every other type closes normally.
        if (promptType != 2)
            super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        ButterKnife.bind(this);
        // Width matches the screen and height wraps the content, so the window sits as a strip at
        // the bottom.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        // A missing extra gives -1, which falls through to the default branch and finishes.
        promptType = getIntent().getIntExtra("PROMPT_TYPE", -1);
        switch (promptType) {
            case 0:
                mTvTitle.setText(R.string.prompt_permission_overlay_title);
                mTvMsg.setText(R.string.prompt_permission_overlay_msg);
                break;
            case 1:
                mTvTitle.setText(R.string.prompt_permission_notification_title);
                mTvMsg.setText(R.string.prompt_permission_notification_msg);
                break;
            case 2:
                mTvTitle.setText(R.string.prompt_permission_disturb_title);
                mTvMsg.setText(R.string.prompt_permission_disturb_msg);
                break;
            default:
                finish();
                break;
        }
    }
}
