/*
 * Finishes the given CategoryActivity whenever the view it is attached to is clicked.
 */
package app.ui;

import android.view.View;

import com.spark.show.flash.cn.act.CategoryActivity;

public class CategoryCloseListener implements View.OnClickListener {

    public final CategoryActivity activity;

    public CategoryCloseListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
