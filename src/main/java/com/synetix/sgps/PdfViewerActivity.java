package com.synetix.sgps;

import android.os.Bundle;
import android.view.View;

/**
 * Shows a question paper (intent extra "fileid") to teachers and parents: PdfViewerApproveActivity's
 * download and view of appDownloadQuestionpaper, without its approve and reject buttons.
 */
public class PdfViewerActivity extends PdfViewerApproveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ll.setVisibility(View.GONE);
    }
}
