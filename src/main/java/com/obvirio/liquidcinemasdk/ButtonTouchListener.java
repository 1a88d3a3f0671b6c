/*
 * Gives touch feedback for a TextView button: pressing paints the touched view's text in the theme
 * colour and gives button an orange outline, and lifting or cancelling restores white text and a
 * white outline.
 */
package com.obvirio.liquidcinemasdk;

import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.liquidcinemavr.arte360daydream.R;

final class ButtonTouchListener implements View.OnTouchListener
  {
    private InstructionsActivity activity;
    private TextView button;

    ButtonTouchListener(InstructionsActivity ctx, TextView text)
    {
      this.activity = ctx;
      this.button = text;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
      TextView tv;
      // 0, 1, 2 and 3 are the MotionEvent down, up, move and cancel actions; move changes nothing.
      switch (event.getAction()) {
      case 0:
        tv = (TextView)view;
        tv.setTextColor(ContextCompat.getColor(this.activity, R.color.theme_colour_app));
        this.button.setBackgroundResource(R.drawable.btn_round_stroke_orange);
        break;
      case 1:
      case 3:
        tv = (TextView)view;
        tv.setTextColor(ContextCompat.getColor(this.activity, R.color.white));
        this.button.setBackgroundResource(R.drawable.btn_round_stroke_white);
      case 2:
      }
      // Returning false leaves the event unconsumed, so the view's own click handling still runs.
      return false;
    }
  }
