/*
 * Shows the terms screen until the user accepts. If the stored terms id is already "yes", it opens
 * MainScreen and finishes; otherwise it shows the terms text in an asset font with a clickable
 * privacy link. The Yes button stores "yes" before moving on, so later launches skip the terms.
 * Back presses are ignored, so accepting is the only way forward.
 */
package com.brarotia.youcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarotia.youcamera.Utility.Utility;

public class TermOfServices extends Activity {

    private TextView txt_title, txt_one, txt_two, txt_three, txt_four, txt_five, txt_six, txt_seven, txt_eight;
    private Button btn_yes;
    private Typeface font;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.term_policy);
        String str_terms = Utility.getTermID(this);
        // A null id, or any value other than "yes" in any letter case, keeps the user on the
        // terms.
        if (str_terms != null && str_terms.equalsIgnoreCase("yes")) {
            Intent int_phone = new Intent(TermOfServices.this,MainScreen.class);
            startActivity(int_phone);
            // finish() does not end onCreate, so the rest of it still runs and wires the views.
            finish();
        }
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f3.otf");
        txt_title = (TextView) findViewById(R.id.text_title);
        txt_one = (TextView) findViewById(R.id.text_one);
        txt_two = (TextView) findViewById(R.id.text_two);
        txt_three = (TextView) findViewById(R.id.text_three);
        txt_four = (TextView) findViewById(R.id.text_four);
        txt_five = (TextView) findViewById(R.id.text_five);
        txt_six = (TextView) findViewById(R.id.text_six);
        txt_seven = (TextView) findViewById(R.id.text_seven);
        txt_eight = (TextView) findViewById(R.id.text_eight);
        btn_yes = (Button) findViewById(R.id.btn_yes);

        txt_title.setTypeface(font);
        txt_one.setTypeface(font);
        txt_two.setTypeface(font);
        txt_three.setTypeface(font);
        txt_four.setTypeface(font);
        txt_five.setTypeface(font);
        txt_six.setTypeface(font);
        txt_seven.setTypeface(font);
        txt_eight.setTypeface(font);

        btn_yes.setTypeface(font);

        //Hyper link
        txt_eight.setClickable(true);
        // Without LinkMovementMethod, the anchor parsed by Html.fromHtml would show but not
        // respond to taps.
        txt_eight.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://policy-site.example'> Privacy Policy </a>";
        txt_eight.setText(Html.fromHtml(text));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before navigating, so the check in onCreate forwards straight to
                // MainScreen on the next launch.
                Utility.setTermsId(TermOfServices.this, "yes");
                Intent int_phone = new Intent(TermOfServices.this,MainScreen.class);
                startActivity(int_phone);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled until the terms are accepted.
    }
}
