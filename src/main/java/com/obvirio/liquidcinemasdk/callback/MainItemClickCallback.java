/*
 * Click callback for a project item, giving its position, a mode value and the item's checkbox
 * view.
 */
package com.obvirio.liquidcinemasdk.callback;

import android.widget.ImageView;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

public interface MainItemClickCallback {
    void onClick(LcProjectInfo lcProjectInfo, int position, int mode, ImageView ivCheckBox);
}
