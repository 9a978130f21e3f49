/*
 * Shows gallery entries as rows of school_image_data, each with the entry id, upload date,
 * username and title. Each row also has a thumbnail that UrlImageViewHelper fills from a download
 * URL built from the server base URL and the entry id. The base URL is fetched again from
 * ConnectionUrl on every bind and stored in a field.
 */
package com.synetix.sgps.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.synetix.sgps.R;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.model.AppSchoolImageGallery;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class AppSchoolImageGalleryAdaptor  extends RecyclerView.Adapter<AppSchoolImageGalleryAdaptor.MyViewHolder> {

    private List<AppSchoolImageGallery> appSchoolImageGalleryList;
    /**
     * Overwritten on every bind, so it holds the base URL from the most recent row bound.
     */
    private String BASE_URL;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder  {

        ImageView del;
        public TextView iid, title,date,userid;
        /**
         * A GifImageView, handed directly to UrlImageViewHelper as the thumbnail target.
         */
        GifImageView iv;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            title = (TextView) view.findViewById(R.id.title);
            userid = (TextView) view.findViewById(R.id.userid);
            date = (TextView) view.findViewById(R.id.date);
            iid = (TextView) view.findViewById(R.id.iid);
            iv = (GifImageView) view.findViewById(R.id.thumb);


        }
    }



    public AppSchoolImageGalleryAdaptor(List<AppSchoolImageGallery> appSchoolImageGalleryList) {
        this.appSchoolImageGalleryList = appSchoolImageGalleryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_image_data, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        final AppSchoolImageGallery appSchoolImageGallery = appSchoolImageGalleryList.get(position);

        // The id must be written before the URL is built, because the URL reads it back from this
        // text view. Building the URL first would use the id left by the row this recycled holder
        // showed before.
        holder.iid.setText(String.valueOf(appSchoolImageGallery.getId()));
        holder.date.setText(appSchoolImageGallery.getUploaddt());
        holder.userid.setText(appSchoolImageGallery.getUsername());

        holder.title.setText(appSchoolImageGallery.getTitle());


        BASE_URL =new ConnectionUrl().getBaseurl();
        System.out.println("OUTPUT : URL IMG " + BASE_URL + "schoolimagedownload?id=" +holder.iid.getText().toString());

        // The base is joined directly to "schoolimagedownload?id=", so any path separator must
        // already end the base URL. With id 42 the request is that base followed by
        // schoolimagedownload?id=42.
        UrlImageViewHelper.setUrlDrawable(holder.iv, BASE_URL + "schoolimagedownload?id=" + holder.iid.getText().toString());







    }



    @Override
    public int getItemCount() {
        return appSchoolImageGalleryList.size();
    }
}
