package jp.selvedex.avsoft.android.btapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's child views. It is stored as the row's tag, so a recycled row can skip
 * findViewById.
 */
class GenreViewHolder {

    /** --- Property Declarations --- */

    /**
     * @field
     * @type {ImageView}
     */
    ImageView artView;

    /**
     * @field
     * @type {TextView}
     */
    TextView nameView;

    /**
     * @field
     * @type {TextView}
     */
    TextView countView;

    /**
     * @field
     * @type {TextView}
     */
    TextView timeView;
}
