/*
 * The catalogue and media paths of the CreateApp server stand-in: about us, contact us (also the outlets of the
 * appointment and reservation forms), around us, real estate, cars, menu, image gallery, YouTube / Youku, YouTube
 * live, PDFs (and their files over HTTPS: a small PDF made from each entry), events and their RSVPs, website links, social
 * links, Google+, essential numbers, the child view of a module, news, DPEX tracking and get a quote. No mail is sent: a
 * PDF mail request is kept in the data.
 * Also the app's privacy policy page, and a stand-in for the Instagram API (the media list of the Instagram module),
 * which can't be had here: the /instagram answer points its redirect_url at this server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class ContentApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** News items per page of /news_list and /search_news. */
    private static final int NEWS_PAGE_SIZE = 10;
    /** The DPEX shipment statuses in the order a shipment reaches them (the app's StatusGenerator). */
    private static final List<String> DPEX_STATES = List.of("90", "91", "2", "3", "4", "15", "1");
    /** The module identifiers the app posts to /{module} for a social link page. */
    private static final String[] SOCIAL_MODULES = {"facebook", "twitter", "linkedIn", "sina-weibo", "QQ", "wechat", "instagram"};
    /** The Instagram API the instagram link's redirect_url names, and its media path, served here at /instagram/... */
    private static final String INSTAGRAM_API = "https://api.instagram.com";
    private static final String INSTAGRAM_MEDIA = "/instagram/v1/users/self/media/recent";

    private ContentApi() {
    }

    static void register(CreateAppServer server) {
        JsonObject data = server.data();

        server.on("/about_us", request -> Replies.info(module(data, "about_us", request)));

        server.on("/contactus_category", request -> {
            JsonArray categories = module(data, "contact_categories", request).deepCopy();
            if (Replies.where(module(data, "contact_outlets", request), "category_id", "0").size() > 0) {
                JsonObject others = new JsonObject();
                others.addProperty("category_id", "0");
                others.addProperty("category_name", "Others");
                categories.add(others);
            }
            return Replies.info(categories);
        });

        server.on("/contactus", request -> {
            if (request.get("for").equals("all")) {
                JsonArray outlets = module(data, "contact_outlets", request);
                return Replies.info(request.get("category").isEmpty() ? outlets : Replies.where(outlets, "category_id", request.get("category")));
            }
            // the outlets offered by the appointment / reservation form ("for") of the app
            JsonArray outlets = new JsonArray();
            for (JsonElement outlet : Replies.where(data.getAsJsonArray("contact_outlets"), "application_id", request.get("application_id"))) {
                for (JsonElement use : outlet.getAsJsonObject().getAsJsonArray("available_for")) {
                    if (use.getAsString().equals(request.get("for"))) {
                        outlets.add(outlet);
                    }
                }
            }
            return Replies.info(outlets);
        });

        server.on("/aroundUsCategory", request -> {
            JsonArray categories = module(data, "around_us_categories", request);
            return Replies.info(sorted(categories, Comparator.comparingInt(category -> category.get("sort_order").getAsInt())));
        });

        server.on("/aroundus", request ->
                Replies.info(Replies.where(module(data, "around_us_places", request), "category_id", request.get("category"))));

        server.on("/realEstate", request -> Replies.info(module(data, "real_estate_categories", request.get("app_id"), request)));

        server.on("/realEstateList", request -> Replies.info(Replies.where(module(data, "real_estate_properties", request.get("app_id"), request),
                "category_id", request.get("category_id"))));

        server.on("/realEstateDetail", request -> Replies.info(Replies.first(module(data, "real_estate_properties", request.get("app_id"), request),
                "real_estate_id", request.get("real_estate_id"))));

        server.on("/carCategories", request -> Replies.info(module(data, "car_categories", request.get("app_id"), request)));

        server.on("/carsList", request -> Replies.info(Replies.where(module(data, "cars", request.get("app_id"), request),
                "category_id", request.get("category_id"))));

        server.on("/carDetails", request -> Replies.info(Replies.where(data.getAsJsonArray("cars"), "car_id", request.get("car_id"))));

        server.on("/menu_item", request -> Replies.info(module(data, "menu_categories", request)));

        server.on("/menu_products", request ->
                Replies.info(Replies.where(module(data, "menu_products", request), "menu_id", request.get("menu_id"))));

        server.on("/menuProductGallery", request -> {
            JsonObject product = Replies.first(module(data, "menu_products", request), "id", request.get("product_id"));
            if (product == null) {
                return Replies.error("Product not found");
            }
            // a product without gallery images answers an empty list: the app then shows the product's image
            JsonObject reply = Replies.ok("");
            reply.add("info", product.get("gallery"));
            return reply;
        });

        server.on("/imageGalleryCategories", request -> {
            JsonArray categories = module(data, "gallery_categories", request);
            if (categories.size() == 0) {
                return Replies.error("No data found");
            }
            JsonObject info = new JsonObject();
            info.add("category", categories);
            JsonObject reply = Replies.ok("");
            reply.add("info", info);
            return reply;
        });

        server.on("/imageGallery", request -> {
            JsonArray settings = module(data, "gallery_settings", request);
            if (settings.size() == 0) {
                return Replies.error("No data found");
            }
            JsonObject info = new JsonObject();
            info.add("gallery_layout", settings.get(0).getAsJsonObject().get("gallery_layout"));
            info.add("gallery", Replies.first(module(data, "gallery_categories", request), "category_id", request.get("category_id")) == null
                    ? new JsonArray() : Replies.where(data.getAsJsonArray("gallery_images"), "category_id", request.get("category_id")));
            JsonObject reply = Replies.ok("");
            reply.add("info", info);
            return reply;
        });

        server.on("/youtube_category", request -> Replies.info(module(data, "youtube_categories", request)));
        server.on("/you_tube", request -> videos(data, "youtube_categories", "youtube_videos", request));
        server.on("/youku_category", request -> Replies.info(module(data, "youku_categories", request)));
        server.on("/youku", request -> videos(data, "youku_categories", "youku_videos", request));

        server.on("/youtube_live", request -> {
            JsonArray live = module(data, "youtube_live", request);
            if (live.size() == 0) {
                return Replies.info(null);
            }
            JsonObject info = live.get(0).getAsJsonObject().deepCopy();
            info.add("developer_key", data.get("youtube_developer_key"));
            return Replies.info(info);
        });

        server.on("/getYouTubeDeveloperKey", request -> {
            JsonObject reply = Replies.ok("");
            reply.add("developer_key", data.get("youtube_developer_key"));
            return reply;
        });

        server.on("/pdf", request -> {
            JsonArray pdfs = new JsonArray();
            for (JsonElement pdf : module(data, "pdfs", request)) {
                pdfs.add(pdfEntry(server, pdf.getAsJsonObject()));
            }
            return Replies.info(pdfs);
        });

        server.on("/downloads/*", request -> {
            JsonObject pdf = Replies.first(data.getAsJsonArray("pdfs"), "pdf_file", request.path);
            return pdf == null ? Replies.error("No such file: " + request.path) : new CreateAppServer.Download("application/pdf", pdfFile(pdf));
        });

        server.on("/pdf_setting", request -> {
            JsonArray settings = module(data, "pdf_settings", request);
            if (settings.size() == 0) {
                return Replies.error("No data found");
            }
            JsonObject reply = settings.get(0).getAsJsonObject().deepCopy();
            reply.addProperty("status", "1");
            return reply;
        });

        server.on("/send_pdf_mail", request -> {
            JsonObject pdf = Replies.first(module(data, "pdfs", request), "pdf_id", request.get("pdf_id"));
            if (pdf == null) {
                return failed("PDF not found");
            }
            JsonArray mails = data.getAsJsonArray("pdf_mails");
            JsonObject mail = new JsonObject();
            mail.addProperty("mail_id", String.valueOf(Replies.nextId(mails, "mail_id")));
            for (String field : new String[]{"application_id", "relation_id", "pdf_id", "email"}) {
                mail.addProperty(field, request.get(field));
            }
            mail.addProperty("created", now(data));
            mails.add(mail);
            return done(pdf.get("title").getAsString() + " has been sent to " + request.get("email"));
        });

        server.on("/getEventsInfo", request -> {
            JsonArray events = new JsonArray();
            for (JsonElement event : module(data, "events", request)) {
                events.add(event(data, event.getAsJsonObject()));
            }
            return Replies.info(events);
        });

        server.on("/eventGallery", request -> {
            if (Replies.first(data.getAsJsonArray("events"), "id", request.get("event_id")) == null) {
                return Replies.error("Event not found");
            }
            JsonObject reply = Replies.ok("");
            reply.add("info", Replies.where(data.getAsJsonArray("event_images"), "event_id", request.get("event_id")));
            return reply;
        });

        server.on("/setRSVP", request -> {
            JsonObject event = Replies.first(module(data, "events", request), "id", request.get("event_id"));
            if (event == null) {
                return failed("Event not found");
            }
            if (event(data, event).get("seats_left").getAsInt() <= 0) {
                return failed("Sorry, there are no seats left for this event");
            }
            JsonArray attendees = data.getAsJsonArray("event_attendees");
            JsonObject attendee = new JsonObject();
            attendee.addProperty("attendee_id", String.valueOf(Replies.nextId(attendees, "attendee_id")));
            for (String field : request.fields.keySet()) {
                attendee.addProperty(field, request.get(field));
            }
            attendee.addProperty("created", now(data));
            attendees.add(attendee);
            return done("Thank you, your seat is reserved");
        });

        server.on("/WebsiteLinkInfo", request -> Replies.info(module(data, "website_links", request)));

        for (String identifier : SOCIAL_MODULES) {
            server.on("/" + identifier, request -> Replies.info(instagramHere(server, Replies.where(module(data, "social_links", request), "identifier", identifier))));
        }
        server.on("/googlePlus", request -> Replies.info(Replies.where(module(data, "social_links", request), "identifier", "googlePlus")));

        // the Instagram API (a link's redirect_url) stands in here: the media of the account whose access token is given
        server.on(INSTAGRAM_MEDIA, request -> {
            JsonObject meta = new JsonObject();
            JsonObject reply = new JsonObject();
            reply.add("meta", meta);
            JsonArray media = Replies.where(data.getAsJsonArray("instagram_media"), "access_token", request.get("access_token"));
            if (media.size() == 0) {
                meta.addProperty("code", 400);
                meta.addProperty("error_type", "OAuthAccessTokenException");
                meta.addProperty("error_message", "The access_token provided is invalid.");
                return reply;
            }
            JsonArray list = new JsonArray();
            for (JsonElement item : media) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                copy.remove("access_token");
                list.add(copy);
            }
            meta.addProperty("code", 200);
            reply.add("data", list);
            return reply;
        });

        // the privacy policy page of the app's privacyPolicy module (a site page, not below the API path)
        server.on("/users/appPrivacyPolicy", request -> {
            JsonObject policy = Replies.first(Replies.where(data.getAsJsonArray("privacy_policies"), "application_id",
                    request.get("application_id")), "relation_id", relationIdOfPage(request.get("relation_id")));
            String title = policy == null ? "Privacy Policy" : policy.get("title").getAsString();
            String content = policy == null ? "<p>No privacy policy found.</p>" : policy.get("content").getAsString();
            return new CreateAppServer.Page("<!DOCTYPE html><html lang=\"" + request.get("lang") + "\"><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>");
        });

        server.on("/essentialNumbers", request -> Replies.info(module(data, "essential_numbers", request)));

        server.on("/getDetailsOfChildModule", request -> {
            JsonObject detail = childView(data, request);
            return Replies.info(detail != null && request.get("module_identifier").equals("pdfDownload") ? pdfEntry(server, detail) : detail);
        });

        server.on("/news_list", request -> {
            String category = request.get("category_id");
            JsonArray news = Replies.where(data.getAsJsonArray("news"), "application_id", request.get("application_id"));
            if (category.equals("Trending")) {
                news = sorted(news, Comparator.comparingInt((JsonObject item) -> item.get("views").getAsInt()).reversed());
            } else {
                news = latestFirst(category.equals("Latest") ? news : inCategory(data, news, category));
            }
            return newsPage(news, request.get("page"));
        });

        server.on("/search_news", request -> {
            String keyword = request.get("keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray news = Replies.where(data.getAsJsonArray("news"), "application_id", request.get("application_id"));
            if (!request.get("category_id").isEmpty()) {
                news = inCategory(data, news, request.get("category_id"));
            }
            JsonArray found = new JsonArray();
            for (JsonElement element : news) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("news_title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                        || item.get("news").getAsString().replaceAll("<[^>]*>", "").toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(item);
                }
            }
            return newsPage(latestFirst(found), request.get("page"));
        });

        server.on("/news_detail", request -> {
            JsonObject item = Replies.first(data.getAsJsonArray("news"), "id", request.get("news_id"));
            if (item == null) {
                return Replies.error("News not found");
            }
            item.addProperty("views", item.get("views").getAsInt() + 1);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"news_title", "news", "image", "updated_date"}) {
                info.add(key, item.get(key));
            }
            JsonArray related = new JsonArray();
            for (JsonElement other : latestFirst(Replies.where(Replies.where(data.getAsJsonArray("news"), "application_id",
                    item.get("application_id").getAsString()), "category_id", item.get("category_id").getAsString()))) {
                if (other != item) {
                    related.add(newsSummary(other.getAsJsonObject()));
                }
            }
            JsonObject reply = Replies.ok("");
            reply.add("info", info);
            reply.add("related_news", related);
            return reply;
        });

        server.on("/dpex_tracking", request -> {
            JsonArray shipments = Replies.where(data.getAsJsonArray("dpex_shipments"), "application_id", request.get("application_id"));
            JsonArray tracking = new JsonArray();
            for (String reference : request.get("reference_number").split(",")) {
                if (!reference.trim().isEmpty()) {
                    tracking.add(tracking(data, Replies.first(shipments, "reference_number", reference.trim()), reference.trim(),
                            request.get("device_id")));
                }
            }
            JsonObject settings = Replies.first(data.getAsJsonArray("dpex_settings"), "application_id", request.get("application_id"));
            JsonObject method = new JsonObject();
            method.addProperty("is_EGHL", settings != null && settings.get("is_EGHL").getAsBoolean());
            method.addProperty("is_paypal", settings != null && settings.get("is_paypal").getAsBoolean());
            JsonObject payment = new JsonObject();
            payment.add("payment_method", method);
            JsonObject reply = new JsonObject();
            reply.add("tracking", tracking);
            reply.add("payment", payment);
            return reply;
        });

        server.on("/dpex_notification", request -> {
            JsonObject reply = new JsonObject();
            if (Replies.first(Replies.where(data.getAsJsonArray("dpex_shipments"), "application_id", request.get("application_id")),
                    "reference_number", request.get("tracking_id")) == null) {
                reply.addProperty("status", false);
                return reply;
            }
            JsonArray subscriptions = data.getAsJsonArray("dpex_subscriptions");
            JsonObject subscription = subscription(subscriptions, request.get("device_id"), request.get("tracking_id"));
            if (subscription == null) {
                subscription = new JsonObject();
                subscriptions.add(subscription);
            }
            for (String field : new String[]{"application_id", "device_id", "tracking_id", "event_id", "registration_id", "device_type"}) {
                subscription.addProperty(field, request.get(field));
            }
            subscription.addProperty("subscribed", now(data));
            reply.addProperty("status", true);
            return reply;
        });

        server.on("/get_services", request -> {
            JsonArray services = module(data, "quote_services", request);
            JsonObject reply = services.size() == 0 ? Replies.error("No data found") : Replies.ok("");
            for (String key : new String[]{"services", "origin", "destination"}) {
                reply.add(key, services.size() == 0 ? new JsonArray() : services.get(0).getAsJsonObject().get(key));
            }
            return reply;
        });

        server.on("/get_a_quote", request -> {
            JsonObject reply = new JsonObject();
            JsonObject rate = null;
            double divisor = 0;
            for (JsonElement module : data.getAsJsonArray("quote_services")) {
                if (Replies.first(module.getAsJsonObject().getAsJsonArray("services"), "service_id", request.get("service_type_id")) != null) {
                    divisor = module.getAsJsonObject().get("volumetric_divisor").getAsDouble();
                    for (JsonElement element : Replies.where(Replies.where(data.getAsJsonArray("quote_rates"), "service_id",
                            request.get("service_type_id")), "origin", request.get("country_origin"))) {
                        if (element.getAsJsonObject().get("destination").getAsString().equals(request.get("country_destination"))) {
                            rate = element.getAsJsonObject();
                        }
                    }
                }
            }
            if (rate == null) {
                reply.addProperty("rate", "");
                reply.addProperty("message", "Sorry, we have no rate for this route. Please contact us for a quote.");
                return reply;
            }
            // charged on the greater of the actual and the volumetric weight (cm: L x W x H / divisor)
            double volumetric = Double.parseDouble(request.get("length")) * Double.parseDouble(request.get("width"))
                    * Double.parseDouble(request.get("height")) / divisor;
            double weight = Math.max(Double.parseDouble(request.get("weight")), volumetric);
            double amount = Math.max(rate.get("minimum").getAsDouble(), weight * rate.get("per_kg").getAsDouble());
            reply.addProperty("rate", String.format(Locale.ROOT, "%.2f", amount));
            reply.addProperty("message", "");
            return reply;
        });
    }

    /** The links with their Instagram API address (redirect_url) pointed at this server, which stands in for it. */
    private static JsonArray instagramHere(CreateAppServer server, JsonArray links) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : links) {
            JsonObject link = element.getAsJsonObject().deepCopy();
            String redirect = link.get("redirect_url").getAsString();
            if (redirect.startsWith(INSTAGRAM_API)) {
                link.addProperty("redirect_url", server.apiUrl().replace(CreateAppServer.API_PATH + "/", "/instagram")
                        + redirect.substring(INSTAGRAM_API.length()));
            }
            answer.add(link);
        }
        return answer;
    }

    /**
     * The relation id of the privacy policy page: base64 (with the line break the app's Base64.DEFAULT ends it with,
     * dropped by the web view, or sent as %0A) and the stray "/" the app's URL ends in; "" when it is not base64.
     */
    private static String relationIdOfPage(String sent) {
        String base64 = sent.replace(' ', '+').replaceAll("\\s", "");
        if (base64.length() % 4 != 0 && base64.endsWith("/")) {
            base64 = base64.substring(0, base64.length() - 1);
        }
        try {
            return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The news of the news home (layout 11), for the /home answer's app_config. */
    static JsonElement homeNews(JsonObject data) {
        String applicationId = data.getAsJsonObject("app").get("application_id").getAsString();
        JsonArray categories = Replies.where(data.getAsJsonArray("news_categories"), "application_id", applicationId);
        JsonArray topCategories = new JsonArray();
        for (JsonElement category : Replies.where(categories, "parent_id", "0")) {
            JsonObject top = newsCategory(category.getAsJsonObject());
            for (JsonElement child : Replies.where(categories, "parent_id", category.getAsJsonObject().get("id").getAsString())) {
                top.getAsJsonArray("children").add(newsCategory(child.getAsJsonObject()));
            }
            topCategories.add(top);
        }
        JsonArray latest = new JsonArray();
        for (JsonElement item : latestFirst(Replies.where(data.getAsJsonArray("news"), "application_id", applicationId))) {
            if (latest.size() < NEWS_PAGE_SIZE) {
                latest.add(newsSummary(item.getAsJsonObject()));
            }
        }
        JsonArray breaking = new JsonArray();
        for (JsonElement item : Replies.where(data.getAsJsonArray("breaking_news"), "application_id", applicationId)) {
            JsonObject title = new JsonObject();
            title.add("breaking_news_title", item.getAsJsonObject().get("breaking_news_title"));
            breaking.add(title);
        }
        JsonObject news = new JsonObject();
        news.add("news_category", topCategories);
        news.add("latest_news", latest);
        news.add("breaking_news", breaking);
        return news;
    }

    /** The items of data[key] of the request's application and module (relation_id). */
    private static JsonArray module(JsonObject data, String key, Request request) {
        return module(data, key, request.get("application_id"), request);
    }

    /** The items of data[key] of the application (for the paths that send it as app_id) and the request's module. */
    private static JsonArray module(JsonObject data, String key, String applicationId, Request request) {
        return Replies.where(Replies.where(data.getAsJsonArray(key), "application_id", applicationId), "relation_id", request.get("relation_id"));
    }

    /** The videos of a category of the request's module; always a list (the app shows an empty one as "no data"). */
    private static JsonObject videos(JsonObject data, String categoriesKey, String videosKey, Request request) {
        JsonObject reply = Replies.ok("");
        reply.add("info", Replies.first(module(data, categoriesKey, request), "category_id", request.get("category")) == null
                ? new JsonArray() : Replies.where(data.getAsJsonArray(videosKey), "category_id", request.get("category")));
        return reply;
    }

    /** An event with its attendee count and the seats left (its seats less its RSVPs). */
    private static JsonObject event(JsonObject data, JsonObject event) {
        JsonObject info = event.deepCopy();
        int attendees = Replies.where(data.getAsJsonArray("event_attendees"), "event_id", event.get("id").getAsString()).size();
        info.addProperty("event_attendees", String.valueOf(attendees));
        info.addProperty("seats_left", String.valueOf(Math.max(0, event.get("total_seats").getAsInt() - attendees)));
        return info;
    }

    /** A PDF entry as the app gets it: its file on this server's HTTPS address. */
    private static JsonObject pdfEntry(CreateAppServer server, JsonObject pdf) {
        JsonObject entry = pdf.deepCopy();
        entry.addProperty("pdf_file", server.secureSiteUrl() + pdf.get("pdf_file").getAsString());
        return entry;
    }

    /** A one-page PDF of the entry: its title and description (tags dropped, ASCII), in Helvetica on A4. */
    private static byte[] pdfFile(JsonObject pdf) {
        StringBuilder text = new StringBuilder("BT /F1 20 Tf 56 770 Td (").append(pdfText(pdf.get("title").getAsString())).append(") Tj");
        text.append(" /F1 12 Tf 0 -32 Td (").append(pdfText(pdf.get("description").getAsString().replaceAll("<[^>]*>", ""))).append(") Tj ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
            out.writeBytes(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }
        int start = out.size();
        out.writeBytes((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
                .getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    /** Text for a PDF string: ASCII only, with its special characters escaped. */
    private static String pdfText(String text) {
        return text.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    /** The detail of one child view of a module (module_identifier, module_view_id), or null. */
    private static JsonObject childView(JsonObject data, Request request) {
        String id = request.get("module_view_id");
        switch (request.get("module_identifier")) {
            case "aboutus":
                return Replies.first(module(data, "about_us", request), "id", id);
            case "essentialNumbers":
                return Replies.first(module(data, "essential_numbers", request), "id", id);
            case "pdfDownload":
                return Replies.first(module(data, "pdfs", request), "pdf_id", id);
            case "link_website":
                return Replies.first(module(data, "website_links", request), "id", id);
            case "events": {
                JsonObject event = Replies.first(module(data, "events", request), "id", id);
                return event == null ? null : event(data, event);
            }
            case "checkin":
                return withCounter(Replies.first(module(data, "checkin_offers", request), "id", id),
                        Replies.where(data.getAsJsonArray("checkin_counters"), "check_in_id", id), request.get("device_id"));
            case "qrcodeview":
            case "rewards":
                return withCounter(Replies.first(module(data, "qr_rewards", request), "id", id),
                        Replies.where(data.getAsJsonArray("qr_counters"), "code_id", id), request.get("device_id"));
            default:
                return null;
        }
    }

    /** A check-in / reward with the counter of the device (its latest counter record; 0 with none), or null. */
    private static JsonObject withCounter(JsonObject item, JsonArray counters, String deviceId) {
        if (item == null) {
            return null;
        }
        JsonObject detail = item.deepCopy();
        int counter = 0;
        for (JsonElement record : counters) {
            if (record.getAsJsonObject().get("device_id").getAsString().equals(deviceId)) {
                counter = record.getAsJsonObject().get("counter").getAsInt();
            }
        }
        detail.addProperty("counter", counter);
        return detail;
    }

    /** The news of a category and of its sub-categories. */
    private static JsonArray inCategory(JsonObject data, JsonArray news, String categoryId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : news) {
            String itemCategory = element.getAsJsonObject().get("category_id").getAsString();
            JsonObject category = Replies.first(data.getAsJsonArray("news_categories"), "id", itemCategory);
            if (itemCategory.equals(categoryId) || (category != null && category.get("parent_id").getAsString().equals(categoryId))) {
                found.add(element);
            }
        }
        return found;
    }

    private static JsonArray latestFirst(JsonArray news) {
        return sorted(news, Comparator.comparing((JsonObject item) -> item.get("updated_date").getAsString()).reversed());
    }

    /** One page (from 1) of news: {"total_page":n,"info":[...]}; past the last page the list is empty. */
    private static JsonObject newsPage(JsonArray news, String page) {
        int number = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray info = new JsonArray();
        for (int i = (number - 1) * NEWS_PAGE_SIZE; i >= 0 && i < news.size() && i < number * NEWS_PAGE_SIZE; i++) {
            info.add(newsSummary(news.get(i).getAsJsonObject()));
        }
        JsonObject reply = Replies.ok("");
        reply.addProperty("total_page", (news.size() + NEWS_PAGE_SIZE - 1) / NEWS_PAGE_SIZE);
        reply.add("info", info);
        return reply;
    }

    /** A news item as the lists show it (LatestNews). */
    private static JsonObject newsSummary(JsonObject item) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"id", "category_id", "relation_id", "news_title", "image", "is_featured", "updated_date"}) {
            summary.add(key, item.get(key));
        }
        return summary;
    }

    private static JsonObject newsCategory(JsonObject category) {
        JsonObject model = new JsonObject();
        for (String key : new String[]{"id", "name", "category_image"}) {
            model.add(key, category.get(key));
        }
        model.add("children", new JsonArray());
        return model;
    }

    /** The tracking of one reference: its events, the statuses reached (state: how many) and the device's subscription. */
    private static JsonObject tracking(JsonObject data, JsonObject shipment, String reference, String deviceId) {
        JsonObject tracking = new JsonObject();
        tracking.addProperty("reference_number", reference);
        if (shipment == null) {
            tracking.addProperty("message", "No shipment found with tracking number " + reference);
            return tracking;
        }
        JsonArray reached = new JsonArray();
        int state = 0;
        for (JsonElement element : shipment.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            int index = DPEX_STATES.indexOf(event.get("event_id").getAsString());
            if (index >= 0) {
                JsonObject status = new JsonObject();
                status.add("key", event.get("event_id"));
                status.add("time", event.get("event_date_time"));
                reached.add(status);
                state = Math.max(state, index + 1);
            }
        }
        JsonObject eventState = new JsonObject();
        eventState.addProperty("state", state);
        eventState.add("data", reached);
        tracking.addProperty("message", "");
        tracking.addProperty("subscribe_status", subscription(data.getAsJsonArray("dpex_subscriptions"), deviceId, reference) != null);
        tracking.add("payment_status", shipment.get("payment_status"));
        tracking.add("event_state", eventState);
        tracking.add("event", shipment.get("events"));
        return tracking;
    }

    /** The device's subscription to a tracking number's notifications, or null. */
    private static JsonObject subscription(JsonArray subscriptions, String deviceId, String reference) {
        for (JsonElement element : Replies.where(subscriptions, "tracking_id", reference)) {
            if (element.getAsJsonObject().get("device_id").getAsString().equals(deviceId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray sorted(JsonArray items, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : items) {
            list.add(item.getAsJsonObject());
        }
        list.sort(order);
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    /** Success with text as message and success (the models read one or the other). */
    private static JsonObject done(String text) {
        JsonObject reply = Replies.ok(text);
        reply.addProperty("success", text);
        return reply;
    }

    /** Failure with text as message and error (the models read one or the other). */
    private static JsonObject failed(String text) {
        JsonObject reply = Replies.error(text);
        reply.addProperty("error", text);
        return reply;
    }

    /** The merchant's local time (the /home time_zone). */
    private static String now(JsonObject data) {
        return LocalDateTime.now(ZoneId.of(data.getAsJsonObject("home").get("time_zone").getAsString())).format(DATE_TIME);
    }
}
