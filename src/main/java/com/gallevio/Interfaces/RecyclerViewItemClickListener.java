/*
 * Callback that reports which list position the user clicked.
 */
package com.gallevio.Interfaces;

public interface RecyclerViewItemClickListener {
    void onItemClick(int position);
}
