/*
 * Lets the user pick the country calling code for mobile numbers, either Chinese mainland (+86) or
 * Malaysia (+60). setupViews reads the saved code through SharedUtil and marks the matching button
 * with a check drawable. Tapping either button saves its code, moves the mark and closes the
 * screen.
 */
package com.norvarel.drataren.attendance.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norvarel.drataren.attendance.R;
import com.drataren.core.util.SharedUtil;

public class MobileNumberSelection extends AppCompatActivity implements View.OnClickListener {

    public ImageView finishImage;
    public Button chineseMainlandButton;
    public Button malaysiaButton;

    public Drawable selectedDrawable;

    public void setupViews() {
        finishImage = findViewById(R.id.iv_finis);
        finishImage.setOnClickListener(this);
        chineseMainlandButton = findViewById(R.id.chineseMainland);
        chineseMainlandButton.setOnClickListener(this);
        malaysiaButton = findViewById(R.id.malaysia);
        malaysiaButton.setOnClickListener(this);

        selectedDrawable = getResources().getDrawable(R.drawable.ic_selected);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set once here to
        // its minimum size.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight()); // 设置边界

        // An empty value means nothing has been saved yet and is treated like +86. Any other
        // unknown code leaves both buttons unmarked.
        String countryCode = SharedUtil.read("mobile_Number_Selection", "");

        switch (countryCode) {
            case "+86":
            case "":   // default
                chineseMainlandButton.setCompoundDrawables(null, null, selectedDrawable, null);
                break;
            case "+60":
                malaysiaButton.setCompoundDrawables(null, null, selectedDrawable, null);
                break;
        }
    }

    public int getLayoutId() {
        return R.layout.activity_mobile_number_selection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutId());
        setupViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon saves nothing, but it still falls through to finish below.
            case R.id.iv_finis:
                break;
            case R.id.chineseMainland:
                SharedUtil.save("mobile_Number_Selection", "+86");
                malaysiaButton.setCompoundDrawables(null, null, null, null);
                chineseMainlandButton.setCompoundDrawables(null, null, selectedDrawable, null);
                break;
            case R.id.malaysia:
                SharedUtil.save("mobile_Number_Selection", "+60");
                chineseMainlandButton.setCompoundDrawables(null, null, null, null);
                malaysiaButton.setCompoundDrawables(null, null, selectedDrawable, null);
                break;
            // Clicks from any other view return early, so only the three handled views close the
            // activity.
            default:
                return;
        }
        this.finish();
    }
}
