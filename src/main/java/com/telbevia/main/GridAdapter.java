/*
 * Lays items out as a grid inside a plain list adapter, where each list row is a horizontal
 * LinearLayout holding columns item views. getCount reports rows, and getView builds a row with
 * createRow or refills a recycled one with bindRow. Subclasses supply items through getItemCount
 * and getItemView. Slots past the last item hold invisible views. Item clicks go through
 * GridItemClickListener to notifyItemClicked and then to the OnItemClickCallback.
 */
package com.telbevia.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * <p>使用LinearLayout单行容器来实现的列表 <br />
 *
 */
public abstract class GridAdapter extends BaseAdapter {
    /**
     * Items per row; it starts at 1 and must stay above zero because it divides both widths and
     * counts.
     */
    private int columns;
    /**
     * -1 means no background; createRow applies only values above zero.
     */
    private int backgroundResId = -1;
    private Context context;
    private OnItemClickCallback itemClickCallback;

    public GridAdapter(Context context) {
        this.context = context;
        this.columns = 1;
    }

    /**
     * Row rowIdx holds positions rowIdx*columns up to rowIdx*columns+columns-1, e.g. row 2 with 3
     * columns holds items 6, 7 and 8.
     */
    private LinearLayout createRow(int rowIdx, ViewGroup viewGroup, int viewW) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        if (this.backgroundResId > 0) {
            linearLayout.setBackgroundResource(this.backgroundResId);
        }

        int itemW = viewW - (linearLayout.getPaddingLeft() + linearLayout.getPaddingRight()) / this.columns;

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < this.columns; i++) {
            int position = rowIdx * this.columns + i;
            View itemView;
            if (position < this.getItemCount()) {
                itemView = this.getItemView(position, null, viewGroup);
                itemView.setVisibility(View.VISIBLE);
                this.getItemView(position, itemView, viewGroup).setOnClickListener(new GridItemClickListener(this, position));
            } else {
                // A placeholder View keeps the empty slot occupied in the last row.
                itemView = new View(this.context);
                itemView.setVisibility(View.INVISIBLE);
            }

            linearLayout.addView(itemView);
            // addView gives the child default layout params, so getLayoutParams is not null here.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

            layoutParams.width = itemW;
            itemView.setLayoutParams(layoutParams);
        }

        return linearLayout;
    }

    /**
     * Refills a recycled row in place. Missing children are added and each slot's width is reset.
     * When getItemView returns a different view than the one in a slot, the new view replaces it
     * at the same index.
     */
    private void bindRow(int rowIdx, ViewGroup viewGroup, LinearLayout linearLayout, int viewW) {
        int itemW = viewW - (linearLayout.getPaddingLeft() + linearLayout.getPaddingRight()) / this.columns;

        for (int i = 0; i < this.columns; i++) {
            int position = rowIdx * this.columns + i;
            View itemView = linearLayout.getChildAt(i);
            if (itemView == null) {
                itemView = new View(this.context);
                linearLayout.addView(itemView);
            }

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

            layoutParams.width = itemW;
            itemView.setLayoutParams(layoutParams);
            if (position < this.getItemCount()) {
                itemView.setVisibility(View.VISIBLE);
                // An empty slot's plain View is no item view to reuse: the item gets a new one.
                View boundView = this.getItemView(position, itemView.getClass() == View.class ? null : itemView, viewGroup);
                boundView.setOnClickListener(new GridItemClickListener(this, position));
                if (!boundView.equals(itemView)) {
                    linearLayout.removeViewAt(i);
                    linearLayout.addView(boundView, i, layoutParams);
                }
            } else {
                // Slots beyond the last item are hidden rather than removed, so child indexes stay
                // aligned with columns.
                itemView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Called from GridItemClickListener; the id comes from the subclass's getItemId.
     */
    final void notifyItemClicked(View view, int position) {
        if (this.itemClickCallback != null) {
            this.itemClickCallback.onItemClick(view, position, this.getItemId(position));
        }
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Changing columns changes the row count, so the list is told to rebuild.
     */
    public final void setColumns(int col) {
        this.columns = col;
        this.notifyDataSetChanged();
    }

    public final void setOnItemClickCallback(OnItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    public final int getColumns() {
        return this.columns;
    }

    @Override
    public final int getCount() {
        // Row count, e.g. 7 items in 3 columns gives ceil(7 / 3) = 3 rows; 0 items gives 0.
        return (int) Math.ceil(this.getItemCount() * 1.0F / this.getColumns());
    }

    public abstract int getItemCount();

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        // The parent width is split by columns; a parent not yet laid out reports width 0.
        int viewW = 0;
        if (viewGroup != null) {
            viewW = viewGroup.getWidth() / this.columns;
        } else if (convertView != null) {
            viewW = convertView.getWidth() / this.columns;
        }

        LinearLayout linearLayout;
        if (convertView == null) {
            linearLayout = this.createRow(position, viewGroup, viewW);
        } else {
            // Here position is a row index, and a recycled view is a row this adapter built.
            linearLayout = (LinearLayout) convertView;
            this.bindRow(position, viewGroup, linearLayout, viewW);
        }

        return linearLayout;
    }
}
