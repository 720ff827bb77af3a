package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView's ScaleTransformer: the current item keeps its size and items
 * beside it shrink, down to the minimum scale one item away.
 */
public class ScaleTransformer {
    private float minScale = 0.8f;

    /** position: how many item widths the item's centre lies from the view's centre. */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        // Peaks at 1 here; the library's builder can also set a maximum scale and pivots.
        float scale = minScale + (1f - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
