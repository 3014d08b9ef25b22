/*
 * Two jobs of the PDF module. aPdfDownloadReachesTheViewer opens row 0 in the viewer and checks
 * that the viewer rendered exactly the bytes the server serves.
 * aPdfIsSentByEmailOnceTheAddressIsValid mails row 1 once a valid address is entered and checks
 * the server's mail record. pdfs waits until the list has drawn rows, since the tests click
 * buttons inside row views.
 */
package com.seltetix.create.app.v2.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.pdf.model.PdfDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The PDF module: a PDF of the list opened in the viewer, and one sent by e-mail. */
@RunWith(NewProcess.class)
public class PdfJobsTest {

    private static ListView pdfs(Activity list) {
        AppHost.waitFor(() -> list.findViewById(R.id.pdf_list_view) != null
                && ((ListView) list.findViewById(R.id.pdf_list_view)).getChildCount() > 0);
        // Returns the list only after rows exist, because callers reach buttons through
        // getChildAt.
        return list.findViewById(R.id.pdf_list_view);
    }

    @Test
    public void aPdfDownloadReachesTheViewer() throws Exception {
        Activity list = AppHost.openModule(AppHost.start(), "pdfDownload");
        ListView pdfs = pdfs(list);
        // The file address is read from item 0 before the click, so it can be fetched
        // independently below.
        String address = ((PdfDetailModel) pdfs.getAdapter().getItem(0)).getPdfFile();
        pdfs.getChildAt(0).findViewById(R.id.view_pdf_button).performClick();
        assertEquals(ViewPdfActivity.class, AppHost.follow(list).getClass());

        byte[] served;
        // Downloading the same address gives the true byte count that the viewer's log line must
        // quote.
        try (InputStream in = new URL(address).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(new String(served, StandardCharsets.US_ASCII).startsWith("%PDF-"));
        // For a 1234-byte file, the expected message is "rendering a PDF of 1234 bytes", logged
        // under the tag PDFView.
        String loaded = "rendering a PDF of " + served.length + " bytes";
        // waitFor's result is asserted, so the test fails if the log line never appears.
        assertTrue(AppHost.waitFor(() -> ShadowLog.getLogsForTag("PDFView").stream().anyMatch(log -> log.msg.equals(loaded))));
    }

    @Test
    public void aPdfIsSentByEmailOnceTheAddressIsValid() throws Exception {
        Activity list = AppHost.openModule(AppHost.start(), "pdfDownload");
        // Row 1's download button opens an e-mail dialog rather than a new screen.
        pdfs(list).getChildAt(1).findViewById(R.id.button_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.et_email);
        email.setText("meiling.example.com");
        dialog.findViewById(R.id.ok_tv).performClick();
        assertEquals("Please enter a valid email", String.valueOf(email.getError()));
        // An address without @ is refused, and the dialog stays open for another try.
        assertTrue(dialog.isShowing());

        email.setText("meiling@example.com");
        dialog.findViewById(R.id.ok_tv).performClick();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Care Guide has been sent to meiling@example.com", String.valueOf(shadowOf(sent).getMessage()));
        JsonObject mail = AppHost.server().data().getAsJsonArray("pdf_mails").get(0).getAsJsonObject();
        // Row 1 corresponds to PDF id 2 in the first mail record the server stored.
        assertEquals("2", mail.get("pdf_id").getAsString());
        assertEquals("meiling@example.com", mail.get("email").getAsString());
    }
}
