/*
 * Shows a question paper PDF fetched by id and lets the user approve or reject it. onCreate reads
 * the "fileid" extra and the stored user_id, wires the two buttons, then starts the download. Each
 * button calls approvereject with "Y" or "N". That method posts the status through Retrofit and
 * shows a progress dialog held in the shared field ad. On a "200" statusCode it shows a result
 * dialog whose OK button closes the activity. loadfrominternet and loadfromasset configure PDFView
 * the same way and differ only in where the PDF comes from.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.synetix.sgps.interfaceapi.ExamResultAPI;

import java.io.File;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PdfViewerApproveActivity extends AppCompatActivity {

    PDFView pdfView;

    LinearLayout ll;
    Button appr;
    Button rejc;

    /**
     * Base address from ConnectionUrl; both the download link and the Retrofit client are built on
     * it, and Retrofit requires it to end in "/".
     */
    String BASE_URL3;
    String PREFS_NAME = "SchoolUserInfo";
    /**
     * fileid comes from the launching intent and user_id from SharedPreferences; both are set once
     * in onCreate and read later by the button handlers.
     */
    String fileid,user_id;

    SharedPreferences settings;
    /**
     * Progress dialog of the latest approvereject call; each call replaces the reference with a
     * new dialog.
     */
    AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        getSupportActionBar().hide();

        BASE_URL3 = new ConnectionUrl().getBaseurl();
        ll = findViewById(R.id.btnll);
        appr = findViewById(R.id.appr);
        rejc = findViewById(R.id.rejc);
        // The row holding the approve and reject buttons is made visible in code, so this screen
        // always shows it whatever the layout's default is.
        ll.setVisibility(View.VISIBLE);
        pdfView = (PDFView)findViewById(R.id.pdfView);

        // If the extra is missing, fileid is null and the link ends in "id=null", because string
        // concatenation writes null that way.
        fileid = getIntent().getStringExtra("fileid");
        String link = BASE_URL3+"appDownloadQuestionpaper?id="+fileid;

        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // An empty string is what gets sent as approvedby when no user_id was stored.
        user_id = settings.getString("user_id", "");

        // "Y" marks approval; the same fileid and user_id go with either choice.
        appr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appro = "Y";
                approvereject(fileid,user_id,appro);
            }
        });

        // "N" marks rejection.
        rejc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reje = "N";
                approvereject(fileid,user_id,reje);
            }
        });

        // The download starts only after both listeners are set, so the buttons already respond
        // while the PDF is still loading.
        loadfrominternet(link);
    }

    /**
     * Posts the approve/reject status for one file. Only id, status and approvedby carry data; the
     * other seven parameters are sent as "0". The progress dialog held in ad is cancelled once
     * the request completes or fails.
     */
    private void approvereject(final String fid, String userid, final String status) {

        ad = new MyProgressDialog(PdfViewerApproveActivity.this).display("Loading . . . ");
        ad.show();
        // The Retrofit client is rebuilt on every call; Retrofit.Builder.baseUrl throws
        // IllegalArgumentException if BASE_URL3 does not end in "/".
        Retrofit retrofit0= new Retrofit.Builder().baseUrl(BASE_URL3)
                .addConverterFactory(GsonConverterFactory.create()).build();
        ExamResultAPI qp0 = retrofit0.create(ExamResultAPI.class);
        Call<JsonObject> call0 = qp0.appUpdateExamination(fid,"0","0","0","0","0","0","0",status,userid);
        // Logging only; the request actually sent is the call0 built by ExamResultAPI above.
        System.out.println("EXAM UPDATE URL = "+BASE_URL3+"appUpdateExamination?id="+fid+"&schoolid=0&exam=0&examdt=0&subject=0&mark=0&starttime=0&endtime=0&status="+status+"&approvedby="+userid);
        // enqueue runs the request in the background, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, which lets the callbacks touch dialogs and toasts
        // directly.
        call0.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response ) {
                try{
                    System.out.println("EXAM UPDATEL RESPONSE CODE "+response.code());
                    // Converts Gson's JsonObject into an org.json JSONObject through its text. A
                    // non-2xx response has a null body, so toString throws NullPointerException
                    // and control moves to the catch block below.
                    JSONObject jObj = new JSONObject(response.body().toString());
                    System.out.println("EXAM UPDATE JSON OBJ "+jObj);

                    // Success is judged only by the statusCode field inside the JSON body; the
                    // HTTP code is just logged.
                    if (jObj.getString("statusCode").equals("200")){
                        LayoutInflater inflater = LayoutInflater.from(PdfViewerApproveActivity.this);
                        View mainRowView = inflater.inflate(R.layout.layout_alert_dialog, null);

                        AlertDialog.Builder al = new AlertDialog.Builder(PdfViewerApproveActivity.this);
                        final AlertDialog alertDialog = al.create();
                        // Not cancelable, so back or an outside tap cannot dismiss it; the OK
                        // button is the only way out.
                        alertDialog.setCancelable(false);
                        final TextView title = (TextView) mainRowView.findViewById(R.id.dialogtext);
                        Button btnOk = (Button) mainRowView.findViewById(R.id.reconnect);
                        GifImageView img = (GifImageView) mainRowView.findViewById(R.id.imgview);
                        img.setImageResource(R.drawable.db_alert);
                        // Any status other than "Y" gets the rejected text; this class only ever
                        // passes "Y" or "N".
                        title.setText("Y".equals(status) ? "QUESTION PAPER APPROVED SUCCESSFULLY !" : "QUESTION PAPER REJECTED SUCCESSFULLY !");
                        btnOk.setText("OK");

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                                // Finishing returns the user to the screen that launched this one,
                                // after either approval or rejection.
                                PdfViewerApproveActivity.this.finish();
                            }
                        });

                        alertDialog.setView(mainRowView);
                        alertDialog.show();

                        ad.cancel();

                        ad.cancel();
                    } else {
                        // A statusCode other than "200" keeps the activity open, so the user can
                        // press a button again.
                        ad.cancel();
                        Toast.makeText(PdfViewerApproveActivity.this,"Update failed. Please try again.",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    System.out.println("EXAM LIST APPR NOT URL EXE "+e);
                    ad.cancel();
                    Toast.makeText(PdfViewerApproveActivity.this,"Update failed. Please try again.",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("EXAM LIST APPR NOT URL FAIL "+t);
                ad.cancel();
                Toast.makeText(PdfViewerApproveActivity.this,"Update failed. Please check your connection.",Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Same viewer setup as loadfrominternet, but reading "sample.pdf" from the app's assets. Pages
     * start at index 0 and scroll vertically because swipeHorizontal is false.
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
                        // Page errors only show the failing page index and the throwable's text.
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
                        // After the first render the zoom is set so a page fills the view's width.
                        pdfView.fitToWidth();
                    }
                })
                .enableAnnotationRendering(true)
                .invalidPageColor(Color.WHITE)
                .load();
    }

    /**
     * Downloads link with FileLoader into the "PdfFiles" directory and, on success, shows the
     * returned File with the same options as loadfromasset. On error only a toast appears and the
     * view stays empty.
     */
    public void loadfrominternet(String link){

        FileLoader.with(this)
                .load(link)
                .fromDirectory("PdfFiles", 4)
                .asFile(new FileRequestListener<File>() {
                    @Override
                    public void onLoad(FileLoadRequest request, FileResponse<File> response) {
                        // The local file handed back by FileLoader is what PDFView opens below.
                        File pdfFile = response.getBody();

                        pdfView.fromFile(pdfFile)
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

                                        // Shows the zero-based page index that failed, with the
                                        // error text.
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
                                        // Fit the page to the view's width once the first pages
                                        // are rendered.
                                        pdfView.fitToWidth();
                                    }
                                })
                                .enableAnnotationRendering(true)
                                .invalidPageColor(Color.WHITE)
                                .load();
                    }

                    @Override
                    public void onError(FileLoadRequest request, Throwable t) {
                        // The toast carries the throwable's text prefixed with "ERROR"; no retry
                        // is attempted.
                        Toast.makeText(PdfViewerApproveActivity.this.getBaseContext(),"ERROR "+t,Toast.LENGTH_LONG).show();
                    }
                });
    }
}
