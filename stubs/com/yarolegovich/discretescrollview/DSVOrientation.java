package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for DiscreteScrollView's orientation: the one that GalleryActivity uses. */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int value;

    DSVOrientation(int value) {
        this.value = value;
    }
}
