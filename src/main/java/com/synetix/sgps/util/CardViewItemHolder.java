package com.synetix.sgps.util;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;

/**
 * ViewHolder of one gallery card: keeps the card's title view (card_view_image_title).
 */
public class CardViewItemHolder extends RecyclerView.ViewHolder {

    private TextView carTitleText;

    public CardViewItemHolder(View itemView) {
        super(itemView);
        carTitleText = (TextView) itemView.findViewById(R.id.card_view_image_title);
    }

    public TextView getCarTitleText() {
        return carTitleText;
    }
}
