/*
 * Collects a contact and a feedback message and reports them as one event. Both fields share this
 * activity as their text watcher, and onTextChanged enables the submit button only while both
 * fields hold text. Submitting shows a success toast, sends the report and closes the screen. The
 * back button closes it without sending anything.
 */
package com.spark.show.flash.cn.act;

import app.device.DeviceUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.ui.BaseAdActivity;

import com.spark.show.flash.cn.R;

public class FeedbackActivity extends BaseAdActivity implements TextWatcher {
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_feedback);
        // Registered for tv_submit, which can only be clicked once onTextChanged has enabled it.
        this.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact and the content are reported together as "contact: content", under
                // the event name "feedback".
                Toast.makeText(FeedbackActivity.this, R.string.feedback_success_tips, Toast.LENGTH_LONG).show();
                DeviceUtils.reportFlurryEvent("feedback", ((EditText)findViewOrNull(R.id.et_contact)).getText().toString() + ": " + ((EditText)findViewOrNull(R.id.et_content)).getText().toString());
                finish();
            }
        }, R.id.tv_submit);
        ((EditText)findViewOrNull(R.id.et_contact)).addTextChangedListener(this);
        ((EditText)findViewOrNull(R.id.et_content)).addTextChangedListener(this);
        // Submit starts disabled because both fields start empty.
        findViewById(R.id.tv_submit).setEnabled(false);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewOrNull(R.id.tv_title)).setText(R.string.feedback);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, a contact with an empty message keeps submit disabled. Typing one character
        // into the message enables it.
        if (((EditText)findViewOrNull(R.id.et_contact)).getText().length() > 0 && ((EditText)findViewOrNull(R.id.et_content)).getText().length() > 0) {
            findViewById(R.id.tv_submit).setEnabled(true);
        } else {
            findViewById(R.id.tv_submit).setEnabled(false);
        }
    }
}
