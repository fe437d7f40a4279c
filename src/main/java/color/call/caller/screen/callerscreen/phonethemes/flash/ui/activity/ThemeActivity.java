/*
 * Shows a swipeable pager of call-screen themes, taken from one of three sources: all stored DIY
 * themes, a single DIY theme passed in, or the bundled themes parsed from local JSON. Position,
 * DIY flag and passed theme come from the saved state when there is one, otherwise from the
 * intent, and are written back in onSaveInstanceState. The current theme is announced over
 * EventBus as "VIEW_PAGER_SELECTED" once after setup and again whenever the pager settles on a
 * different page. Pause and resume post music messages for that theme. A single DIY theme with no
 * media opens the album picker, whose result updates, saves and re-announces the theme, or closes
 * the screen if it is still empty.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.ViewPagerThemeLargeAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.AdUnitIds;

import com.google.android.gms.ads.InterstitialAd;
import com.base.lib.core.ads.InterstitialCallback;
import com.base.lib.core.ads.InterstitialLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Request code for the album picker; onActivityResult handles only this code and passes any
     * other to super.
     */
    private static final int REQUEST_CODE_CHOOSE = 2000;

    @BindView(R.id.vp_theme)
    ViewPager mVpTheme;

    /**
     * Null until the loader callback delivers an ad, so showInterstitialAd must check it first.
     */
    InterstitialAd interstitialAd;

    private List<ThemeBean> themeList;
    private ViewPagerThemeLargeAdapter adapter;
    /**
     * Index into themeList. It changes only when the pager comes to rest on another page, and
     * getCurrentTheme and onActivityResult read it.
     */
    private int currentItemPos;
    /**
     * The single theme passed in. It is saved with the state so that single-theme mode survives
     * recreation.
     */
    private ThemeBean themeBean;
    private boolean fromDiy;

    private void postThemeSelected() {
        EventBus.getDefault().post(new MsgBean("VIEW_PAGER_SELECTED", getCurrentTheme()));
    }

    @Override
    final int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    final void initPage(Bundle savedInstanceState) {
        // Local copy, shadowing the field, so each branch below can assign it before it is stored.
        ThemeBean themeBean;
        if (savedInstanceState == null) {
            currentItemPos = getIntent().getIntExtra("CURRENT_ITEM_POS", 0);
            fromDiy = getIntent().getBooleanExtra("IS_FROM_DIY", false);
            themeBean = getIntent().getParcelableExtra(ThemeBean.TAG);
        } else {
            currentItemPos = savedInstanceState.getInt("CURRENT_ITEM_POS");
            fromDiy = savedInstanceState.getBoolean("IS_FROM_DIY");
            themeBean = savedInstanceState.getParcelable(ThemeBean.TAG);
        }

        this.themeBean = themeBean;

        if (fromDiy) {
            if (themeBean == null) {
                // DIY with no single theme shows every stored DIY theme. Each one is given the
                // micro list from the local JSON, which is parsed again on every pass of the loop.
                themeList = DaoAccess.listDiyThemes();
                for (ThemeBean curTheme : themeList) {
                    curTheme.disposeData(DataBean.parseFromLocalJson().microList);
                }
            } else {
                // A one-element list makes the pager show only the passed theme.
                themeList = new ArrayList<>();
                themeList.add(themeBean);
            }
        } else {
            DataBean taggedData;
            taggedData = DataBean.parseFromLocalJson();
            // disposeData runs before themeList is read, so the adapter gets prepared themes.
            taggedData.disposeData();
            themeList = taggedData.themeList;
        }

        adapter = new ViewPagerThemeLargeAdapter(themeList);
        mVpTheme.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive.
        mVpTheme.setOffscreenPageLimit(2);
        mVpTheme.setCurrentItem(currentItemPos);
        mVpTheme.addOnPageChangeListener(this);

        if (fromDiy && themeBean != null) {
            // With only one page there is nothing to swipe to, so the overscroll effect is turned
            // off.
            mVpTheme.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Deferred to the view's message queue, so the first announcement comes after setup has
        // finished.
        mVpTheme.post(this::postThemeSelected);

        // A DIY theme without media asks the user to pick one first
        if (fromDiy && themeBean != null && TextUtils.isEmpty(themeBean.mediaPath)) {
            startActivityForResult(new Intent(ThemeActivity.this, AlbumActivity.class), REQUEST_CODE_CHOOSE);
        }
        InterstitialLoader.load(this, AdUnitIds.AD_UNIT_1, new InterstitialCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Replaces any earlier ad, so the most recently loaded one is shown.
                ThemeActivity.this.interstitialAd =interstitialAd;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts only once scrolling has fully stopped. Comparing with currentItemPos drops a swipe
        // that returns to the same page: from page 0 to 1 and back to 0 before idle posts nothing.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int currentItem = mVpTheme.getCurrentItem();
            if (currentItemPos != currentItem) {
                currentItemPos = currentItem;
                EventBus.getDefault().post(new MsgBean("VIEW_PAGER_SELECTED", themeList.get(currentItemPos)));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE && fromDiy) {
            // The theme at currentItemPos receives the picked media.
            ThemeBean currentTheme = themeList.get(currentItemPos);

            if (data != null && data.hasExtra("MEDIA_PATH")) {
                String mediaPath = data.getStringExtra("MEDIA_PATH");
                if (!TextUtils.isEmpty(mediaPath)) {
                    // Thumbnail and media both take the picked path. The theme is then persisted
                    // and two events let listeners refresh the selection and reload the resource.
                    currentTheme.thumbPath = mediaPath;
                    currentTheme.mediaPath = mediaPath;
                    DaoAccess.saveTheme(currentTheme);
                    EventBus.getDefault().post(new MsgBean("VIEW_PAGER_SELECTED", currentTheme));
                    EventBus.getDefault().post(new MsgBean("CHANGE_THEME_RESOURCE", currentTheme));
                }
            } else {
                // Picker closed without a result while the theme still has no media, so the screen
                // has nothing to show and finishes.
                if (TextUtils.isEmpty(currentTheme.mediaPath)) {
                    finish();
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns null instead of throwing on any failure, such as an empty list or an index out of
     * range. Callers in onPause and onResume may therefore post a null theme.
     */
    public final ThemeBean getCurrentTheme() {
        try {
            return themeList.get(currentItemPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().post(new MsgBean("PAUSE_MUSIC", getCurrentTheme()));
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().post(new MsgBean("RESUME_MUSIC", getCurrentTheme()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match those read in initPage.
        outState.putInt("CURRENT_ITEM_POS", currentItemPos);
        outState.putBoolean("IS_FROM_DIY", fromDiy);
        outState.putParcelable(ThemeBean.TAG, themeBean);
    }

    public final void showInterstitialAd() {
        // Shows only an ad that has arrived and finished loading; otherwise the call does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
