/*
 * Shows a static notice screen: onCreate inflates the layout and calls init, which sets the title
 * and hides the header's message area. The only interaction is the back control, whose click
 * finishes the activity.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;

/**
 * 注册须知
 */
public class RegisterNoteActivity extends BaseActivity {

    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_note);
        init();
    }

    @Override
    public void init() {
        title_head_text.setText(R.string.register_note_title);
        // INVISIBLE rather than GONE keeps the space this view takes in the header, so the title
        // does not shift.
        relative_message.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadData() {
    }

    /**
     * Bound through the click attribute of the back control's injection; any view routed here
     * closes the screen.
     */
    public void onclick(View view) {
        finish();
    }
}
