/*
 * Runs the token check off the main thread: it posts the dashed code to get an API token, fetches
 * the user profile with that token, and saves the profile into the presenter's repository. Only
 * when the repository then reports active teams are the token and current team stored and the
 * profile returned; otherwise the saved profile is cleared. onPostExecute, on the main thread,
 * turns the result and the teamsExpired flag into at most one view call, skipping it once
 * cancelled or when the view is gone.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.ApiConfig;
import com.obvirio.liquidcinemasdk.converter.GsonConverterFactory2;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.SixDigit.SixDigit;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.Team;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.UserProfile;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class ValidateTokenTask extends AsyncTask {

    private SixDigitTokenPresenter presenter;
    private String code;
    /**
     * Both are written in doInBackground and read by onPostExecute, which AsyncTask runs after it.
     */
    private String teamName = null;
    private boolean teamsExpired = false;

    public ValidateTokenTask(SixDigitTokenPresenter presenter, String code) {
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return fetchProfile();
    }

    @Override
    protected final void onPostExecute(Object o) {
        UserProfile userProfile = (UserProfile) o;
        // Null with teamsExpired false covers every other failure: cancellation, an empty token, a
        // null body or an exception in either call.
        if (userProfile != null) {//profile was validated
            if (presenter.getView() != null && !isCancelled()) {
                presenter.getView().showSuccessState(userProfile, teamName);
            }
        } else if (teamsExpired) {
            if (presenter.getView() != null && !isCancelled()) {
                presenter.getView().showTeamsExpired();
            }
        } else {
            if (presenter.getView() != null && !isCancelled()) {
                presenter.getView().showInvalidToken();
            }
        }
    }

    private UserProfile fetchProfile() {

        // Checked before each request so cancelWork can stop the task between the two calls.
        if(isCancelled()){
            return null;
        }
        //First get the user token.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ApiConfig.INSTANCE.getBaseUrl());
        retrofitBuilder.addConverterFactory(GsonConverterFactory2.create());
        Retrofit retrofit = retrofitBuilder.build();

        String apiToken = null;
        SixDigitTokenPresenter.ValidateSixDigitToken apiService =
                retrofit.create(SixDigitTokenPresenter.ValidateSixDigitToken.class);
        Call<SixDigit> sixDigitTokenCall = apiService.validate(code);
        try {
            SixDigit sixDigit = sixDigitTokenCall.execute().body();
            // A null body throws here; the catch logs it and apiToken stays null, so the method
            // returns null.
            apiToken = sixDigit.data.token;
        } catch (Exception e) {
            Log.e("SixDigitTokenPresenter", "sixDigit: " + e.getMessage());
        }
        if (TextUtils.isEmpty(apiToken)) {
            return null;
        }

        if(isCancelled()){
            return null;
        }

        //Using the user token, get the user data from the API
        SixDigitTokenPresenter.GetProfile profileApiService =
                retrofit.create(SixDigitTokenPresenter.GetProfile.class);
        Call<UserProfile> userProfileCall = profileApiService.getProfile(apiToken);
        try {
            UserProfile rawProfile = userProfileCall.execute().body();
            Gson gson = new Gson();
            gson.toJson(rawProfile);
            if (rawProfile != null) {//api returned profile

                presenter.sessionStore.saveUserProfile(rawProfile.data.user);
                List<Team> teams = presenter.sessionStore.getActiveTeams();
                // With no active teams the profile just saved is cleared, and null plus
                // teamsExpired makes onPostExecute show expired teams.
                if (teams != null && teams.size() > 0) {
                    presenter.sessionStore.setToken(apiToken);
                    teamName =  presenter.sessionStore.getCurrentTeamName();
                    // Persists the repository's current team id through the app context given to
                    // the presenter.
                    CurrentTeamStore.INSTANCE.saveCurrentTeam(presenter.appContext, presenter.sessionStore.getCurrentTeamId());
                } else {
                    presenter.sessionStore.saveUserProfile(null);
                    rawProfile = null;
                    teamsExpired = true;
                }
                return rawProfile;
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("SixDigitTokenPresenter", "user profile: " + e.getMessage());
            return null;
        }
    }

}
