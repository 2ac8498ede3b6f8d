package com.caldetra.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. Once it has asked, it waits
 * until the item count changes (the page arrived or the list was reset), or until the user
 * scrolls back away from the end, before it asks again.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows before the last one the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (totalItemCount != previousTotalItemCount) {
            // Fewer items means the list was cleared for a fresh load.
            if (totalItemCount < previousTotalItemCount) {
                currentPage = 0;
            }
            previousTotalItemCount = totalItemCount;
            loading = false;
        }

        if (totalItemCount == 0 || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        boolean nearEnd = lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount - 1;
        if (!nearEnd) {
            loading = false;
        } else if (!loading) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    /**
     * Called with the number of the page to load (1 for the first one after the initial list)
     * and the number of items the list holds now.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
