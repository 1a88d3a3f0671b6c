/*
 * RecyclerView adapter base that can hide rows without subclasses removing data. It keeps a sorted
 * set of hidden real positions and subtracts their count from the real item count. Before calling
 * bindItemViewHolder, it maps each displayed position to its real position.
 */
package com.obvirio.liquidcinemasdk;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class SectionedRecyclerAdapter
        extends RecyclerView.Adapter {
    private SortedSet<Integer> hiddenPositions = new TreeSet<Integer>();

    public final void hidePosition(int position)
    {
        this.hiddenPositions.add(Integer.valueOf(position));
        notifyDataSetChanged();
    }

    public final void showPosition(int position)
    {
        this.hiddenPositions.remove(Integer.valueOf(position));
        notifyDataSetChanged();
    }

    public final int firstHiddenPosition()
    {
        // Throws NoSuchElementException when nothing is hidden.
        return ((Integer)this.hiddenPositions.first()).intValue();
    }

    public int getItemCount()
    {
        int i = getRealItemCount();
        // Assumes every hidden position lies within the real count. Hiding the same position twice
        // stores it once.
        return i - this.hiddenPositions.size();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return createItemViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // shift the position past every hidden entry at or before it
        Iterator<Integer> iterator = this.hiddenPositions.iterator();
        // For example, with hidden {1,3}, displayed position 2 moves past 1 to 3, then past 3 to
        // 4, so real item 4 is bound.
        while ((iterator.hasNext()) && (iterator.next().intValue() <= position)) {
            position++;
        }
        bindItemViewHolder(holder, position);
    }

    public final void clearHiddenPositions()
    {
        // Unlike hide and show, this does not notify the adapter, so the caller must refresh the
        // list.
        this.hiddenPositions.clear();
    }

    public abstract void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent);

    public abstract int getRealItemCount();
}
