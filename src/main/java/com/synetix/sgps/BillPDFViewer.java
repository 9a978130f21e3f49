/*
 * Shows a fee bill as a PDF. onCreate reads the bill number, school id and academic year from the
 * launching Intent, builds a query URL from them and passes it to loadfrominternet. That method
 * downloads the file with FileLoader and renders it in the PDFView. The approve and reject buttons
 * call update, which posts a Y or N status through Retrofit; a statusCode of "200" opens
 * StudyMeterialPrincipalListActivity and closes this screen. loadfromasset renders a bundled
 * sample.pdf with the same viewer options, but onCreate never calls it.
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

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BillPDFViewer extends AppCompatActivity {
    PDFView pdfView;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * Of these, only billid, schoolid and year are read from the Intent, and user_id comes from
     * preferences; fileid is the value both buttons pass to update.
     */
    String user_id,billid,cid,schoolid,fileid,year,scid,flag;
    /**
     * Base for both the bill download URL and the Retrofit client in update, so onCreate must
     * assign it before update runs; Retrofit.Builder rejects an empty base URL.
     */
    String BASE_URL3="";
    /**
     * Progress dialog for update, reassigned on each call; onResponse cancels it before leaving
     * the screen on a "200" status.
     */
    AlertDialog ad;
    LinearLayout ll;
    Button appr,rejc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        getSupportActionBar().hide();
        ll=(LinearLayout)findViewById(R.id.btnll);
        appr=(Button)findViewById(R.id.appr);
        rejc=(Button)findViewById(R.id.rejc);
        pdfView=(PDFView)findViewById(R.id.pdfView);

        // A missing extra comes back as null, and string concatenation then writes the text "null"
        // into the query below.
        billid=getIntent().getStringExtra("billid");
        schoolid=getIntent().getStringExtra("schoolid");
        year=getIntent().getStringExtra("year");
        System.out.println("SCID = "+scid);
        new ConnectionUrl();
        BASE_URL3="https://erp.school.example/onlinesgpspay/";
        // The approve/reject row starts hidden, and nothing in this class shows it again, so only
        // the PDF is visible.
        ll.setVisibility(View.GONE);
        // Example: schoolid 12, year 7 and billid 501 give BASE_URL3 +
        // callfeesbillforapp?schoolid=12&acyear=7&billno=501; the values go in as they are,
        // without URL encoding.
        String fullURL= BASE_URL3+"callfeesbillforapp?schoolid="+schoolid+"&acyear="+year+"&billno="+billid;
        System.out.println("TEST URL "+fullURL);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Falls back to an empty string when no user_id has been saved under SchoolUserInfo.
        user_id = settings.getString("user_id", "");











        // Approve sends "Y" and reject sends "N" for the same fileid; each tap starts its own
        // request and its own progress dialog.
        appr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(fileid,"Y");
            }
        });
        rejc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(fileid,"N");
            }
        });






        // The download runs asynchronously, so onCreate returns before the PDF appears; the
        // listeners above are attached first.
        loadfrominternet(fullURL);
    }

    /**
     * Builds a new Retrofit client against BASE_URL3 on every call and posts id and status through
     * schoolimageinfoupdate. The reply body must be JSON with a string statusCode. Only "200"
     * moves on; any other code leaves this screen as it is.
     */
    private void update(String id,String status) {
        ad=new MyProgressDialog(this).display("Loading . . . ");
        ad.show();

        /* Create handle for the RetrofitInstance interface*/
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SchoolImageGalleryAPI request = retrofit.create(SchoolImageGalleryAPI.class);

        Call<JsonObject> call=request.schoolimageinfoupdate(id,status);
        System.out.println("IMAGE UPDATE:  "+BASE_URL3+"schoolimageinfoupdate");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("IMAGE UPDATE: RESPONSE CODE " + response.code());
                    // The Gson body is turned back into text and re-parsed with org.json; Retrofit
                    // gives a null body for non-2xx replies, so toString throws here and the catch
                    // only logs it.
                    JSONObject jobj1=new JSONObject(response.body().toString());

                    String codes=jobj1.getString("statusCode");
                    System.out.println("IMAGE UPDATE: BODY  "+jobj1);
                    System.out.println("IMAGE UPDATE: RESPONSE CODE  "+codes);
                    if(codes.equals("200")) {
                        ad.cancel();
                        // finish() after startActivity removes this viewer from the back stack, so
                        // Back from the list does not return here.
                        Intent ii = new Intent(getApplicationContext(), StudyMeterialPrincipalListActivity.class);
                        startActivity(ii);
                        finish();

                    }

                }catch (Exception e){
                    System.out.println("IMAGE UPDATE: : EXE " + e);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure is only logged; no message reaches the user.
                System.out.println("IMAGE UPDATE:  FAIL " + t.toString());
            }
        });

    }

    /**
     * Renders the packaged asset sample.pdf starting at page 0, with vertical swiping, double-tap
     * zoom and annotation rendering; pages that fail to render are painted white.
     */
    public void loadfromasset(){
        pdfView.fromAsset("sample.pdf")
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
                .onDrawAll(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                    }
                })
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {
                        // The toast includes the zero-based page index and the throwable's text.
                        Toast.makeText(getBaseContext(),"Error at Page "+page+" Err:  "+t,Toast.LENGTH_LONG).show();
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
                        // Returning true marks every tap as handled by this listener.
                        return true;
                    }
                })
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                        // Runs once, after the first render, to scale pages to the view's width.
                        pdfView.fitToWidth();
                    }
                })

                .enableAnnotationRendering(true)
                .invalidPageColor(Color.WHITE)

                .load();

    }
    /**
     * Downloads URL with FileLoader into the "PdfFiles" directory, with 4 as the second argument
     * to fromDirectory. It then renders the resulting File with the same options as loadfromasset.
     * A failed download only shows a toast.
     */
    public void loadfrominternet(String URL){

        FileLoader.with(this)
                .load(URL) //1. Load a file from internet
                .fromDirectory("PdfFiles", 4) //2. Destination folder "PdfFiles" for the downloaded file
                .asFile(new FileRequestListener<java.io.File>() { //3. Now, lets download the file using 'File' listener.
                    @Override
                    public void onLoad(FileLoadRequest fileLoadRequest, FileResponse<java.io.File> response) {
                        // The body is the file saved on disk, so the PDFView reads it locally
                        // rather than streaming from the network.
                        File fil=response.getBody();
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
                                .onDrawAll(new OnDrawListener() {
                                    @Override
                                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                                    }
                                })
                                .onPageError(new OnPageErrorListener() {
                                    @Override
                                    public void onPageError(int page, Throwable t) {
                                        Toast.makeText(getBaseContext(),"Error at Page "+page+" Err:  "+t,Toast.LENGTH_LONG).show();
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
                                        return true;
                                    }
                                })
                                .onRender(new OnRenderListener() {
                                    @Override
                                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                                        pdfView.fitToWidth();
                                    }
                                })

                                .enableAnnotationRendering(true)
                                .invalidPageColor(Color.WHITE)

                                .load();
                    }

                    @Override
                    public void onError(FileLoadRequest fileLoadRequest, Throwable t) {
                        // The throwable is concatenated into the text, so the user sees its class
                        // name and message.
                        Toast.makeText(getBaseContext(),"ERROR "+t,Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Back simply finishes this screen and returns to whatever activity launched it.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
