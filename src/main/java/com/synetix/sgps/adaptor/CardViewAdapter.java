package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.synetix.sgps.R;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.model.AppSchoolImageGallery;
import com.synetix.sgps.util.CardViewItemHolder;

import java.util.List;

/**
 * Shows gallery entries as cards, and a click on a card pops a Snackbar with its title. A null
 * list is allowed and shows no cards.
 */
public class CardViewAdapter extends RecyclerView.Adapter<CardViewItemHolder> {
    private List<AppSchoolImageGallery> cardItemList;

    public CardViewAdapter(List<AppSchoolImageGallery> cardItemList){
        this.cardItemList = cardItemList;
    }

    /**
     * Will called when need to create a ViewHolder object.
     */
    @Override
    public CardViewItemHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {

        // Create the card item view using the activity_card_view_item.xml layout file.
        LayoutInflater layoutInflater = LayoutInflater.from(parentViewGroup.getContext());
        View layoutView = layoutInflater.inflate(R.layout.activity_card_view_item, parentViewGroup, false);

        // Get the card image title widget.
        final TextView carTitleView = (TextView)layoutView.findViewById(R.id.card_view_image_title);

        // Get the LinearLayout wrap all card item child widget views.
        final LinearLayout cardll = (LinearLayout)layoutView.findViewById(R.id.ll);;

        // Set the LinearLayout wrap widget view click event handler.
        cardll.setOnClickListener(new View.OnClickListener() {

            /**
             * When LinearLayout wrap all card item views is clicked, then show which image is clicked.
             */
            @Override
            public void onClick(View view) {
                // Read at click time, not when the listener is made, so it reports the title the
                // row holds when clicked.
                String cardTitle = carTitleView.getText().toString();
                Snackbar.make(cardll, "You click " +cardTitle + " image" , Snackbar.LENGTH_LONG).show();
            }
        });

        return new CardViewItemHolder(layoutView);
    }

    /**
     * Will called when bind ViewHolder object to the card view.
     */
    @Override
    public void onBindViewHolder(CardViewItemHolder viewHolder, int position) {
        // A null list or a null entry is skipped, leaving the holder as it was.
        if(this.cardItemList != null) {
            AppSchoolImageGallery cardItem = this.cardItemList.get(position);
            if (cardItem != null) {

                // Bind the card title text value to the card title text view.
                viewHolder.getCarTitleText().setText(cardItem.getTitle());
                // The URL is only printed here.
                String BASE_URL = new ConnectionUrl().getBaseurl();
                System.out.println("OUTPUT : URL IMG " + BASE_URL + "schoolimagedownload?id=" +cardItem.getId());
            }
        }
    }

    /**
     * Return the card view item total count.
     */
    @Override
    public int getItemCount() {
        return this.cardItemList != null ? this.cardItemList.size() :0;
    }
}
