/*
 * Base for the app's fragments: onCreateView inflates the layout named by getLayoutId without
 * attaching it to the container, then onViewCreated calls loadData before initView, so subclasses
 * fill their data fields before building views from them.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract void loadData();

    public abstract void initView();

    public abstract int getLayoutId();

    /**
     * Works only after onCreateView has returned, since getView() is null before then; the found
     * view is cast to whatever type the caller assigns it to.
     */
    public final <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        initView();
    }

}
