package app.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.spark.show.flash.cn.act.MainActivity;

/**
 * A drawer listener that slides the main content horizontally with the
 * drawer's opening progress, keeping both views at a vertical scale of 1.0.
 *
 * @see MainActivity
 */
public class MainDrawerListener implements DrawerLayout.DrawerListener {

    public final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Both scales stay fixed at 1.0. Only the horizontal translation changes.
        float drawerScale = 1.0f;
        float mainScale = 1.0f;
        // Negative offset. A 300 px drawer at slideOffset 0.5 moves the content by -150 px.
        float xoffset = -drawerView.getMeasuredWidth() * slideOffset;
        // Child 0 of the drawer layout must be the main content view.
        View mainContent = activity.drawerLayout.getChildAt(0);
        drawerView.setScaleY(drawerScale);
        mainContent.setScaleY(mainScale);
        mainContent.setTranslationX(xoffset);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }
}
