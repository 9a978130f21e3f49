/*
 * Shows one server image full screen in a zoomable view, chosen by the "id" extra, with the action
 * bar hidden. show() starts loading the image from the schoolimagedownload endpoint and opens a
 * progress dialog. A background Task thread watches the view until it has a drawable and then
 * cancels that dialog.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.jsibbold.zoomage.ZoomageView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;

public class DisplayImageActivity extends AppCompatActivity {
    AlertDialog ad;
    ZoomageView iv;
    String BASE_URL, mrd_no, pname, adm, vid, id, doc, type, entered;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_view_images);
        // The navigation bar colour can only be set from API 21 (Lollipop) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = DisplayImageActivity.this.getWindow();
            window.setNavigationBarColor(DisplayImageActivity.this.getResources().getColor(R.color.colorPrimary));
        }
        iv = (ZoomageView) findViewById(R.id.myZoomageView);

        id = getIntent().getStringExtra("id");
        show();


    }

    private void show() {
        MyProgressDialog progress = new MyProgressDialog(this);
        ad = progress.display("Loading . . . ");
        ad.show();
        ConnectionUrl conn = new ConnectionUrl();
        BASE_URL = conn.getBaseurl();
        // The helper downloads the image and sets it into iv asynchronously, so iv still has no
        // drawable right after this call. For example, id "15" requests BASE_URL plus
        // "schoolimagedownload?id=15".
        UrlImageViewHelper.setUrlDrawable(iv, BASE_URL + "schoolimagedownload?id=" + id);
        System.out.println("FILE URL   " + BASE_URL + "schoolimagedownload?id=" + id);
        Thread thread = new Thread(new Task());
        thread.start();


    }

    /**
     * Runs on its own thread and reads the shared iv and ad fields set in show().
     */
    class Task implements Runnable {

        @Override
        public void run() {
            // Checks with no pause or limit until iv reports a drawable, and only then cancels the
            // dialog.
            while (iv.getDrawable() == null) {
                System.out.println("PROGRESS THREAD   YES");
            }
            ad.cancel();
        }


    }
}
