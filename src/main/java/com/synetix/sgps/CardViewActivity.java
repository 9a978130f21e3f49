/*
 * Shows the school image gallery as a three-column grid. onCreate wires a RecyclerView to an
 * adapter over cardItemList and attaches a touch listener that toasts the tapped item's title,
 * then calls getImageData. getImageData fetches the gallery through Retrofit and, on success,
 * replaces both cardItemList and the adapter with new ones built from the reply. The click handler
 * indexes cardItemList, so the list and the adapter must always be swapped together.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.CardViewAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.SchoolImageGalleryAPI;
import com.synetix.sgps.model.AppSchoolImageGallery;
import com.synetix.sgps.util.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CardViewActivity extends AppCompatActivity {
    RecyclerView cardRecyclerView;
    CardViewAdapter cardDataAdapter;
    /**
     * Backing list for the grid; each fetch replaces it rather than clearing it, so the adapter
     * created in onCreate keeps the first, empty list.
     */
    private List<AppSchoolImageGallery> cardItemList = new ArrayList<>();
    /**
     * BASE_URL is the Retrofit base taken from ConnectionUrl in onCreate; BASE_URL2 appears only
     * in a log line.
     */
    String BASE_URL,BASE_URL2;

    AlertDialog ad;
    AppSchoolImageGallery appSchoolImageGallery1,appSchoolImageGallery2,appSchoolImageGallery3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_card_view);
        setTitle("IMAGE GALLERY");
        ConnectionUrl con=new ConnectionUrl();
        BASE_URL=con.getBaseurl();
        cardRecyclerView = (RecyclerView) findViewById(R.id.card_view_recycler_list);
        // A span count of 3 puts three cells in each row; for example, seven items fill two full
        // rows and one cell of a third.
        GridLayoutManager layoutManager = new GridLayoutManager(CardViewActivity.this,3);
        cardRecyclerView.setLayoutManager(layoutManager);
        cardDataAdapter = new CardViewAdapter(cardItemList);
        cardRecyclerView.setAdapter(cardDataAdapter);
        cardRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(CardViewActivity.this, cardRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes cardItemList directly, which only matches what is on screen
                // while the adapter shows this same list in the same order.
                AppSchoolImageGallery d=cardItemList.get(position);
                String a=String.valueOf(d.getId());

                Toast.makeText(getBaseContext(),d.getTitle(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The fetch runs after the grid and its listener exist, so the response can install a new
        // adapter straight away.
        getImageData();
    }

    /**
     * Fetches the gallery and rebuilds the grid. Fields are read with getLong/getString, so a
     * single record missing any of them throws. The whole list is then dropped, and the progress
     * dialog is closed.
     */
    public void getImageData(){
        System.out.println("OUTPUT STARTED GETTING CLINICAL DATA");
        ad=new MyProgressDialog(this).display("Loading . . . ");
        ad.show();
        /* Create handle for the RetrofitInstance interface*/
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        System.out.println("OUTPUT RETRO CLINICAL STARTED");
        // inialising the service
        SchoolImageGalleryAPI request = retrofit.create(SchoolImageGalleryAPI.class);
        System.out.println("OUTPUT URL :"+BASE_URL2+"getallschoolimage");
        Call<JsonObject> call=request.getallschoolimage();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT CLINICAL RESPONSE CODE "+response.code());
                    // The Gson body is re-parsed with org.json; Retrofit gives a null body for a
                    // non-2xx reply, so toString throws here and control goes to the catch.
                    JSONObject jobj1 = new JSONObject(response.body().toString());
                    // The reply must hold an array under appSchoolImageGalleryList; an empty array
                    // leaves the grid empty.
                    JSONArray jaryip = jobj1.getJSONArray("appSchoolImageGalleryList");
                    System.out.println("OUTPUT CLINICAL JARY IP  "+jaryip);
                    cardItemList=new ArrayList<>();
                    for(int i=0;i<jaryip.length();i++){
                        JSONObject jobi=jaryip.getJSONObject(i);
                        long id=jobi.getLong("id");
                        String title=jobi.getString("title");
                        String username=jobi.getString("username");
                        String userid=jobi.getString("userid");
                        String uploaddt=jobi.getString("uploaddt");
                        String category=jobi.getString("category");

                        // Each record is built with status "Y"; only appSchoolImageGallery1 is
                        // added to the list, so the grid shows one cell per record.
                        appSchoolImageGallery1 = new AppSchoolImageGallery(id,"Y", title,userid, username,category,uploaddt);
                        appSchoolImageGallery3 = new AppSchoolImageGallery(id,"Y", title,userid, username,category,uploaddt);
                        appSchoolImageGallery2 = new AppSchoolImageGallery(id,"Y", title,userid, username,category,uploaddt);

                        cardItemList.add(appSchoolImageGallery1);

                    }

                    // A new adapter is needed because cardItemList now refers to a list that the
                    // old adapter never saw.
                    cardDataAdapter = new CardViewAdapter(cardItemList);
                    cardRecyclerView.setAdapter(cardDataAdapter);
                    ad.cancel();

                }catch (Exception e){
                    System.out.println("OUTPUT  CLINICAL DATA EXCEPTION "+e);
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure the dialog is closed and a toast is shown; the grid keeps
                // whatever it showed before.
                System.out.println("OUTPUT "+t.toString());
                ad.cancel();
                Toast.makeText(getBaseContext(),"Unable to load images", Toast.LENGTH_LONG).show();
            }
        });



    }
}
