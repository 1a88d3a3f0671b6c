/*
 * Pairs a view that shows a token check's outcome (invalid, success with profile and team name, or
 * teams expired) with a presenter that starts and cancels that check.
 */
package com.obvirio.liquidcinemasdk.sixdigittoken;

import android.support.annotation.MainThread;

import com.obvirio.liquidcinemasdk.sixdigittoken.data.pojo.UserProfile.UserProfile;

public interface SixDigitTokenContract {

    interface View {

        void showInvalidToken();

        void showSuccessState(UserProfile userProfile, String teamName);

        void showTeamsExpired();
    }

    interface Presenter {
        void subscribe();
        void unsubscribe();
        @MainThread
        void validateToken(String token);

        @MainThread
        void cancelWork();
    }
}
