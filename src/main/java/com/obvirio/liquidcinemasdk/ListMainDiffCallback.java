/*
 * Lets DiffUtil compare the ListMainAdapter's current projects, as the old list, with a new list
 * of LcProjectInfo entries. Both checks first bound-check each position. Both treat a project
 * whose id is null or empty as matching nothing, and then defer to LcProjectInfo.equalsProject.
 */
package com.obvirio.liquidcinemasdk;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

import java.util.ArrayList;

final class ListMainDiffCallback extends DiffUtil.Callback {
    private ListMainAdapter adapter;
    private ArrayList list;
    ListMainDiffCallback(ListMainAdapter adapter, ArrayList list) {
        super();
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public final int getOldListSize() {
        return adapter.projects.size();
    }

    @Override
    public final int getNewListSize() {
        // The new list must not be null, since its size is read directly.
        return list.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions outside either list return false instead of throwing.
        if(oldItemPosition>=0&&oldItemPosition<adapter.projects.size()&&newItemPosition>=0&&newItemPosition<list.size()) {
            // TextUtils.isEmpty is true for both null and empty ids, so a project without an id
            // never counts as the same item as any other row.
            if(TextUtils.isEmpty(((LcProjectInfo) adapter.projects.get(oldItemPosition)).id))
                return false;
            if(TextUtils.isEmpty(((LcProjectInfo) list.get(newItemPosition)).id))
                return false;
            return ((LcProjectInfo) adapter.projects.get(oldItemPosition)).equalsProject((LcProjectInfo) list.get(newItemPosition));
        }

        return false;
    }
    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // The old position is checked against and read from the adapter's projects; the new
        // position is checked against and read from the new list.
        if(oldItemPosition>=0&&oldItemPosition<adapter.projects.size()&&newItemPosition>=0&&newItemPosition<list.size()) {
            LcProjectInfo newProject = (LcProjectInfo) list.get(newItemPosition);
            LcProjectInfo oldProject = (LcProjectInfo) adapter.projects.get(oldItemPosition);
            if(TextUtils.isEmpty(newProject.id)) {
                return false;
            }
            if(TextUtils.isEmpty(oldProject.id)) {
                return false;
            }
            // Compares new against old, the reverse of the order used in areItemsTheSame, though
            // both go through equalsProject.
            return newProject.equalsProject(oldProject);
        }
        return false;
    }
}
