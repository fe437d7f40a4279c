/*
 * Hosts a ViewPager with two pages, the theme list at index 0 and settings at index 1, under a
 * SmartTabLayout whose tabs are icons, not text. When the user has enabled the caller theme,
 * PhoneStateService is started as well. Tab views come from createCustomTabView, which picks an
 * icon by page position.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.service.PhoneStateService;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.fragment.MainSettingFragment;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.fragment.MainThemeFragment;

import com.base.lib.common.prefs.PrefsUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MainActivity extends BaseActivity {

    @BindView(R.id.vp_main)
    ViewPager mVpMain;
    @BindView(R.id.smart_tab)
    SmartTabLayout mTabLayout;

    @Override
    final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    final void initPage(Bundle savedInstanceState) {
        // 如果勾选了Caller主题，启动来电秀服务；
        if (PrefsUtils.getBoolean(this, "ENABLE_CALLER_THEME", false)) {
            PhoneStateService.start(this);
        }

        // 初始化导航栏;
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add("", MainThemeFragment.class)
                .add("", MainSettingFragment.class)
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        mVpMain.setAdapter(adapter);
        mVpMain.setCurrentItem(0);
        // The custom tab factory has to be set before setViewPager, because setViewPager builds
        // the tab views.
        mTabLayout.setCustomTabView(this::createCustomTabView);
        mTabLayout.setViewPager(mVpMain);
    }

    /**
     * Page titles are empty strings, so each tab shows only its image. Position 0 gets the theme
     * icon and position 1 the settings icon; any other position would get no image.
     */
    private View createCustomTabView(ViewGroup container, int position, PagerAdapter adapter) {
        ImageView view = (ImageView) getLayoutInflater().inflate(R.layout.layout_custom_tab, container, false);
        switch (position) {
            case 0:
                view.setImageResource(R.drawable.toggle_tab_theme);
                break;
            case 1:
                view.setImageResource(R.drawable.toggle_tab_setting);
                break;
        }
        return view;
    }
}
