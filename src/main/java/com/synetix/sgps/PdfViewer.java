/*
 * Downloads one PDF by id, caches it in a local directory and renders it in a PDFView. onCreate
 * reads the "id" and "flag" extras and builds the download address. It wires the two buttons to
 * update and then starts loadfrominternet. update sends the chosen status. On a "200" status code
 * it opens StudyMeterialPrincipalListActivity and closes this screen. Otherwise the screen stays
 * and a toast asks the user to try again.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.gson.JsonObject;
import com.krishna.fileloader.FileLoader;
import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.SchoolImageGalleryAPI;

import org.json.JSONObject;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows a study material PDF (intent extras "id" and "flag"): downloads schoolimagedownload?id=
 * into "PdfFiles" and opens it, as BillPDFViewer and CertificateViewer do. With flag "Y" (the
 * principal's list) the approve and reject buttons show and update the item through
 * schoolimageinfoupdate; with "N" (the parent's list) they stay hidden.
 */
public class PdfViewer extends AppCompatActivity {
    PDFView pdfView;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    String user_id, id, flag;
    String BASE_URL3 = "";
    AlertDialog ad;
    LinearLayout ll;
    Button appr, rejc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        getSupportActionBar().hide();
        ll = (LinearLayout) findViewById(R.id.btnll);
        appr = (Button) findViewById(R.id.appr);
        rejc = (Button) findViewById(R.id.rejc);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        id = getIntent().getStringExtra("id");
        // The caller must supply "flag". Only the exact value "Y" shows the button row, and any
        // other value hides it.
        flag = getIntent().getStringExtra("flag");
        BASE_URL3 = new ConnectionUrl().getBaseurl();
        if (flag.equals("Y")) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
        // For example, id "42" gives the base address followed by "schoolimagedownload?id=42".
        String fullURL = BASE_URL3 + "schoolimagedownload?id=" + id;
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        user_id = settings.getString("user_id", "");

        appr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approve sends status "Y" for the same id the PDF was loaded with.
                update(id, "Y");
            }
        });
        rejc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject sends status "N".
                update(id, "N");
            }
        });

        loadfrominternet(fullURL);
    }

    private void update(String id, String status) {
        // Every branch of the callback cancels this dialog, whether the request succeeds, fails or
        // cannot be parsed.
        ad = new MyProgressDialog(this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SchoolImageGalleryAPI request = retrofit.create(SchoolImageGalleryAPI.class);

        Call<JsonObject> call = request.schoolimageinfoupdate(id, status);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A non-2xx reply has a null body, so it throws here and shows the same
                    // failure toast as a bad status.
                    JSONObject jobj1 = new JSONObject(response.body().toString());
                    // getString also returns a numeric 200 as the text "200", so the comparison
                    // below works with either form of the reply.
                    String codes = jobj1.getString("statusCode");
                    if (codes.equals("200")) {
                        ad.cancel();
                        Intent ii = new Intent(getApplicationContext(), StudyMeterialPrincipalListActivity.class);
                        // The list screen is started and this one finished, so back from the list
                        // does not return to the PDF.
                        startActivity(ii);
                        finish();
                    } else {
                        ad.cancel();
                        Toast.makeText(getApplicationContext(), "Update failed, please try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    ad.cancel();
                    Toast.makeText(getApplicationContext(), "Update failed, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ad.cancel();
                Toast.makeText(getApplicationContext(), "Update failed, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void loadfrominternet(String URL) {
        // The file is fetched into the "PdfFiles" directory, and onLoad receives it as a File.
        FileLoader.with(this)
                .load(URL)
                .fromDirectory("PdfFiles", 4)
                .asFile(new FileRequestListener<File>() {
                    @Override
                    public void onLoad(FileLoadRequest fileLoadRequest, FileResponse<File> response) {
                        File fil = response.getBody();
                        pdfView.fromFile(fil)
                                .password(null)
                                .defaultPage(0)
                                .enableSwipe(true)
                                .swipeHorizontal(false)
                                .enableDoubletap(true)
                                .onDraw(new OnDrawListener() {
                                    @Override
                                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                                    }
                                })
                                .onPageError(new OnPageErrorListener() {
                                    @Override
                                    public void onPageError(int page, Throwable t) {
                                        Toast.makeText(getBaseContext(), "Error at Page " + page + " Err:  " + t, Toast.LENGTH_LONG).show();
                                    }
                                })
                                .onPageChange(new OnPageChangeListener() {
                                    @Override
                                    public void onPageChanged(int page, int pageCount) {
                                    }
                                })
                                .onTap(new OnTapListener() {
                                    @Override
                                    public boolean onTap(MotionEvent e) {
                                        // Returning true consumes each tap, so it does nothing
                                        // else.
                                        return true;
                                    }
                                })
                                .onRender(new OnRenderListener() {
                                    @Override
                                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                                        // After the first render the page is scaled to fill the
                                        // view's width.
                                        pdfView.fitToWidth();
                                    }
                                })
                                .enableAnnotationRendering(true)
                                .invalidPageColor(Color.WHITE)
                                .load();
                    }

                    @Override
                    public void onError(FileLoadRequest fileLoadRequest, Throwable t) {
                        // On a download error only a toast appears. The viewer stays empty, and
                        // the buttons still work.
                        Toast.makeText(getBaseContext(), "ERROR " + t, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen and returns to whichever screen opened it.
        finish();
    }
}
