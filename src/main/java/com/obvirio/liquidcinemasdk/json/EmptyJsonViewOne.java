/*
 * Do-nothing JsonContract.View whose toast and error callbacks ignore their arguments.
 */
package com.obvirio.liquidcinemasdk.json;

final class EmptyJsonViewOne implements JsonContract.View {
    @Override
    public final void showToast(String msg) {
        //do nothing
    }

    @Override
    public final void showErrorMsg(int code) {
        //do nothing
    }
}
