/*
 * onCreate binds every view and hands each listener object the activity itself. The
 * package-visible static helpers give code outside the class access to the private keyboard and
 * box updates and to the OK button. Entry moves from updateDigits to updateSoftInput to
 * presenter.validateToken. The presenter answers through one of the three show methods. The
 * presenter lives from the end of onCreate until onDestroy.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvirio.liquidcinemasdk.Injection;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.UserProfile;
import com.liquidcinemavr.arte360daydream.R;

/**
 * Team login by a six-digit code: the code is typed into a hidden field and drawn one digit per
 * box; a complete code is sent to the presenter, which reports one of three outcomes.
 */
public class SixDigitTokenActivity extends AppCompatActivity implements SixDigitTokenContract.View {

    /**
     * Both updateSoftInput and updateDigits use this to decide when a code is complete, but
     * digitViews is built with six boxes on its own, so the two have to agree.
     */
    private static final int TOKEN_LENGTH = 6;

    private SixDigitTokenContract.Presenter presenter;
    private EditText tokenInput;
    private TextView[] digitViews;
    private TextView okButton;
    private TextView messageView;
    private TextView retryButton;
    private TextView switchAccountButton;
    private TextView resendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_six_digit_token);

        tokenInput = findViewById(R.id.et_token);
        // Box i shows character i of the field, so the array order is the on-screen order.
        digitViews = new TextView[]{
                findViewById(R.id.tv_token_digit_1), findViewById(R.id.tv_token_digit_2),
                findViewById(R.id.tv_token_digit_3), findViewById(R.id.tv_token_digit_4),
                findViewById(R.id.tv_token_digit_5), findViewById(R.id.tv_token_digit_6)};
        okButton = findViewById(R.id.tv_token_ok);
        messageView = findViewById(R.id.tv_token_message);
        retryButton = findViewById(R.id.tv_token_retry);
        switchAccountButton = findViewById(R.id.tv_token_switch_account);
        resendButton = findViewById(R.id.tv_token_resend);

        tokenInput.addTextChangedListener(new TokenTextWatcher(this));
        findViewById(R.id.ll_token_digits).setOnClickListener(new NextClickListener(this));
        okButton.setOnClickListener(new ConfirmClickListener(this));
        okButton.setOnTouchListener(new TokenButtonTouchListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));
        switchAccountButton.setOnClickListener(new SwitchAccountClickListener(this));
        resendButton.setOnClickListener(new ResendClickListener(this));
        findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));

        // The application context is passed as the Context, while the activity is passed only as
        // the view.
        presenter = new SixDigitTokenPresenter(Injection.INSTANCE.provideUserProfileRepository(this),
                this, getApplicationContext());
        // Subscribe runs only after every view and listener is bound, because the show methods
        // write to those views.
        presenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        // Pending work is cancelled before the presenter unsubscribes and before the activity is
        // torn down.
        presenter.cancelWork();
        presenter.unsubscribe();
        super.onDestroy();
    }

    static void updateSoftInputOf(SixDigitTokenActivity activity) {
        activity.updateSoftInput();
    }

    static View okButtonOf(SixDigitTokenActivity activity) {
        return activity.okButton;
    }

    static void updateDigitsOf(SixDigitTokenActivity activity, CharSequence text) {
        activity.updateDigits(text);
    }

    /**
     * A complete code hides the keyboard and goes to the presenter (resend sends it again while it
     * is checked); otherwise the keyboard is shown on the code field.
     */
    private void updateSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (tokenInput.length() == TOKEN_LENGTH) {
            inputMethodManager.hideSoftInputFromWindow(tokenInput.getWindowToken(), 0);
            retryButton.setVisibility(View.GONE);
            switchAccountButton.setVisibility(View.GONE);
            messageView.setText(R.string.token_checking);
            resendButton.setVisibility(View.VISIBLE);
            // For example, typing the sixth digit of "123456" hides the keyboard, shows the
            // checking message and the resend button, and calls validateToken("123456").
            presenter.validateToken(tokenInput.getText().toString());
        } else {
            // A shorter code keeps focus on the hidden field and asks for the keyboard; the
            // implicit flag lets the system decline.
            tokenInput.requestFocus();
            inputMethodManager.showSoftInput(tokenInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Draws the code one character per box, and sends it on once all six are in.
     */
    private void updateDigits(CharSequence text) {
        for (int i = 0; i < digitViews.length; i++) {
            // Text "12" fills the boxes with "1", "2" and four blanks. Text longer than six shows
            // only the first six characters and, being longer than TOKEN_LENGTH, is never sent.
            digitViews[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
        if (text.length() == TOKEN_LENGTH) {
            updateSoftInput();
        }
    }

    @Override
    public void showInvalidToken() {
        messageView.setText(R.string.token_invalid);
        resendButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        // Clearing the field drops it below six characters, so a new code must be typed in full
        // before validateToken runs again.
        tokenInput.setText("");
    }

    @Override
    public void showSuccessState(UserProfile userProfile, String teamName) {
        Toast.makeText(this, getString(R.string.token_success, teamName), Toast.LENGTH_SHORT).show();
        // The intent that started the activity comes back unchanged as the result data.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void showTeamsExpired() {
        messageView.setText(R.string.token_teams_expired);
        resendButton.setVisibility(View.GONE);
        // Unlike an invalid code, this outcome offers switching account instead of retrying.
        switchAccountButton.setVisibility(View.VISIBLE);
        tokenInput.setText("");
    }
}
