/*
 * The user and community paths of the CreateApp server stand-in: the app users (registration, login, profile,
 * passwords, e-mail OTP and approval status), the fan wall, the messages inbox, feedback, newsletter, reservation
 * and appointment requests, check-in and QR / secret-code rewards, tell a friend, the forms list and the forms' pages
 * (a plain HTML form of each form's fields; what a page posts is kept in form_entries).
 * No mail is sent: a user's OTP and a forgotten password's new password are kept in the user's data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Random;

final class UserApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    static void register(CreateAppServer server) {
        JsonObject data = server.data();
        JsonObject app = data.getAsJsonObject("app");
        JsonArray users = data.getAsJsonArray("users");

        server.on("/appUserRegistration", request -> {
            if (!HomeApi.isThisApp(app, request)) {
                return failed("Application not found");
            }
            String email = request.get("email");
            if (email.isEmpty() || request.get("password").isEmpty()) {
                return failed("Please enter your email and password");
            }
            if (findUser(users, request.get("application_id"), email) != null) {
                return failed("This email is already registered");
            }
            JsonObject config = data.getAsJsonObject("home").getAsJsonObject("app_config");
            boolean verification = config.get("email_verification").getAsString().equals("1");
            boolean approval = config.get("approval_required").getAsString().equals("1");
            JsonObject user = new JsonObject();
            user.addProperty("app_user_id", String.valueOf(Replies.nextId(users, "app_user_id")));
            user.addProperty("application_id", request.get("application_id"));
            user.addProperty("name", request.get("name"));
            user.addProperty("contact_number", request.get("contact_number"));
            user.addProperty("email", email);
            user.addProperty("password", request.get("password"));
            user.addProperty("app_user_status", approval ? "2" : "1");
            user.addProperty("otp_status", verification ? "0" : "1");
            user.addProperty("otp", verification ? newOtp() : "");
            for (String key : request.fields.keySet()) {
                if (key.startsWith("register_")) {
                    user.addProperty(key, request.get(key));
                }
            }
            user.addProperty("created", now(data));
            users.add(user);
            return done(verification ? "You have registered successfully. The OTP to verify your email has been sent to " + email
                    : "You have registered successfully");
        });

        server.on("/app_user_login", request -> {
            JsonObject user = findUser(users, request.get("application_id"), request.get("email"));
            if (user == null || !user.get("password").getAsString().equals(request.get("password"))) {
                // the app reads info.otp_status of a refused login too ("0" asks for the e-mail OTP): no user signed in
                JsonObject reply = failed("Invalid email or password");
                JsonObject info = new JsonObject();
                for (String key : new String[]{"app_user_id", "app_user_status", "otp_status"}) {
                    info.addProperty(key, "");
                }
                reply.add("info", info);
                return reply;
            }
            for (String key : new String[]{"device_id", "device_type", "registration_id", "device_token", "ip"}) {
                user.addProperty(key, request.get(key));
            }
            user.addProperty("last_login", now(data));
            return userStatus(data, user, "You have logged in successfully");
        });

        server.on("/app_user_status", request -> {
            JsonObject user = Replies.first(users, "app_user_id", request.get("app_user_id"));
            return user == null ? failed("User not found") : userStatus(data, user, "");
        });

        server.on("/appUserProfile", request -> {
            JsonObject user = Replies.first(users, "app_user_id", request.get("app_user_id"));
            if (user == null) {
                return failed("User not found");
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"name", "contact_number", "email"}) {
                info.add(key, user.get(key));
            }
            return Replies.info(info);
        });

        server.on("/appUserEditProfile", request -> {
            JsonObject user = Replies.first(users, "app_user_id", request.get("app_user_id"));
            if (user == null) {
                return failed("User not found");
            }
            JsonObject other = findUser(users, user.get("application_id").getAsString(), request.get("email"));
            if (other != null && other != user) {
                return failed("This email is already registered");
            }
            for (String key : new String[]{"name", "contact_number", "email"}) {
                user.addProperty(key, request.get(key));
            }
            return done("Your profile has been updated");
        });

        server.on("/changePassword", request -> {
            JsonObject user = Replies.first(users, "app_user_id", request.get("app_user_id"));
            if (user == null) {
                return failed("User not found");
            }
            if (!user.get("password").getAsString().equals(request.get("old_password"))) {
                return failed("Your old password is not correct");
            }
            user.addProperty("password", request.get("new_password"));
            return done("Your password has been changed");
        });

        server.on("/appUserForgotPassword", request -> {
            JsonObject user = findUser(users, request.get("application_id"), request.get("email"));
            if (user == null) {
                return failed("This email is not registered");
            }
            user.addProperty("password", newPassword());
            return done("A new password has been sent to " + user.get("email").getAsString());
        });

        server.on("/app_user_otp_verify", request -> {
            JsonObject user = findUser(users, request.get("app_id"), request.get("email"));
            if (user == null) {
                return failed("This email is not registered");
            }
            if (user.get("otp").getAsString().isEmpty() || !user.get("otp").getAsString().equals(request.get("otp"))) {
                return failed("The OTP is not valid");
            }
            user.addProperty("otp_status", "1");
            user.addProperty("otp", "");
            return userStatus(data, user, "Your email has been verified");
        });

        server.on("/app_user_resend_otp_email", request -> {
            JsonObject user = findUser(users, request.get("app_id"), request.get("email"));
            if (user == null) {
                return failed("This email is not registered");
            }
            if (user.get("otp_status").getAsString().equals("1")) {
                return failed("Your email is already verified");
            }
            user.addProperty("otp", newOtp());
            return done("A new OTP has been sent to " + user.get("email").getAsString());
        });

        server.on("/listFanwall", request -> Replies.info(newestFirst(module(data, "fanwall_posts", request))));

        server.on("/insertFanwall", request -> {
            if (!HomeApi.isThisApp(app, request)) {
                return failed("Application not found");
            }
            if (request.get("message").trim().isEmpty()) {
                return failed("Please write a message");
            }
            JsonObject post = save(data, "fanwall_posts", "post_id", request);
            if (request.get("date").isEmpty()) {
                post.addProperty("date", now(data).substring(0, 10));
            }
            return done("Your message has been posted");
        });

        server.on("/messages", request -> Replies.info(newestFirst(module(data, "messages", request))));

        server.on("/insertFeedback", request -> {
            if (!HomeApi.isThisApp(app, request)) {
                return failed("Application not found");
            }
            save(data, "feedback", "feedback_id", request);
            return done("Thank you for your feedback");
        });

        server.on("/newsletter", request -> {
            if (!HomeApi.isThisApp(app, request)) {
                return failed("Application not found");
            }
            for (JsonElement subscriber : module(data, "newsletter_subscribers", request)) {
                if (subscriber.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(request.get("email"))) {
                    return failed("This email is already subscribed to our newsletter");
                }
            }
            save(data, "newsletter_subscribers", "subscriber_id", request);
            return done("Thank you for subscribing to our newsletter");
        });

        server.on("/reservation", request -> {
            if (!HomeApi.isThisApp(app, request)) {
                return failed("Application not found");
            }
            save(data, "reservations", "reservation_id", request);
            return done("Your reservation request has been sent");
        });

        server.on("/appointment", request -> {
            if (!HomeApi.isThisApp(app, request)) {
                return failed("Application not found");
            }
            save(data, "appointments", "appointment_id", request);
            return done("Your appointment request has been sent");
        });

        server.on("/checkIn", request -> {
            JsonArray offers = new JsonArray();
            for (JsonElement element : module(data, "checkin_offers", request)) {
                JsonObject offer = element.getAsJsonObject().deepCopy();
                JsonObject count = null;
                for (JsonElement record : Replies.where(data.getAsJsonArray("checkin_counters"), "check_in_id", offer.get("id").getAsString())) {
                    if (record.getAsJsonObject().get("device_id").getAsString().equals(request.get("device_id"))) {
                        count = record.getAsJsonObject();
                    }
                }
                offer.addProperty("counter", count == null ? 0 : count.get("counter").getAsInt());
                offers.add(offer);
            }
            return Replies.info(offers);
        });

        server.on("/checkInUser", request -> {
            JsonObject offer = Replies.first(data.getAsJsonArray("checkin_offers"), "id", request.get("check_in_id"));
            if (offer == null) {
                return failed("Check-in not found");
            }
            JsonObject count = counter(data.getAsJsonArray("checkin_counters"), "check_in_id", request.get("check_in_id"),
                    request.get("user_id"), request.get("device_id"));
            int limit = offer.get("check_in_limit").getAsInt();
            int counter = count.get("counter").getAsInt();
            String last = count.has("last_check_in") ? count.get("last_check_in").getAsString() : "";
            LocalDateTime now = LocalDateTime.parse(now(data), DATE_TIME);
            String answer;
            if (request.get("reset_counter").equals("1")) {
                answer = counter >= limit ? "202" : String.valueOf(counter);
                if (counter >= limit) {
                    count.addProperty("counter", 0);
                }
            } else if (counter >= limit) {
                answer = "201";
            } else if (!last.isEmpty() && LocalDateTime.parse(last, DATE_TIME)
                    .plusHours(offer.get("check_in_interval_hours").getAsLong()).isAfter(now)) {
                answer = "203";
            } else {
                count.addProperty("counter", counter + 1);
                count.addProperty("last_check_in", now.format(DATE_TIME));
                answer = String.valueOf(counter + 1);
            }
            JsonObject info = new JsonObject();
            info.addProperty("check_in_counter", answer);
            return Replies.info(info);
        });

        server.on("/secretCode", request -> {
            JsonArray rewards = new JsonArray();
            for (JsonElement element : Replies.where(module(data, "qr_rewards", request), "type", request.get("type"))) {
                JsonObject reward = element.getAsJsonObject().deepCopy();
                JsonObject count = findCounter(data.getAsJsonArray("qr_counters"), "code_id", reward.get("id").getAsString(),
                        request.get("app_user_id"), request.get("device_id"));
                reward.addProperty("counter", count == null ? 0 : count.get("counter").getAsInt());
                rewards.add(reward);
            }
            return Replies.info(rewards);
        });

        server.on("/secretCodeUser", request -> {
            JsonObject reward = Replies.first(data.getAsJsonArray("qr_rewards"), "id", request.get("code_id"));
            if (reward == null) {
                return failed("Reward not found");
            }
            JsonObject count = counter(data.getAsJsonArray("qr_counters"), "code_id", request.get("code_id"),
                    request.get("user_id").isEmpty() ? request.get("app_user_id") : request.get("user_id"), request.get("device_id"));
            int max = reward.get("max_num").getAsInt();
            int counter = count.get("counter").getAsInt();
            String answer;
            if (request.get("reset_counter").equals("1")) {
                answer = counter >= max ? "202" : String.valueOf(counter);
                if (counter >= max) {
                    count.addProperty("counter", 0);
                }
            } else if (counter >= max) {
                answer = "201";
            } else {
                count.addProperty("counter", counter + 1);
                answer = String.valueOf(counter + 1);
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"secret_code", "promo_image", "max_num", "reward_description"}) {
                info.add(key, reward.get(key));
            }
            info.addProperty("counter", answer);
            return Replies.info(info);
        });

        server.on("/tell_a_friend", request -> {
            JsonArray tell = module(data, "tell_a_friend", request);
            return Replies.info(tell.size() == 0 ? null : tell.get(0).getAsJsonObject().get("share"));
        });

        server.on("/tell_a_friend_new", request -> {
            JsonArray tell = module(data, "tell_a_friend", request);
            if (tell.size() == 0) {
                return Replies.info(null);
            }
            JsonObject info = new JsonObject();
            info.add("message", tell.get(0).getAsJsonObject().get("message"));
            return Replies.info(info);
        });

        server.on("/getForms", request -> {
            JsonArray forms = new JsonArray();
            for (JsonElement element : module(data, "forms", request)) {
                JsonObject form = element.getAsJsonObject().deepCopy();
                form.remove("fields");
                // the form's page is on this server
                form.addProperty("form_url", server.siteUrl() + form.get("form_url").getAsString());
                forms.add(form);
            }
            return Replies.info(forms);
        });

        server.on("/forms/view/*", request -> {
            JsonObject form = Replies.first(Replies.where(data.getAsJsonArray("forms"), "application_id",
                    pathValue(request.path, "application_id")), "form_id", pathValue(request.path, "form_id"));
            if (form == null) {
                return new CreateAppServer.Page("<html><body><p>This form was not found.</p></body></html>");
            }
            if (!request.method.equals("POST")) {
                return formPage(form, request, "");
            }
            for (JsonElement field : form.getAsJsonArray("fields")) {
                if (field.getAsJsonObject().get("required").getAsBoolean()
                        && request.get(field.getAsJsonObject().get("name").getAsString()).trim().isEmpty()) {
                    return formPage(form, request, "Please fill in " + field.getAsJsonObject().get("label").getAsString() + ".");
                }
            }
            JsonArray entries = data.getAsJsonArray("form_entries");
            JsonObject entry = new JsonObject();
            entry.addProperty("entry_id", String.valueOf(Replies.nextId(entries, "entry_id")));
            entry.add("application_id", form.get("application_id"));
            entry.add("form_id", form.get("form_id"));
            for (JsonElement field : form.getAsJsonArray("fields")) {
                String name = field.getAsJsonObject().get("name").getAsString();
                entry.addProperty(name, request.get(name).trim());
            }
            entry.addProperty("created", now(data));
            entries.add(entry);
            return new CreateAppServer.Page("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>"
                    + html(form.get("form_title").getAsString()) + "</title></head><body><h3>" + html(form.get("form_title").getAsString())
                    + "</h3><p>Thank you, your form has been sent.</p></body></html>");
        });
    }

    /** The page of a form: an HTML form of its fields, posting to the same address; the values of request are kept. */
    private static CreateAppServer.Page formPage(JsonObject form, Request request, String message) {
        String title = html(form.get("form_title").getAsString());
        StringBuilder page = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        if (!message.isEmpty()) {
            page.append("<p class=\"error\">").append(html(message)).append("</p>");
        }
        page.append("<form method=\"post\" action=\"").append(html(request.path)).append("\">");
        for (JsonElement element : form.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String name = html(field.get("name").getAsString());
            String value = html(request.get(field.get("name").getAsString()));
            String required = field.get("required").getAsBoolean() ? " required" : "";
            page.append("<p><label for=\"").append(name).append("\">").append(html(field.get("label").getAsString()))
                    .append("</label><br>");
            String type = field.get("type").getAsString();
            if (type.equals("textarea")) {
                page.append("<textarea id=\"").append(name).append("\" name=\"").append(name).append("\"").append(required)
                        .append(">").append(value).append("</textarea>");
            } else if (type.equals("select")) {
                page.append("<select id=\"").append(name).append("\" name=\"").append(name).append("\"").append(required).append(">");
                for (JsonElement option : field.getAsJsonArray("options")) {
                    String text = html(option.getAsString());
                    page.append("<option").append(text.equals(value) ? " selected" : "").append(">").append(text).append("</option>");
                }
                page.append("</select>");
            } else {
                page.append("<input type=\"").append(html(type)).append("\" id=\"").append(name).append("\" name=\"").append(name)
                        .append("\" value=\"").append(value).append("\"").append(required).append(">");
            }
            page.append("</p>");
        }
        return new CreateAppServer.Page(page.append("<p><input type=\"submit\" value=\"Send\"></p></form></body></html>").toString());
    }

    /** The text with the HTML special characters escaped. */
    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The path segment after the segment key ("/forms/view/application_id/1/form_id/2" -> "2" for form_id), or "". */
    private static String pathValue(String path, String key) {
        String[] segments = path.split("/");
        for (int i = 0; i < segments.length - 1; i++) {
            if (segments[i].equals(key)) {
                return segments[i + 1];
            }
        }
        return "";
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

    /** The login / status answer: the user's id, approval status (1 approved, 2 pending, 0 rejected) and OTP status. */
    private static JsonObject userStatus(JsonObject data, JsonObject user, String success) {
        String appName = data.getAsJsonObject("home").getAsJsonObject("app_config").get("app_name").getAsString();
        String status = user.get("app_user_status").getAsString();
        JsonObject reply = done(success);
        if (status.equals("2")) {
            reply.addProperty("message_title", "Approval pending");
            reply.addProperty("message", "Your account is waiting for approval by " + appName
                    + ". You can use the members' sections once it is approved.");
        } else if (status.equals("0")) {
            reply.addProperty("message_title", "Account not approved");
            reply.addProperty("message", "Your account was not approved by " + appName + ". Please contact us for details.");
        } else {
            reply.addProperty("message_title", "Welcome");
        }
        JsonObject info = new JsonObject();
        info.add("app_user_id", user.get("app_user_id"));
        info.add("app_user_status", user.get("app_user_status"));
        info.add("otp_status", user.get("otp_status"));
        reply.add("info", info);
        return reply;
    }

    /** The user of the app with this e-mail (any case), or null. */
    private static JsonObject findUser(JsonArray users, String applicationId, String email) {
        for (JsonElement element : Replies.where(users, "application_id", applicationId)) {
            if (!email.isEmpty() && element.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items of data[key] of the request's application and module (relation_id). */
    private static JsonArray module(JsonObject data, String key, Request request) {
        return Replies.where(Replies.where(data.getAsJsonArray(key), "application_id", request.get("application_id")),
                "relation_id", request.get("relation_id"));
    }

    /** The items in reverse order (the data keeps them oldest first). */
    private static JsonArray newestFirst(JsonArray items) {
        JsonArray reversed = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            reversed.add(items.get(i));
        }
        return reversed;
    }

    /** Adds the request's fields as a new item of data[key], with a new id and its time. */
    private static JsonObject save(JsonObject data, String key, String idKey, Request request) {
        JsonArray items = data.getAsJsonArray(key);
        JsonObject item = new JsonObject();
        item.addProperty(idKey, String.valueOf(Replies.nextId(items, idKey)));
        for (String field : request.fields.keySet()) {
            item.addProperty(field, request.get(field));
        }
        item.addProperty("created", now(data));
        items.add(item);
        return item;
    }

    /** The counter of a user (or, with no user, of a device) for one check-in / reward, or null. */
    private static JsonObject findCounter(JsonArray counters, String idKey, String id, String userId, String deviceId) {
        for (JsonElement element : Replies.where(Replies.where(counters, idKey, id), "user_id", userId)) {
            if (!userId.isEmpty() || element.getAsJsonObject().get("device_id").getAsString().equals(deviceId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The counter of a user (or device), made at 0 when there is none; moved last, with the device it is used from. */
    private static JsonObject counter(JsonArray counters, String idKey, String id, String userId, String deviceId) {
        JsonObject count = findCounter(counters, idKey, id, userId, deviceId);
        if (count == null) {
            count = new JsonObject();
            count.addProperty(idKey, id);
            count.addProperty("user_id", userId);
            count.addProperty("counter", 0);
        } else {
            counters.remove(count);
        }
        count.addProperty("device_id", deviceId);
        counters.add(count);
        return count;
    }

    /** The merchant's local time (the /home time_zone). */
    private static String now(JsonObject data) {
        return LocalDateTime.now(ZoneId.of(data.getAsJsonObject("home").get("time_zone").getAsString())).format(DATE_TIME);
    }

    private static String newOtp() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    private static String newPassword() {
        String letters = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return password.toString();
    }
}
