/*
 * Base for fragments: inflates the layout a subclass names, binds its views with ButterKnife, runs
 * initViews, then registers the fragment on EventBus. onDestroyView unbinds the views and
 * unregisters, so each register is matched by one unregister per view lifetime.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    abstract int getLayoutId();

    abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle state) {
        View view = inflater.inflate(getLayoutId(), group, false);
        this.unbinder = ButterKnife.bind(this, view);

        // Runs after binding, so subclasses can use their bound views here.
        initViews();

        // Registration comes last, so subscriber methods that touch views only receive events once
        // the views are bound.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }
}
