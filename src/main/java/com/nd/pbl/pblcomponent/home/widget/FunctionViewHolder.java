/*
 * Keeps the views of one pager page built by FunctionViewAdapter: a rowNum by colNum grid of cell
 * holders, the dividers between rows, and the grid size it was built for, so that a recycled page
 * can be checked against the current layout. Each FuncHolder's three badge methods switch between
 * a dot, a number text and nothing. Every method null-checks both badge views, so a cell layout
 * without them does not fail.
 */
package com.nd.pbl.pblcomponent.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FunctionViewHolder {
    /**
     * Indexed [row][column], the same as the rows of a page's data.
     */
    public FuncHolder[][] funcHolders;
    public View[] lines;
    public int colNum = 4;
    public int rowNum = 2;

    public static class FuncHolder {
        public View view;
        public View leftLine;
        public ImageView imageLarge;
        public ImageView imageSmall;
        public TextView text;
        public View budge;
        public TextView budgeText;

        public void showBudge() {
            if (budge != null) {
                budge.setVisibility(View.VISIBLE);
            }
            if (budgeText != null) {
                budgeText.setVisibility(View.GONE);
            }
        }

        public void showBudgeText() {
            if (budge != null) {
                budge.setVisibility(View.GONE);
            }
            if (budgeText != null) {
                budgeText.setVisibility(View.VISIBLE);
            }
        }

        public void hideBudge() {
            if (budge != null) {
                budge.setVisibility(View.GONE);
            }
            if (budgeText != null) {
                budgeText.setVisibility(View.GONE);
            }
        }
    }

}
