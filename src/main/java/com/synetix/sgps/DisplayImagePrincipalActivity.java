/*
 * Shows one server image by its "id" extra in a zoomable view, with a row of approve and reject
 * buttons. Loading works as on the plain image screen: show() starts the download, and a Task
 * thread cancels the progress dialog once the view has a drawable. approve and reject both call
 * update, which sends the id with status "Y" or "N" through SchoolImageGalleryAPI. A "200"
 * statusCode opens StudyMeterialPrincipalListActivity and closes this screen; any other outcome
 * shows "Update failed". The ad field is shared by show, update and Task, so Task cancels
 * whichever dialog the field holds when its check ends.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.jsibbold.zoomage.ZoomageView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.SchoolImageGalleryAPI;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DisplayImagePrincipalActivity extends AppCompatActivity {
    AlertDialog ad;
    ZoomageView iv;
    String BASE_URL,mrd_no,pname,adm,vid,id,doc,type,entered;
    private ProgressDialog progress;
    LinearLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_view_image);
        ll=(LinearLayout)findViewById(R.id.btnll);
        ConnectionUrl conn = new ConnectionUrl();
        BASE_URL = conn.getBaseurl();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = DisplayImagePrincipalActivity.this.getWindow();
            window.setNavigationBarColor(DisplayImagePrincipalActivity.this.getResources().getColor(R.color.colorPrimary));
        }
        iv = (ZoomageView) findViewById(R.id.myZoomageView);

        id = getIntent().getStringExtra("id");
        // The "flag" extra must be present, because flag.equals below throws NullPointerException
        // on null and onCreate then fails.
        String flag = getIntent().getStringExtra("flag");
        System.out.println("IMAGE UPDATE: ID "+id);
        System.out.println("IMAGE UPDATE: FLAG "+flag);
        if(flag.equals("Y")){
            ll.setVisibility(View.VISIBLE);
        }
        else {
            ll.setVisibility(View.VISIBLE);
        }
        show();
    }

    /**
     * Has the public void method(View) shape that an android:onClick handler needs, and sends
     * status "Y".
     */
    public void approve(View v) {
        update(id, "Y");
    }
    /**
     * Same as approve but sends status "N".
     */
    public void reject(View v)
    {
        update(id,"N");
    }
    /**
     * Opens a new progress dialog, replacing the one stored in ad, and posts the id and status
     * through a newly built Retrofit client. The callbacks run on the main thread, and every path
     * through them cancels this dialog.
     */
    private void update(String id, String status) {
        MyProgressDialog progress = new MyProgressDialog(this);
        ad = progress.display("Loading . . . ");
        ad.show();
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Creating an object of our api interface
        SchoolImageGalleryAPI api = adapter.create(SchoolImageGalleryAPI.class);

        //SETUP PARAMA
        Call<JsonObject> call = api.schoolimageinfoupdate(id, status);
        // Only logs the endpoint path, since the call was already built above.
        System.out.println("IMAGE UPDATE:  "+BASE_URL+"schoolimageinfoupdate");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("IMAGE UPDATE: RESPONSE CODE " + response.code());
                    // A null body, as on a non-2xx reply, throws here; the catch below closes the
                    // dialog and shows "Update failed".
                    JSONObject jobj = new JSONObject(response.body().toString());
                    String osc = jobj.getString("statusCode");
                    System.out.println("IMAGE UPDATE: BODY  " + jobj);
                    System.out.println("IMAGE UPDATE: RESPONSE CODE  " + osc);
                    // Success is the JSON "statusCode" string "200", not the HTTP status code.
                    if (osc.equals("200") ) {
                        ad.cancel();
                        // On success the list screen is opened and this one finished, so Back does
                        // not return to the reviewed image.
                        Intent i = new Intent(getApplicationContext(), StudyMeterialPrincipalListActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        ad.cancel();
                        Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Parse errors and missing fields get the same toast as a refused update, so
                    // the user cannot tell them apart.
                    System.out.println("IMAGE UPDATE: : EXE " + e);
                    ad.cancel();
                    Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Network failures also end with the dialog closed and the "Update failed" toast.
                System.out.println("IMAGE UPDATE:  FAIL " + t.toString());
                ad.cancel();
                Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void show() {
        MyProgressDialog progress=new MyProgressDialog(this);
        ad=progress.display("Loading . . . ");
        ad.show();
        // The image URL is BASE_URL plus "schoolimagedownload?id=" plus the id, which is the same
        // endpoint used by the plain image screen.
        UrlImageViewHelper.setUrlDrawable(iv,BASE_URL+"schoolimagedownload?id="+id);
        System.out.println("FILE URL "+BASE_URL+"schoolimagedownload?id="+id);
        Thread thread=new Thread(new DisplayImagePrincipalActivity.Task());
        thread.start();


    }

    /**
     * Runs on its own thread and reads the shared iv and ad fields.
     */
    class Task implements Runnable {

        @Override
        public void run() {
            // Checks with no pause or limit until iv has a drawable, then cancels the dialog held
            // in ad at that moment.
            while (iv.getDrawable()==null)
            {
                System.out.println("PROGRESS THREAD   YES");
            }
            ad.cancel();
        }


    }
}
