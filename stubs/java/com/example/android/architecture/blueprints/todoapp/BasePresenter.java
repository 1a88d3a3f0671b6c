// Stand-in for the Android architecture blueprints sample (todoapp), outside sample code that no
// registry serves: the presenters' base interface.
package com.example.android.architecture.blueprints.todoapp;

/**
 * Base of the presenters: {@link #start()} is called when the view is ready.
 */
public interface BasePresenter {

    void start();
}
