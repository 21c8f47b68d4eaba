/*
 * Base for pages in the charging pager. The constructor inflates layoutId into a root view with no
 * parent, using the AdController's context. Unless loading is delayed, it also hooks attach and
 * detach through AttachListener and posts a DelayedStart, which calls the subclass's refresh and
 * then marks the page selected. The activity is held through a WeakReference.
 */
package app.ui.charging;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ad.task.AppExecutor;
import app.ads.control.AdController;

import java.lang.ref.WeakReference;

public abstract class BasePage {
    public ViewGroup rootView;

    public boolean scheduled;
    public boolean visible = false;
    public boolean selected;

    public int layoutId;
    public WeakReference<Activity> activityRef;

    public BasePage(Activity activity, int layoutId, boolean delayLoading) {
        activityRef = new WeakReference<>(activity);
        this.layoutId = layoutId;

        LayoutInflater inflater = (LayoutInflater) AdController.getInstance().context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(layoutId, null);

        // In a new object scheduled is still false here; DelayedStart clears it again after
        // refresh has run.
        if (delayLoading == false && scheduled == false) {
            rootView.addOnAttachStateChangeListener(new AttachListener(this));
            scheduled = true;
            // Even with zero delay, refresh runs only after the whole constructor chain returns,
            // so subclass field initializers such as ChargingPage's primary are already set.
            AppExecutor.postToMainDelayed(0, new DelayedStart(this));
        }
    }

    public abstract void refresh();

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public View findViewOrNull(int id) {
        View view = rootView.findViewById(id);
        return (view != null) ? view : null;
    }

    public void onSelectedChanged(boolean pageSel) {}

    public void onAttached() {}

    public void onDetached() {}

    public void onResume() {}

    public void onShow() {}

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
