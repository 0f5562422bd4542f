/*
 * Shows a two-button prompt whose wording and button actions depend on a view id stored in static
 * state. Callers set that id, and the optional HTTP flag, before the activity starts. Both values
 * persist across launches until they are set again. Each button passes the same view id to
 * Control, which decides what the choice does.
 */
package com.meldatix.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meldatix.control.Control;
import com.meldatix.flight.R;

public class DoubleDialog extends Activity {

    public static final String TAG = "DoubleDialog";

    TextView dialog_title_text, dialog_message_text;

    static String message;
    
    /**
     * Static, so its value must be set before the activity is created. Id 0 shows the
     * replay-or-activate prompt and id 1 shows the reward prompt; any other value keeps the
     * layout's default text.
     */
    private static int viewId;
    
    public static void setViewId(int id) {
		viewId = id;
	}

	public static int getViewId() {
		return viewId;
	}
    
    public static void setMessage(String str) {
        message = str;
    }

    public static String getMessage() {
        return message;
    }

    /**
     * When true, onCreate also sends a count report through Control.openHttp. The flag stays set
     * for later launches until it is cleared.
     */
    static boolean isHttp = false;

    public static void setHttp(boolean http) {
        isHttp = http;
    }

    public static boolean getHttp() {
        return isHttp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.double_portrait_dialog);

        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_message_text = findViewById(R.id.dialog_message_text);

        Button btn_left = findViewById(R.id.btn_left);
        Button btn_right = findViewById(R.id.btn_right);

        dialog_title_text.setText("提示");
        
        switch(getViewId()){
        case 0:
            dialog_message_text.setText("点击 “再次挑战” 继续试玩飞行, 点击 “激活游戏” 挑战极限飞行记录.");
            btn_left.setText("再次挑战");
            btn_right.setText("激活游戏");
            break;
        case 1:
            dialog_message_text.setText("领取奖励, 每日登陆游戏可免费领取500-1000金币.");
            btn_left.setText("确定");
            btn_right.setText("取消");
            break;
        }

        btn_left.setOnClickListener(handler);
        btn_right.setOnClickListener(handler);

        if (getHttp()) {
            Control.openHttp(this, 6, Control.sendCountShow(Control.gameid, Control.exchid, Control.imei, "next"));
        }
    }

    View.OnClickListener handler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_left:
                // The left and right buttons go to different Control methods. Both get the same
                // view id, so each method can tell which prompt was answered.
                Control.btnLeft(getViewId());
                finish();
                break;
            case R.id.btn_right:
                Control.payBtnRight(getViewId());
                finish();
                break;
            }
        }
    };

}
