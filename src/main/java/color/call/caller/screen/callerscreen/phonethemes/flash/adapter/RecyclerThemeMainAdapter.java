/*
 * Feeds the home grid: a synthetic DIY tile at position 0, followed by the themes from a DataBean,
 * with the list built by buildThemeList. Clicking a theme stores an Intent for the theme screen in
 * pendingIntent. That Intent is either started at once or after an interstitial, whose onAdClosed
 * callback starts it. launchPendingIntent clears it so it fires at most once. The DIY tile
 * previews the in-use DIY theme, or else the one last picked, reading settings and the DAO on each
 * bind.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.AdUnitIds;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.DiyActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ThemeActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme.ThemeView;

import com.base.lib.core.ads.InterstitialCallback;
import com.base.lib.core.ads.InterstitialLoader;
import com.base.lib.common.analytics.EventLogger;
import com.base.lib.common.prefs.PrefsUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class RecyclerThemeMainAdapter extends RecyclerBaseThemeAdapter {

    /**
     * Counts theme openings to space out interstitials; onThemeClick shows how the -1 start plays
     * out.
     */
    private int clickCount = -1;
    private InterstitialAd interstitialAd;
    private Intent pendingIntent;
    private Context context;

    public RecyclerThemeMainAdapter(Context context, @NonNull DataBean dataBean) {
        // The base gets no list; mData is assigned directly from buildThemeList below.
        super(null);
        addItemType(0, R.layout.recycler_item_add_main);
        addItemType(1, R.layout.recycler_item_theme_main);
        mData = buildThemeList(dataBean);
        this.context = context;
        // The ad is requested once per adapter; interstitialAd stays null until onAdLoaded, and
        // clicks before then open themes without an ad.
        InterstitialLoader.load(this.context, AdUnitIds.AD_UNIT_1, new InterstitialCallback() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                launchPendingIntent();
            }

            @Override
            public final void onAdLoaded(InterstitialAd interstitialAd) {
                RecyclerThemeMainAdapter.this.interstitialAd = interstitialAd;
            }
        });
    }

    @Override
    final void bindTheme(BaseViewHolder holder, ThemeBean themeBean) {
        holder.setGone(R.id.iv_new, themeBean.isNew);
        holder.setText(R.id.tv_title, themeBean.getThemeName(context));
        holder.itemView.setOnClickListener(v -> onThemeClick(holder, themeBean, v));
    }

    @Override
    final void bindEmptyItem(BaseViewHolder holder) {
        String chosenThemeId = ThemeSettings.getChosenTheme(context);
        boolean showAddLayout;
        // When the in-use theme is not a DIY one, the tile shows the DIY theme stored under
        // LATEST_DIY_THEME_CHOSEN_NAME as a still preview; with none found, the preview hides and
        // the add icon shows.
        if (TextUtils.isEmpty(chosenThemeId) || !chosenThemeId.startsWith("diy_")) {
            ThemeBean chosenDiyTheme = DaoAccess.findThemeById(PrefsUtils.getString(context, "LATEST_DIY_THEME_CHOSEN_NAME", ""));
            bindThemeView(holder, chosenDiyTheme, false);
            showAddLayout = chosenDiyTheme == null;
            holder.setGone(R.id.iv_add, chosenDiyTheme == null);
            holder.setGone(R.id.iv_chosen, false);
            holder.setGone(R.id.iv_add_subscript, false);
        } else {
            // The in-use theme is a DIY one, so its preview plays, and the chosen mark and
            // subscript show instead of the add icon.
            ThemeBean chosenDiyTheme = DaoAccess.findThemeById(chosenThemeId);
            bindThemeView(holder, chosenDiyTheme, true);
            showAddLayout = true;
            holder.setGone(R.id.iv_add, false);
            holder.setGone(R.id.iv_chosen, true);
            holder.setGone(R.id.iv_add_subscript, true);
        }
        holder.setGone(R.id.layout_add_diy_theme, showAddLayout);
        holder.itemView.setOnClickListener(this::onDiyButtonClick);
    }

    private static void bindThemeView(BaseViewHolder holder, ThemeBean chosenDiyTheme, boolean isUsed) {
        ThemeView themeView = holder.getView(R.id.theme_view);
        if (chosenDiyTheme == null) {
            themeView.setVisibility(View.GONE);
        } else {
            chosenDiyTheme.redisposeData();
            themeView.setVisibility(View.VISIBLE);
            themeView.setThemeBean(chosenDiyTheme);
            themeView.hidePerson();
            // Only the in-use theme animates and plays sound; otherwise the accept view is reset
            // and media stopped, so a view reused from a playing tile goes quiet.
            if (isUsed) {
                themeView.startLottieAccept();
                themeView.playMedia();
            } else {
                themeView.resetAcceptView();
                themeView.stopMedia();
            }
        }
    }

    public static List<ThemeBean> buildThemeList(DataBean dataBean) {
        List<ThemeBean> themeList = new ArrayList<>();
        // The tile entry has item type 0 and id ThemeBean.TAG, and it is added even when dataBean
        // is null, so the list always has at least one entry.
        ThemeBean diyThemeItem = new ThemeBean();
        diyThemeItem.id = ThemeBean.TAG;
        diyThemeItem.itemType = 0;
        themeList.add(diyThemeItem);
        if (dataBean != null) {
            themeList.addAll(dataBean.themeList);
        }
        return themeList;
    }

    private void onDiyButtonClick(View view) {
        context.startActivity(new Intent(context, DiyActivity.class));
        EventLogger.logEvent(context, "click_open_theme", "enter_diy_page");
    }

    private void onThemeClick(BaseViewHolder holder, ThemeBean themeBean, View view) {
        pendingIntent = new Intent(context, ThemeActivity.class);
        // Minus one skips the tile, so theme positions sent to the theme screen count from 0.
        pendingIntent.putExtra("CURRENT_ITEM_POS", getDataPosition(holder) - 1);

        // On every third opening an interstitial is shown first; the theme opens once it is closed
        if (clickCount % 3 == 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                clickCount++;
            } else {
                launchPendingIntent();
            }
        } else {
            clickCount++;
            launchPendingIntent();
        }

        EventLogger.logEvent(context, "click_open_theme", themeBean.id);
    }

    private void launchPendingIntent() {
        // The null check and reset keep a second ad close, or a close with no click waiting, from
        // starting anything.
        if (pendingIntent != null) {
            context.startActivity(pendingIntent);
            pendingIntent = null;
        }
    }
}
