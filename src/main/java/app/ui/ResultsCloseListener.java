/*
 * Finishes the ResultsActivity passed to the constructor when the view it is attached to is
 * clicked.
 */
package app.ui;

import android.view.View;

import com.spark.show.flash.cn.act.ResultsActivity;

public class ResultsCloseListener implements View.OnClickListener {
    public final ResultsActivity activity;

    public ResultsCloseListener(ResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
