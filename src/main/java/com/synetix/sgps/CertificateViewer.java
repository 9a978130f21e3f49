/*
 * Shows an artistic-result certificate as a PDF. onCreate reads the result id, category,
 * subcategory, school and academic year from the launching Intent, builds a query URL and passes
 * it to loadfrominternet. That method downloads the file with FileLoader and renders it in the
 * PDFView. The approve and reject buttons call update, which posts a Y or N status through
 * Retrofit; a "200" statusCode opens StudyMeterialPrincipalListActivity and finishes.
 * loadfromasset renders a bundled sample.pdf with the same options but is not called here. With no
 * onBackPressed override, Back keeps the default activity behaviour.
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

public class CertificateViewer extends AppCompatActivity {
    PDFView pdfView;
    SharedPreferences settings;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * id, cid, scid, schoolid and year come from the Intent and user_id from preferences; fileid
     * is the value both buttons pass to update.
     */
    String user_id,id,cid,schoolid,fileid,year,scid,flag;
    /**
     * Serves as the base for the certificate URL and for the Retrofit client in update, so it must
     * be set before either is used; Retrofit.Builder rejects an empty base URL.
     */
    String BASE_URL3="";
    /**
     * Reassigned on each update call; cancelled in onResponse before the screen moves on.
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

        // A missing extra is null and appears in the query as the text "null".
        id=getIntent().getStringExtra("id");
        cid=getIntent().getStringExtra("cid");
        scid=getIntent().getStringExtra("scid");
        scid=getIntent().getStringExtra("scid");

        schoolid=getIntent().getStringExtra("schoolid");
        year=getIntent().getStringExtra("year");
        System.out.println("SCID = "+scid);
        new ConnectionUrl();
        BASE_URL3="https://erp.school.example/onlinesgps/";
        // The approve/reject row is hidden from the start, and this class never makes it visible.
        ll.setVisibility(View.GONE);
        // Example: id 3, cid 2, scid 5, schoolid 12 and year 7 give BASE_URL3 +
        // appartisticsresultprint?id=3&categoryid=2&subcategoryid=5&schoolid=12&acyear=7, with no
        // URL encoding of the values.
        String fullURL= BASE_URL3+"appartisticsresultprint?id="+id+"&categoryid="+cid+"&subcategoryid="+scid+"&schoolid="+schoolid+"&acyear="+year;
        System.out.println("TEST URL "+fullURL);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to an empty string when no user_id has been saved under SchoolUserInfo.
        user_id = settings.getString("user_id", "");











        // Approve sends "Y" and reject sends "N" for fileid; each tap issues a separate request
        // and shows a fresh dialog.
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






        // Loading is asynchronous and starts only after the listeners are attached; onCreate
        // returns before the PDF is shown.
        loadfrominternet(fullURL);
    }

    /**
     * Builds a Retrofit client against BASE_URL3 on each call and sends id and status through
     * schoolimageinfoupdate. Only a JSON reply whose string statusCode equals "200" leads to the
     * list screen; other codes leave this screen unchanged.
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
                    // The body is converted to text and re-parsed; a null body from a non-2xx
                    // reply throws here and the catch only logs it.
                    JSONObject jobj1=new JSONObject(response.body().toString());

                    String codes=jobj1.getString("statusCode");
                    System.out.println("IMAGE UPDATE: BODY  "+jobj1);
                    System.out.println("IMAGE UPDATE: RESPONSE CODE  "+codes);
                    if(codes.equals("200")) {
                        ad.cancel();
                        // finish() after starting the list removes this viewer from the back
                        // stack.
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
                // Transport failures are only logged.
                System.out.println("IMAGE UPDATE:  FAIL " + t.toString());
            }
        });

    }

    /**
     * Renders the packaged asset sample.pdf from page 0, with vertical swipes, double-tap zoom and
     * annotations; pages that fail to render are painted white.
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
                        // The toast shows the zero-based page index and the throwable's text.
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
                        // Every tap is reported as handled.
                        return true;
                    }
                })
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                        // Scales the pages to the view width once the first render has finished.
                        pdfView.fitToWidth();
                    }
                })

                .enableAnnotationRendering(true)
                .invalidPageColor(Color.WHITE)

                .load();

    }
    /**
     * Uses FileLoader to download URL into "PdfFiles", with 4 as the second argument to
     * fromDirectory, then renders the saved File with the same viewer options as loadfromasset; a
     * download error becomes a long toast.
     */
    public void loadfrominternet(String URL){

        FileLoader.with(this)
                .load(URL) //1. Load a file from internet
                .fromDirectory("PdfFiles", 4) //2. Destination folder "PdfFiles" for the downloaded file
                .asFile(new FileRequestListener<java.io.File>() { //3. Now, lets download the file using 'File' listener.
                    @Override
                    public void onLoad(FileLoadRequest fileLoadRequest, FileResponse<java.io.File> response) {
                        // The viewer reads the downloaded copy from disk.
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
                        // The toast text includes the throwable's class and message.
                        Toast.makeText(getBaseContext(),"ERROR "+t,Toast.LENGTH_LONG).show();
                    }
                });
    }
}
