/*
 * Opens the forms module, checks that it lists two forms, and opens the first one in a web view.
 * The loaded page's address is then fetched directly over HTTP, and the same address is posted a
 * URL-encoded form. This checks both the page's markup and that the server stores the posted
 * fields in form_entries.
 */
package com.seltetix.create.app.v2.formwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The forms module: a form of the list opens its page, served by the CreateApp server, which keeps what it posts. */
@RunWith(NewProcess.class)
public class FormsJobsTest {

    /** What the web view gets from the address (the page, or the answer to the form's post). */
    private static String load(String address, String form) throws Exception {
        // A fresh connection is opened for each call, so a page read and a post never share state.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // A null form means a plain GET of the page.
        if (form != null) {
            // Turning on output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // The body is written as given, so the caller must pass it already URL-encoded.
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an error status, so a failing server fails the test here.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aFormOfTheListOpensItsPageFromTheServer() throws Exception {
        Activity forms = AppHost.openModule(AppHost.start(), "formwizard");
        ListView list = forms.findViewById(R.id.ListViewWeb);
        // The list must hold exactly two forms before a click, because the adapter is filled after
        // the activity opens.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        Activity page = AppHost.follow(forms);

        // Robolectric's web view records the URL it was told to load rather than rendering it, so
        // the page is read through load below.
        String address = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The address joins the server's site URL with the application id and form id, both 1 for
        // the first form.
        assertEquals(AppHost.server().siteUrl() + "/forms/view/application_id/1/form_id/1", address);
        String html = load(address, null);
        assertTrue(html.contains("<h3>Custom furniture request</h3>"));
        assertTrue(html.contains("<textarea id=\"details\" name=\"details\" required>"));

        // the user fills it in and sends it
        assertTrue(load(address, "name=Tan+Wei+Ming&email=weiming.tan%40example.com&piece=Sofa&details=3-seater+in+teak")
                .contains("Thank you, your form has been sent."));
        // Index zero is read, so the test expects form_entries to hold no earlier entry.
        JsonObject entry = AppHost.server().data().getAsJsonArray("form_entries").get(0).getAsJsonObject();
        assertEquals("1", entry.get("form_id").getAsString());
        assertEquals("3-seater in teak", entry.get("details").getAsString());
    }
}
