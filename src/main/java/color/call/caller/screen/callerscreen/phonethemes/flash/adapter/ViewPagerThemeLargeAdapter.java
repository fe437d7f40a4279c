/*
 * Supplies one LargeThemeView page per theme in the list given at construction. hydrate inflates
 * and binds a page, populate attaches it to the container, and destroy detaches it.
 * isViewFromObject matches by identity because the page view itself serves as the item.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme.LargeThemeView;

import com.qmuiteam.qmui.widget.QMUIPagerAdapter;

import java.util.List;

public class ViewPagerThemeLargeAdapter extends QMUIPagerAdapter {

    private List<ThemeBean> themes;

    public ViewPagerThemeLargeAdapter(@NonNull List<ThemeBean> themes) {
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object hydrate(ViewGroup container, int position) {
        ThemeBean themeBean = themes.get(position);
        // Inflated with no parent, so populate is what adds it to the container; the position is
        // passed along with the theme.
        LargeThemeView themeView = (LargeThemeView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_theme_large, null);

        themeView.bindThemeAtIndex(themeBean, position);
        return themeView;
    }

    @Override
    public void populate(ViewGroup container, Object item, int position) {
        container.addView((View) item);
    }

    @Override
    public void destroy(ViewGroup container, int position, Object item) {
        container.removeView((View) item);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
