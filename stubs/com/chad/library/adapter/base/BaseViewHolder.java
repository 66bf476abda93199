/* Stand-in for the unserved 2.x list adapter library: a row's views. */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import java.util.*;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /** Child views whose taps SimpleClickListener reports. */
    public final Set<Integer> childClickViewIds = new HashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        // This stub only records the id, while the library's version also makes the child view
        // clickable and sets its click listener.
        childClickViewIds.add(viewId);
        return this;
    }
}
