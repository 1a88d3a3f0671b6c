package com.obvirio.liquidcinemasdk.sixdigittoken;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obvirio.liquidcinemasdk.branding.data.pojo.Branding;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.SixDigit.SixDigit;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.UserProfile;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Listens to user actions from the UI, retrieves the data and updates
 * the UI as required.
 */
public final class SixDigitTokenPresenter implements SixDigitTokenContract.Presenter {
    @Override
    public final void subscribe() {

    }

    @Override
    public final void unsubscribe() {

    }

    UserProfileRepository sessionStore;
    final SixDigitTokenContract.View getView() {
        return viewRef.get();
    }

    public interface ValidateSixDigitToken {
        /**
         * The token goes into the path with its dash, for example "api/claim/auth/ABC-123".
         */
        @POST("api/claim/auth/{token}")
        Call<SixDigit> validate(@Path("token") String token);
    }

    public interface GetProfile {
        /**
         * Takes the token returned by the claim call, not the six-digit code.
         */
        @GET("api/me")
        Call<UserProfile> getProfile(@Query("api_token") String token);
    }

    public interface GetBranding {
        @GET("api/published/team/{team_uuid}/app/settings")
        Call<Branding> getBranding(@Path("team_uuid") String teamUUID);
    }
    /**
     * Weak reference so a pending task does not keep the view alive after it is destroyed.
     */
    private final WeakReference<SixDigitTokenContract.View> viewRef;
    private ValidateTokenTask tokenTask;
    Context appContext;

    public SixDigitTokenPresenter(UserProfileRepository userProfileRepository,
                                  @NonNull SixDigitTokenContract.View view,
                                  Context appContext) {


        viewRef = new WeakReference<>(view);
        sessionStore = userProfileRepository;
        this.appContext = appContext;
    }

    @MainThread
    @Override
    public final void validateToken(final String token) {
        //Make sure that the input is non empty.
        if (!TextUtils.isEmpty(token) && token.length() >= 3) {
            //Check with the server that the given token is valid and return the appropriate user data.
            String actualToken = token.toUpperCase();//insert a - (dash) after the third character for the API call
            // Inserts a dash after the third character, so "abc123" becomes "ABC-123". Input
            // shorter than three characters is treated as invalid above.
            String tripleDigitStripedToken = actualToken.substring(0, 3) + "-" + actualToken.substring(3, actualToken.length());
            // Kept in a field so cancelWork can cancel it; a second call replaces the reference
            // without cancelling the earlier task.
            tokenTask = new ValidateTokenTask(this, tripleDigitStripedToken);//allow for cancellation of the task
            tokenTask.execute();
        } else {
            //Input is invalid
            final SixDigitTokenContract.View view = getView();
            // The view is held weakly and may already be collected, so every callback checks for
            // null.
            if (view != null) {
                view.showInvalidToken();
            }
        }
    }

    @Override
    public final void cancelWork() {
        // Null until the first non-empty validateToken call.
        if (tokenTask != null) {
            tokenTask.cancel(true);
        }
    }
}
