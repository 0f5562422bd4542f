/*
 * Shows a billing result with a single OK button and reports that result to Control when the
 * button is pressed. The title, message, billing id and result code are static fields, so callers
 * must set all four before the activity starts. Values left from an earlier launch are reused
 * otherwise. The back key reports a cancel instead of the stored result.
 */
package com.meldatix.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meldatix.control.Control;
import com.meldatix.flight.R;
import com.meldatix.modle.Debug;

/**
 * 计费结果
 * */
public class SingleDialog extends Activity {

    public static final String TAG = "SingleDialog";

    static private String text_title;
    static private String text_message;
    static private int billingId;
    /**
     * Compared against success (1) and failure (-1). Any other value is treated as a cancel when
     * OK is pressed.
     */
    static private int isResult;
    static private int success = 1;
    static private int failure = -1;

    TextView dialog_title_text, dialog_message_text;

    public static void setTitle(String title) {
        text_title = title;
    }

    public static void setMessage(String message) {
        text_message = message;
    }

    public static void setBillingId(int id) {
        billingId = id;
    }

    public static void setBillingResult(int result) {
        isResult = result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_portrait_dialog);

        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_message_text = findViewById(R.id.dialog_message_text);

        dialog_title_text.setText(text_title);
        dialog_message_text.setText(text_message);

        Button btn_ok = findViewById(R.id.ok);

        btn_ok.setOnClickListener(handler);
    }

    View.OnClickListener handler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ok:
                Debug.Log_e(TAG, "OnClickListener", "billingId = " + billingId + ", isResult = " + isResult);
                // A negative billing id closes the dialog without reporting anything.
                if (billingId >= 0) {
                    if (isResult == success) {
                        // With billingId 3 and isResult 1, this calls paySuccess(3). With isResult
                        // -1 it would call payFailure(3).
                        Control.paySuccess(billingId);
                        Debug.Log_e(TAG, "OnClickListener", "计费成功");
                    } else if (isResult == failure) {
                        Control.payFailure(billingId);
                        Debug.Log_e(TAG, "OnClickListener", "计费失败");
                    } else {
                        // The cancel path uses Control's current billing id, not the stored
                        // billingId.
                        Control.payCancel(Control.getBillingId());
                    }
                }
                finish();
                break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always reports a cancel, whatever result was stored, and the default handling
            // then closes the dialog.
            Control.payCancel(Control.getBillingId());
        }
        return super.onKeyDown(keyCode, event);
    }
}
