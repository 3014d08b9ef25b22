/*
 * The e-store and food order paths of the CreateApp server stand-in: the e-store's categories, products and
 * galleries, each user's cart, shipping by weight, the merchant's accounts, coupons, the check of a cart against the
 * prices and stock, orders with their status history, cancellation and bank transfer receipt, the last address of a
 * user; the restaurant's categories, items with sizes, locations, schedule, settings, availability and orders; and the
 * payment pages, a billing stand-in: nothing takes a payment, so every new order stays unpaid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers handlers that read and change one shared JSON document from server.data(): e-store and
 * restaurant modules keyed by relation id, plus the estore_carts, estore_orders, food_orders and
 * coupons arrays. Placing an order checks every line before it changes anything; only then does it
 * append the order, take the stock and, for the e-store, drop the matching cart lines, so a
 * refused order leaves the data as it was. One coupon check serves both kinds of order, and each
 * date comes from the module's time_zone.
 */
final class StoreApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern NUMBER = Pattern.compile("\\d+");
    /** The e-store order statuses in which the customer may still cancel (EstoreOrderHistoryDetailFragment). */
    private static final List<String> CANCELLABLE = List.of("pending", "confirm", "processing");
    /** The product keys the cart check answers (EstoreVerifyItemsModel.Info). */
    private static final String[] VERIFY_KEYS = {"product_name", "product_category", "price", "total_quantity",
            "product_image", "delivery_charges", "express_delivery_charges", "description", "sort_order",
            "sold_quantity", "customer_group_discount"};
    /** The food order booking status of a cancelled order (OrderHistoryAdapter). */
    private static final String FOOD_CANCELLED = "2";

    private StoreApi() {
    }

    static void register(CreateAppServer server) {
        JsonObject data = server.data();

        server.on("/estore_category", request -> {
            JsonObject store = estore(data, request.get("application_id"), request.get("relation_id"));
            if (store == null) {
                return Replies.error("No data found");
            }
            JsonObject reply = Replies.ok("");
            reply.add("info", categories(store));
            reply.add("cod_remarks", store.get("cod_remarks"));
            reply.add("other_category", store.get("other_category"));
            JsonObject shipping = store.getAsJsonObject("shipping");
            for (String key : new String[] {"shipping_type", "shipping_price", "is_free", "minimum_cart_value", "handling_fee", "weight_type"}) {
                reply.add(key, shipping.get(key));
            }
            return reply;
        });

        server.on("/estore_products", request -> {
            JsonObject store = estore(data, request.get("application_id"), request.get("relation_id"));
            if (store == null) {
                return Replies.error("No data found");
            }
            String keyword = request.get("keyword").toLowerCase(Locale.ROOT);
            JsonArray products = new JsonArray();
            for (JsonElement element : store.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                // An empty category matches every product, and an empty keyword matches every
                // name, because contains("") is true; the keyword match ignores case.
                if ((request.get("category").isEmpty() || text(product, "product_category").equals(request.get("category")))
                        && text(product, "product_name").toLowerCase(Locale.ROOT).contains(keyword)) {
                    products.add(productView(product));
                }
            }
            JsonObject reply = Replies.ok("");
            reply.add("info", products);
            return reply;
        });

        server.on("/estoreProductGallery", request -> {
            JsonObject store = estore(data, request.get("application_id"), request.get("relation_id"));
            JsonObject product = store == null ? null
                    : Replies.first(store.getAsJsonArray("products"), "product_id", request.get("product_id"));
            return product == null ? Replies.error("No data found") : list(product.getAsJsonArray("gallery"));
        });

        server.on("/estore_cart_data", request -> {
            JsonObject body = request.json.getAsJsonObject();
            JsonObject item = body.getAsJsonObject("item");
            JsonObject store = estore(data, text(body, "application_id"), text(body, "relation_id"));
            JsonObject product = store == null || item == null ? null
                    : Replies.first(store.getAsJsonArray("products"), "product_id", text(item, "product_id"));
            String variantId = item == null ? "" : text(item, "selectedVariantID");
            if (product == null || (!variantId.isEmpty() && variant(product, variantId) == null)) {
                return Replies.error("Product not found");
            }
            JsonObject line = null;
            // A cart line is identified by relation, product and variant, so the same product with
            // another variant gets its own line; if several lines match, the last one wins.
            for (JsonObject mine : cartOf(data, text(body, "application_id"), text(body, "app_user_id"), text(body, "device_id"))) {
                if (text(mine, "relation_id").equals(text(body, "relation_id")) && text(mine, "product_id").equals(text(product, "product_id"))
                        && text(mine, "product_variant_id").equals(variantId)) {
                    line = mine;
                }
            }
            boolean added = line == null;
            if (added) {
                JsonArray carts = data.getAsJsonArray("estore_carts");
                line = new JsonObject();
                line.addProperty("cart_id", String.valueOf(Replies.nextId(carts, "cart_id")));
                for (String key : new String[] {"application_id", "relation_id", "app_user_id", "device_id"}) {
                    line.addProperty(key, text(body, key));
                }
                line.addProperty("product_id", text(product, "product_id"));
                line.addProperty("product_variant_id", variantId);
                carts.add(line);
            }
            // The quantity replaces the stored one rather than adding to it: sending 2 for a line
            // holding 3 leaves 2, and a missing quantity sets 1.
            line.addProperty("quantity", text(item, "quantity").isEmpty() ? "1" : text(item, "quantity"));
            line.add("variant_type", array(item, "variant_type").deepCopy());
            return Replies.ok(added ? "Item added to cart" : "Cart updated");
        });

        server.on("/get_estore_cart_data", request -> {
            JsonArray lines = new JsonArray();
            for (JsonObject line : cartOf(data, request.get("application_id"), request.get("app_user_id"), request.get("device_id"))) {
                JsonObject store = data.getAsJsonObject("estore").getAsJsonObject(text(line, "relation_id"));
                JsonObject product = store == null ? null
                        : Replies.first(store.getAsJsonArray("products"), "product_id", text(line, "product_id"));
                if (product == null) {
                    continue;
                }
                JsonObject items = productView(product);
                JsonObject variant = variant(product, text(line, "product_variant_id"));
                if (variant != null) {
                    items.add("selectedVariantID", variant.get("product_variant_id"));
                    items.add("selectedVariantName", variant.get("variant"));
                    items.add("price", variant.get("price"));
                }
                // The cart's own variant_type replaces the product's only when the cart line
                // stored a non-empty one.
                if (line.getAsJsonArray("variant_type").size() > 0) {
                    items.add("variant_type", line.get("variant_type").deepCopy());
                }
                items.addProperty("quantity", Integer.parseInt(text(line, "quantity")));
                JsonObject datum = new JsonObject();
                datum.add("cart_id", line.get("cart_id"));
                datum.add("items", items);
                lines.add(datum);
            }
            JsonObject reply = Replies.ok("");
            reply.add("data", lines);
            return reply;
        });

        server.on("/remove_estore_cart_item", request -> {
            for (JsonObject line : cartOf(data, request.get("application_id"), request.get("app_user_id"), request.get("device_id"))) {
                if (text(line, "cart_id").equals(request.get("cart_id"))) {
                    data.getAsJsonArray("estore_carts").remove(line);
                    return Replies.ok("Item removed from cart");
                }
            }
            return Replies.error("Cart item not found");
        });

        server.on("/estore_weight_shipping", request -> {
            JsonObject store = null;
            // relation_id is not read here: the first e-store of the application, in the order of
            // the estore object's entries, supplies the shipping tables.
            for (Entry<String, JsonElement> module : data.getAsJsonObject("estore").entrySet()) {
                if (store == null && text(module.getValue().getAsJsonObject(), "application_id").equals(request.get("application_id"))) {
                    store = module.getValue().getAsJsonObject();
                }
            }
            if (store == null) {
                return Replies.error("No data found");
            }
            JsonObject info = new JsonObject();
            for (String key : new String[] {"selected_countries", "rate_shipping", "default_shipping"}) {
                info.add(key, store.getAsJsonObject("shipping").get(key).deepCopy());
            }
            return Replies.info(info);
        });

        server.on("/merchantBusinessAccount", request -> {
            JsonObject store = estore(data, request.get("application_id"), request.get("relation_id"));
            return store == null ? Replies.error("No data found") : Replies.info(store.get("merchant_account").deepCopy());
        });

        server.on("/verifyCartVariantProducts", request -> {
            JsonObject body = request.json.getAsJsonObject();
            JsonObject store = estore(data, text(body, "application_id"), text(body, "module_relation_id"));
            if (store == null) {
                return Replies.error("No data found");
            }
            JsonArray info = new JsonArray();
            for (JsonElement element : array(body, "variants")) {
                JsonObject wanted = element.getAsJsonObject();
                String variantId = text(wanted, "product_variant_id");
                JsonObject product = Replies.first(store.getAsJsonArray("products"), "product_id", text(wanted, "product_id"));
                JsonObject variant = product == null ? null : variant(product, variantId);
                JsonObject item = new JsonObject();
                item.addProperty("product_id", text(wanted, "product_id"));
                // An unknown product, or an unknown non-empty variant, is answered with only
                // available false and a stock of "0", without the product keys.
                if (product == null || (variant == null && !variantId.isEmpty())) {
                    item.addProperty("available", false);
                    item.addProperty("available_quantity", "0");
                } else {
                    for (String key : VERIFY_KEYS) {
                        item.add(key, product.get(key));
                    }
                    // A variant's stock takes the place of the product's stock: product 10,
                    // variant 0 gives available false.
                    String stock = text(variant != null ? variant : product, "available_quantity");
                    item.addProperty("available_quantity", stock);
                    item.addProperty("available", Integer.parseInt(stock) > 0);
                    item.add("variant_detail", variant == null ? JsonNull.INSTANCE : variant.deepCopy());
                }
                info.add(item);
            }
            JsonObject shipping = store.getAsJsonObject("shipping");
            JsonObject settings = new JsonObject();
            settings.add("payment_method", store.get("payment_method").deepCopy());
            settings.add("shipping_type", shipping.get("shipping_type"));
            settings.add("bank_account_details", store.get("bank_account_details"));
            settings.add("shipping_price", shipping.get("shipping_price"));
            settings.add("minimum_cart_value", shipping.get("minimum_cart_value"));
            settings.add("is_free", shipping.get("is_free"));
            settings.add("gst_percentage", store.get("gst_percentage"));
            JsonObject reply = Replies.ok("");
            reply.addProperty("success", "1");
            reply.addProperty("coupon", hasCoupon(data, text(body, "module_relation_id"), "estore"));
            reply.add("currency", store.get("currency"));
            reply.add("estore_settings", settings);
            reply.add("info", info);
            return reply;
        });

        server.on("/estore_product_order_info", request -> placeEstoreOrder(data, request.json.getAsJsonObject()));

        server.on("/estore_order_history", request -> {
            JsonArray orders = data.getAsJsonArray("estore_orders");
            JsonArray mine = new JsonArray();
            // Walking the array backwards lists the newest order first, because orders are only
            // ever appended.
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (text(order, "application_id").equals(request.get("app_id")) && text(order, "relation_id").equals(request.get("relation_id"))
                        && owns(order, request.get("app_user_id"), request.get("device_id"))) {
                    mine.add(order);
                }
            }
            return list(mine);
        });

        server.on("/cancel_estore_order", request -> {
            JsonObject order = Replies.first(data.getAsJsonArray("estore_orders"), "order_id", request.get("order_id"));
            if (order == null) {
                return Replies.error("Order not found");
            }
            if (!CANCELLABLE.contains(text(order, "status"))) {
                return Replies.error("This order can no longer be cancelled");
            }
            JsonObject store = data.getAsJsonObject("estore").getAsJsonObject(text(order, "relation_id"));
            String now = now(store);
            order.addProperty("status", "cancelled");
            order.addProperty("added_on", now);
            order.addProperty("cancel_remarks", request.get("remarks"));
            order.getAsJsonArray("history").add(status("cancelled", now));
            for (JsonElement element : order.getAsJsonArray("products")) {
                JsonObject ordered = element.getAsJsonObject();
                JsonObject product = Replies.first(store.getAsJsonArray("products"), "product_id", text(ordered, "product_id"));
                if (product != null) {
                    // The negative quantity makes takeStock put the units back into
                    // available_quantity and take them out of sold_quantity.
                    takeStock(product, variant(product, text(ordered, "product_variant_id")), -Integer.parseInt(text(ordered, "quantity")));
                }
            }
            return Replies.ok("Order cancelled");
        });

        server.on("/estorePaymentStatus", request -> {
            JsonObject order = Replies.first(data.getAsJsonArray("estore_orders"), "order_id", request.get("order_id"));
            JsonObject reply = new JsonObject();
            if (order == null || !text(order, "application_id").equals(request.get("app_id"))) {
                reply.addProperty("success", "failed");
                reply.addProperty("message", "Order not found");
                return reply;
            }
            JsonObject info = new JsonObject();
            info.add("payment_status", order.get("payment_status"));
            reply.addProperty("success", "success");
            reply.add("info", info);
            return reply;
        });

        server.on("/bank_invoice_save", request -> {
            JsonObject order = Replies.first(data.getAsJsonArray("estore_orders"), "order_id", request.get("order_id"));
            JsonObject reply = new JsonObject();
            if (order == null || request.get("invoice_image").isEmpty()) {
                reply.addProperty("status", "false");
                reply.addProperty("message", order == null ? "Order not found" : "No receipt received");
                return reply;
            }
            order.addProperty("invoice_image", request.get("invoice_image"));
            reply.addProperty("status", "true");
            reply.addProperty("message", "Receipt uploaded");
            return reply;
        });

        server.on("/autofill_address", request -> {
            String user = request.get("app_user_id");
            JsonObject info = null;
            if (!user.isEmpty() && request.get("identifier").equals("estore")) {
                // Every matching order overwrites info, so the last one appended, the newest,
                // gives the address.
                for (JsonElement element : data.getAsJsonArray("estore_orders")) {
                    JsonObject order = element.getAsJsonObject();
                    if (text(order, "app_user_id").equals(user) && text(order, "application_id").equals(request.get("id"))) {
                        info = new JsonObject();
                        info.add("shipping_detail", order.get("shipping_detail").deepCopy());
                        info.add("billing_detail", order.get("billing_detail").deepCopy());
                    }
                }
            } else if (!user.isEmpty() && request.get("identifier").equals("foodOrder")) {
                for (JsonElement element : data.getAsJsonArray("food_orders")) {
                    JsonObject order = element.getAsJsonObject();
                    if (text(order, "app_user_id").equals(user) && text(order, "relation_id").equals(request.get("id"))
                            && !order.get("self_pickup").getAsBoolean()) {
                        info = new JsonObject();
                        for (String key : new String[] {"name", "mobile_no", "address", "pin_code", "city_name", "location_name"}) {
                            info.add(key, order.getAsJsonObject("user").get(key));
                        }
                    }
                }
            }
            return Replies.info(info);
        });

        server.on("/coupon", request -> {
            JsonObject coupon = null;
            for (JsonElement element : data.getAsJsonArray("coupons")) {
                JsonObject candidate = element.getAsJsonObject();
                // The code is trimmed and compared without case, so " save10 " finds SAVE10; when
                // several coupons match, the last one is used.
                if (text(candidate, "application_id").equals(request.get("application_id")) && text(candidate, "relation_id").equals(request.get("relation_id"))
                        && text(candidate, "type").equals(request.get("type"))
                        && text(candidate, "coupon_code").equalsIgnoreCase(request.get("coupon_code").trim())) {
                    coupon = candidate;
                }
            }
            List<String> categories = new ArrayList<>();
            // Any runs of digits in category_id become the categories, so "[3, 12]" gives "3" and
            // "12".
            Matcher ids = NUMBER.matcher(request.get("category_id"));
            while (ids.find()) {
                categories.add(ids.group());
            }
            String error = couponError(data, coupon, number(request.get("total")), categories, request.get("email"));
            if (error != null) {
                JsonObject reply = Replies.error(error);
                reply.addProperty("error", error);
                return reply;
            }
            JsonObject info = new JsonObject();
            for (String key : new String[] {"coupon_id", "discount_type", "discount_amount", "max_discount_available"}) {
                info.add(key, coupon.get(key));
            }
            JsonObject reply = Replies.ok("Coupon applied");
            reply.add("info", info);
            return reply;
        });

        server.on("/food_category", request -> {
            JsonObject food = food(data, request.get("relation_id"));
            JsonObject info = new JsonObject();
            info.add("category", food == null ? new JsonArray() : food.get("categories").deepCopy());
            JsonObject reply = food == null ? Replies.error("No data found") : Replies.ok("");
            reply.add("info", info);
            return reply;
        });

        server.on("/food_locations", request -> {
            JsonObject food = food(data, request.get("relation_id"));
            return list(food == null ? new JsonArray() : food.getAsJsonArray("cities"));
        });

        server.on("/food_products", request -> {
            JsonArray items = new JsonArray();
            for (Entry<String, JsonElement> module : data.getAsJsonObject("food_order").entrySet()) {
                // relation_id is not read: every restaurant's products of the category are listed.
                items.addAll(Replies.where(module.getValue().getAsJsonObject().getAsJsonArray("products"), "category_id", request.get("category_id")));
            }
            return list(items);
        });

        server.on("/food_schedule", request -> {
            JsonObject food = food(data, request.get("relation_id"));
            if (food == null) {
                return Replies.error("No data found");
            }
            JsonObject info = new JsonObject();
            info.addProperty("is_store_available", isOpen(food, request.get("pickup_time")));
            info.addProperty("is_coupon", hasCoupon(data, request.get("relation_id"), "food_ordering"));
            return Replies.info(info);
        });

        server.on("/food_order_settings", request -> {
            JsonObject food = food(data, request.get("relation_id"));
            return food == null ? Replies.error("No data found") : Replies.info(food.get("settings").deepCopy());
        });

        server.on("/food_order_history", request -> {
            JsonArray orders = data.getAsJsonArray("food_orders");
            JsonArray mine = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (text(order, "relation_id").equals(request.get("relation_id")) && owns(order, request.get("app_user_id"), request.get("device_id"))) {
                    mine.add(order);
                }
            }
            return list(mine);
        });

        server.on("/food_availability", request -> {
            JsonArray info = new JsonArray();
            for (JsonElement element : request.json.getAsJsonArray()) {
                JsonObject wanted = element.getAsJsonObject();
                JsonObject item = foodItem(data, text(wanted, "item_id"));
                boolean available = item != null && number(item, "available_quantity") > 0;
                JsonArray sizes = new JsonArray();
                for (JsonElement sizeId : array(wanted, "size_id")) {
                    JsonObject size = new JsonObject();
                    size.add("size_id", sizeId);
                    // The && stops before item is read when the item is missing, so every size of
                    // an unknown item is false.
                    size.addProperty("available", available && Replies.first(item.getAsJsonArray("attribute"), "size_id", sizeId.getAsString()) != null);
                    sizes.add(size);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("item_id", text(wanted, "item_id"));
                answer.addProperty("available", available);
                answer.add("attribute", sizes);
                info.add(answer);
            }
            JsonObject reply = Replies.ok("");
            reply.add("info", info);
            return reply;
        });

        server.on("/food_orders", request -> placeFoodOrder(data, request.json.getAsJsonObject()));

        server.on("/payment/create/order_id/*", request -> {
            String orderId = pathValue(request.path, "order_id");
            JsonObject order = Replies.first(data.getAsJsonArray("estore_orders"), "order_id", orderId);
            return paymentPage(order == null ? "Order #" + orderId + " was not found."
                    : "Order #" + orderId + " (" + text(order, "currency_code") + " " + text(order, "paid_amount") + ")"
                    + unpaid(order));
        });

        server.on("/restaurantOrders/payment/order_number/*", request -> {
            String orderNumber = pathValue(request.path, "order_number");
            JsonObject order = Replies.first(data.getAsJsonArray("food_orders"), "order_number", orderNumber);
            return paymentPage(order == null ? "Order #" + orderNumber + " was not found."
                    : "Order #" + orderNumber + " (" + text(order, "currency_code") + " " + text(order, "grand_total") + ")"
                    + unpaid(order));
        });

        server.on("/estoreBankInvoice/create/order_id/*", request -> {
            String orderId = pathValue(request.path, "order_id");
            JsonObject order = Replies.first(data.getAsJsonArray("estore_orders"), "order_id", orderId);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "false");
            if (order == null || !text(order, "application_id").equals(pathValue(request.path, "app_id"))) {
                answer.addProperty("error", "Order #" + orderId + " was not found.");
                return bankInvoicePage("", answer);
            }
            String amount = text(order, "currency_code") + " " + text(order, "paid_amount");
            answer.addProperty("order_id", orderId);
            answer.addProperty("payment_status", text(order, "payment_status"));
            answer.addProperty("error", "Order #" + orderId + " (" + amount + ")" + (text(order, "payment_status").equals("success")
                    ? " is already paid." : " is unpaid: no transfer has been received for it."));
            JsonObject store = data.getAsJsonObject("estore").getAsJsonObject(text(order, "relation_id"));
            return bankInvoicePage("<p>Please transfer " + amount + " for order #" + orderId + " to:</p>"
                    + text(store, "bank_account_details"), answer);
        });

        server.on("/dpexPayment/create/*", request -> paymentPage("The payment of " + pathValue(request.path, "currency") + " "
                + pathValue(request.path, "amount_paid") + " for shipment " + pathValue(request.path, "tracking_id")
                + " can't be taken here: the shipment stays unpaid."));
    }

    /** The e-store categories and products of home layout 5, for the /home answer's app_config. */
    static JsonElement homeEstore(JsonObject data) {
        JsonObject home = new JsonObject();
        for (JsonElement element : data.getAsJsonObject("home").getAsJsonArray("app_modules")) {
            JsonObject module = element.getAsJsonObject();
            JsonObject store = text(module, "identifier").equals("estore")
                    ? data.getAsJsonObject("estore").getAsJsonObject(text(module, "relation_id")) : null;
            if (store != null && home.size() == 0) {
                JsonArray featured = new JsonArray();
                for (JsonElement product : store.getAsJsonArray("products")) {
                    if (product.getAsJsonObject().has("featured") && product.getAsJsonObject().get("featured").getAsBoolean()) {
                        featured.add(productView(product.getAsJsonObject()));
                    }
                }
                home.add("category", categories(store));
                home.add("products", featured);
                home.add("other_category", store.get("other_category"));
            }
        }
        return home;
    }

    /** Stores the order of a checkout (OrderInfoRequestModel) with the amounts worked out from the store's data. */
    private static JsonObject placeEstoreOrder(JsonObject data, JsonObject body) {
        String relationId = text(body, "relation_id");
        JsonObject store = estore(data, text(body, "application_id"), relationId);
        if (store == null) {
            return orderError("Store not found");
        }
        if (array(body, "variants").size() == 0) {
            return orderError("Your cart is empty");
        }
        boolean express = text(body, "delivery_type").equals("express");
        JsonArray products = new JsonArray();
        List<String> categories = new ArrayList<>();
        double subTotal = 0;
        double weight = 0;
        double perProduct = 0;
        int count = 0;
        for (JsonElement element : array(body, "variants")) {
            JsonObject line = element.getAsJsonObject();
            String variantId = text(line, "product_variant_id");
            JsonObject product = Replies.first(store.getAsJsonArray("products"), "product_id", text(line, "product_id"));
            JsonObject variant = product == null ? null : variant(product, variantId);
            if (product == null || (variant == null && !variantId.isEmpty())) {
                return orderError("A product in your cart is no longer available");
            }
            int quantity = Integer.parseInt(text(line, "quantity"));
            if (number(variant != null ? variant : product, "available_quantity") < quantity) {
                return orderError(text(product, "product_name") + " is out of stock");
            }
            // A non-zero customer_group_discount is used as the unit price in place of the price:
            // price 20, discount 15, quantity 2 adds 30.
            double price = number(product, "customer_group_discount") != 0 ? number(product, "customer_group_discount")
                    : number(variant != null ? variant : product, "price");
            JsonObject ordered = new JsonObject();
            ordered.add("product_id", product.get("product_id"));
            ordered.addProperty("product_variant_id", variantId);
            ordered.addProperty("product_name", text(product, "product_name") + (variant == null ? "" : " (" + text(variant, "variant") + ")"));
            ordered.addProperty("product_image", variant == null || text(variant, "variant_image").isEmpty()
                    ? text(product, "product_image") : text(variant, "variant_image"));
            ordered.addProperty("product_price", money(price));
            ordered.addProperty("quantity", String.valueOf(quantity));
            products.add(ordered);
            subTotal += price * quantity;
            weight += number(product, "weight") * quantity;
            // One delivery charge is added for each line, whatever its quantity.
            perProduct += express && number(product, "express_delivery_charges") > 0
                    ? number(product, "express_delivery_charges") : number(product, "delivery_charges");
            count += quantity;
            categories.add(text(product, "product_category"));
        }

        double discount = 0;
        String couponId = text(body, "coupon_id");
        if (!couponId.isEmpty()) {
            JsonObject coupon = Replies.first(data.getAsJsonArray("coupons"), "coupon_id", couponId);
            // A coupon of another module or type is treated as missing, so couponError answers
            // "Invalid coupon code.".
            if (coupon != null && !(text(coupon, "relation_id").equals(relationId) && text(coupon, "type").equals("estore"))) {
                coupon = null;
            }
            String error = couponError(data, coupon, subTotal, categories, text(body, "redeem_email"));
            if (error != null) {
                return orderError(error);
            }
            discount = discount(coupon, subTotal);
        }

        JsonObject shipping = store.getAsJsonObject("shipping");
        double shippingCost = 0;
        double handlingFee = 0;
        // Free shipping needs both is_free "1" and the discounted subtotal to reach the minimum: a
        // subtotal of 60 with a discount of 15 against a minimum of 50 gives 45, so shipping is
        // charged.
        if (!(text(shipping, "is_free").equals("1") && subTotal - discount >= number(shipping, "minimum_cart_value"))) {
            switch (shipping.get("shipping_type").getAsInt()) {
                case 1:
                    shippingCost = perProduct;
                    break;
                case 2:
                    shippingCost = number(shipping, "shipping_price");
                    break;
                case 3:
                    JsonObject address = body.has("shipping_detail") ? body.getAsJsonObject("shipping_detail") : new JsonObject();
                    shippingCost = weightCharge(shipping, text(address, "country_code"), weight);
                    handlingFee = number(shipping, "handling_fee");
                    break;
                default:
                    break;
            }
        }
        // GST is worked out on the subtotal before the discount.
        double gst = round(subTotal * number(store, "gst_percentage") / 100);

        JsonArray orders = data.getAsJsonArray("estore_orders");
        String now = now(store);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(Replies.nextId(orders, "order_id")));
        for (String key : new String[] {"application_id", "relation_id", "app_user_id", "device_id"}) {
            order.addProperty(key, text(body, key));
        }
        order.addProperty("status", "pending");
        order.addProperty("creation_date", now);
        order.addProperty("added_on", now);
        order.add("currency_code", store.get("currency"));
        // Example: subtotal 100, discount 10, GST at 5 percent 5, shipping 8, handling 2 gives
        // "105.00".
        order.addProperty("paid_amount", money(subTotal - discount + gst + shippingCost + handlingFee));
        order.addProperty("total_products", String.valueOf(count));
        order.addProperty("shipping_cost", money(shippingCost));
        order.addProperty("handling_fee", money(handlingFee));
        order.addProperty("gst", money(gst));
        order.addProperty("discount", money(discount));
        order.addProperty("payment_method", text(body, "payment_method"));
        order.addProperty("payment_status", "pending");
        order.addProperty("transaction_id", "");
        order.addProperty("invoice_image", "");
        for (String key : new String[] {"coupon_id", "redeem_email", "delivery_type", "remark"}) {
            order.addProperty(key, text(body, key));
        }
        for (String key : new String[] {"shipping_detail", "billing_detail"}) {
            order.add(key, body.has(key) ? body.get(key).deepCopy() : new JsonObject());
        }
        order.add("products", products);
        JsonArray history = new JsonArray();
        history.add(status("pending", now));
        order.add("history", history);
        orders.add(order);

        // Stock is taken only after the order is stored; every product here was found by the loop
        // above, so the lookup cannot miss.
        for (JsonElement element : products) {
            JsonObject ordered = element.getAsJsonObject();
            JsonObject product = Replies.first(store.getAsJsonArray("products"), "product_id", text(ordered, "product_id"));
            takeStock(product, variant(product, text(ordered, "product_variant_id")), Integer.parseInt(text(ordered, "quantity")));
        }
        for (JsonObject line : cartOf(data, text(body, "application_id"), text(body, "app_user_id"), text(body, "device_id"))) {
            if (text(line, "relation_id").equals(relationId)) {
                data.getAsJsonArray("estore_carts").remove(line);
            }
        }

        JsonObject info = new JsonObject();
        info.add("order_id", order.get("order_id"));
        JsonObject reply = Replies.ok("Order placed");
        reply.add("info", info);
        return reply;
    }

    private static JsonObject orderError(String message) {
        JsonObject reply = Replies.error(message);
        reply.addProperty("error", message);
        return reply;
    }

    /** Stores a food order (FoodOrderSubmitModel) after checking its items against the menu and the stock. */
    private static JsonObject placeFoodOrder(JsonObject data, JsonObject body) {
        String relationId = text(body, "relation_id");
        JsonObject food = food(data, relationId);
        if (food == null) {
            return foodOrderError("Restaurant not found");
        }
        JsonArray details = new JsonArray();
        Map<String, Integer> quantities = new LinkedHashMap<>();
        List<String> categories = new ArrayList<>();
        for (JsonElement element : array(body, "order_details")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = Replies.first(food.getAsJsonArray("products"), "id", text(line, "item_id"));
            JsonObject size = item == null ? null : Replies.first(item.getAsJsonArray("attribute"), "size_id", text(line, "size_id"));
            if (size == null) {
                return foodOrderError("An item of your order is no longer on the menu");
            }
            int quantity = line.get("quantity").getAsInt();
            // Quantities are summed per item across its sizes before the limits are checked:
            // max_order 3 with lines of 2 and 2 is refused at the second line.
            quantities.merge(text(item, "id"), quantity, Integer::sum);
            int maxOrder = (int) number(item, "max_order");
            if (maxOrder > 0 && quantities.get(text(item, "id")) > maxOrder) {
                return foodOrderError("You can order at most " + maxOrder + " of " + text(item, "item_name"));
            }
            if (quantities.get(text(item, "id")) > number(item, "available_quantity")) {
                return foodOrderError(text(item, "item_name") + " is sold out");
            }
            JsonObject detail = new JsonObject();
            detail.add("item_id", item.get("id"));
            detail.add("size_id", size.get("size_id"));
            detail.addProperty("item_name", text(item, "item_name") + " (" + text(size, "size_name") + ")");
            detail.addProperty("quantity", String.valueOf(quantity));
            detail.add("size_price", size.get("size_price"));
            details.add(detail);
            categories.add(text(item, "category_id"));
        }
        if (details.size() == 0) {
            return foodOrderError("Your order is empty");
        }
        String couponId = text(body, "coupon_id");
        if (!couponId.isEmpty()) {
            JsonObject coupon = Replies.first(data.getAsJsonArray("coupons"), "coupon_id", couponId);
            if (coupon != null && !(text(coupon, "relation_id").equals(relationId) && text(coupon, "type").equals("food_ordering"))) {
                coupon = null;
            }
            // The minimum is checked against the sub_total sent by the app; the amounts stored
            // below are also taken as sent, with no discount worked out here.
            String error = couponError(data, coupon, amount(body, "sub_total"), categories, text(body, "coupon_redeem_email"));
            if (error != null) {
                return foodOrderError(error);
            }
        }

        JsonArray orders = data.getAsJsonArray("food_orders");
        JsonObject order = new JsonObject();
        order.addProperty("order_number", String.valueOf(Replies.nextId(orders, "order_number")));
        for (String key : new String[] {"relation_id", "app_user_id", "device_id"}) {
            order.addProperty(key, text(body, key));
        }
        // "0" is the booking status of a new order; FOOD_CANCELLED is "2".
        order.addProperty("booking_status", "0");
        order.addProperty("created_at", now(food));
        order.addProperty("currency_code", text(body, "currency_code"));
        for (String key : new String[] {"sub_total", "delivery_charges", "discount", "grand_total", "taxes"}) {
            order.addProperty(key, money(amount(body, key)));
        }
        JsonArray taxes = new JsonArray();
        for (JsonElement element : array(body, "tax_detail")) {
            JsonObject tax = new JsonObject();
            tax.addProperty("tax_name", text(element.getAsJsonObject(), "tax_name"));
            tax.addProperty("tax_percent", text(element.getAsJsonObject(), "tax_percent"));
            tax.addProperty("tax_total", money(amount(element.getAsJsonObject(), "tax_total")));
            taxes.add(tax);
        }
        order.add("tax_detail", taxes);
        order.add("order_details", details);
        for (String key : new String[] {"user", "pickup_details"}) {
            order.add(key, body.has(key) ? body.get(key).deepCopy() : new JsonObject());
        }
        order.addProperty("self_pickup", body.has("self_pickup") && body.get("self_pickup").getAsBoolean());
        order.addProperty("coupon_id", couponId);
        order.addProperty("coupon_redeem_email", text(body, "coupon_redeem_email"));
        order.add("payment_by", body.has("payment_by") ? body.get("payment_by") : new JsonPrimitive(0));
        order.addProperty("payment_status", "pending");
        orders.add(order);

        for (Entry<String, Integer> taken : quantities.entrySet()) {
            JsonObject item = Replies.first(food.getAsJsonArray("products"), "id", taken.getKey());
            // Stock is kept per item, not per size, so every size draws on one available_quantity.
            item.addProperty("available_quantity", String.valueOf((int) number(item, "available_quantity") - taken.getValue()));
        }

        JsonObject info = new JsonObject();
        info.add("order_number", order.get("order_number"));
        info.addProperty("message", "Thank you, we have received your order.");
        JsonObject reply = Replies.ok("Order placed");
        reply.add("info", info);
        return reply;
    }

    /** The app reads info even from a refused food order (FoodCheckoutFragment), so it carries the reason too. */
    private static JsonObject foodOrderError(String message) {
        JsonObject info = new JsonObject();
        info.addProperty("order_number", "");
        info.addProperty("message", message);
        JsonObject reply = Replies.error(message);
        reply.add("info", info);
        return reply;
    }

    /** Why the coupon can't be used for an order of total with products of the categories by email, or null when it can. */
    private static String couponError(JsonObject data, JsonObject coupon, double total, List<String> categories, String email) {
        if (coupon == null) {
            return "Invalid coupon code.";
        }
        // A coupon can still be used on its expiry date; only the days after it are refused.
        if (LocalDate.parse(text(coupon, "expiry_date")).isBefore(LocalDate.now(zone(module(data, text(coupon, "relation_id")))))) {
            return "This coupon has expired.";
        }
        if (email.isEmpty()) {
            return "Please register/login to avail this coupon discount.";
        }
        if (redeemed(data, coupon, email)) {
            return "You have already used this coupon.";
        }
        if (total < number(coupon, "minimum_amount")) {
            return "This coupon needs a minimum order of " + money(number(coupon, "minimum_amount")) + ".";
        }
        JsonArray only = coupon.getAsJsonArray("category_ids");
        // The coupon applies when at least one category of the order is in its list; an empty list
        // allows every category.
        if (only.size() > 0 && categories.stream().noneMatch(category -> only.contains(new JsonPrimitive(category)))) {
            return "This coupon is not valid for the items in your cart.";
        }
        return null;
    }

    /** Whether an order of the email (not cancelled) already used the coupon. */
    private static boolean redeemed(JsonObject data, JsonObject coupon, String email) {
        for (JsonElement element : data.getAsJsonArray("estore_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "coupon_id").equals(text(coupon, "coupon_id")) && text(order, "redeem_email").equalsIgnoreCase(email)
                    && !text(order, "status").equals("cancelled")) {
                return true;
            }
        }
        for (JsonElement element : data.getAsJsonArray("food_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "coupon_id").equals(text(coupon, "coupon_id")) && text(order, "coupon_redeem_email").equalsIgnoreCase(email)
                    && !text(order, "booking_status").equals(FOOD_CANCELLED)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the module has a coupon of the type that hasn't expired. */
    private static boolean hasCoupon(JsonObject data, String relationId, String type) {
        for (JsonElement element : data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (text(coupon, "relation_id").equals(relationId) && text(coupon, "type").equals(type)
                    && !LocalDate.parse(text(coupon, "expiry_date")).isBefore(LocalDate.now(zone(module(data, relationId))))) {
                return true;
            }
        }
        return false;
    }

    /** The coupon's discount on total: an amount (type 0) or a percentage (type 1), at most max_discount_available. */
    private static double discount(JsonObject coupon, double total) {
        double amount = number(coupon, "discount_amount");
        // Example: type 1, amount 10, total 250 gives 25, capped by a max_discount_available of 20
        // to 20.
        double discount = text(coupon, "discount_type").equals("1") ? total * amount / 100 : amount;
        return round(Math.min(discount, number(coupon, "max_discount_available")));
    }

    /** The shipping charge of the heaviest weight band at or below weight, from the country's bands or the default ones. */
    private static double weightCharge(JsonObject shipping, String countryCode, double weight) {
        JsonObject rate = Replies.first(shipping.getAsJsonArray("rate_shipping"), "country_code", countryCode);
        JsonArray bands = rate != null ? rate.getAsJsonArray("weight_list") : shipping.getAsJsonArray("default_shipping");
        double over = -1;
        double charge = 0;
        for (JsonElement element : bands) {
            JsonObject band = element.getAsJsonObject();
            // The band with the highest weight_over at or below the weight wins: bands 0→5, 2→8,
            // 5→12 with weight 3 give 8; a weight of 0 gives 0.
            if (weight > 0 && number(band, "weight_over") <= weight && number(band, "weight_over") > over) {
                over = number(band, "weight_over");
                charge = number(band, "shipping_charges");
            }
        }
        return charge;
    }

    /** Whether the restaurant is open today at time ("H:m", the pickup time) or now when time is empty. */
    private static boolean isOpen(JsonObject food, String time) {
        LocalDateTime now = LocalDateTime.now(zone(food));
        LocalTime at = now.toLocalTime();
        if (!time.isEmpty()) {
            String[] parts = time.split(":");
            at = LocalTime.of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        }
        // The day is always today's, even for a pickup time; open_time counts as open and
        // close_time as closed, so hours that pass midnight never match.
        JsonObject hours = Replies.first(food.getAsJsonArray("schedule"), "day", now.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        return hours != null && !at.isBefore(LocalTime.parse(text(hours, "open_time"))) && at.isBefore(LocalTime.parse(text(hours, "close_time")));
    }

    /** Moves quantity from the stock of the product (and of its variant) to its sold count; a negative quantity puts it back. */
    private static void takeStock(JsonObject product, JsonObject variant, int quantity) {
        product.addProperty("available_quantity", String.valueOf((int) number(product, "available_quantity") - quantity));
        product.addProperty("sold_quantity", String.valueOf((int) number(product, "sold_quantity") + quantity));
        if (variant != null) {
            variant.addProperty("available_quantity", String.valueOf((int) number(variant, "available_quantity") - quantity));
        }
    }

    /** The e-store module of the relation id when it belongs to the application, else null. */
    private static JsonObject estore(JsonObject data, String applicationId, String relationId) {
        JsonObject store = data.getAsJsonObject("estore").getAsJsonObject(relationId);
        return store != null && text(store, "application_id").equals(applicationId) ? store : null;
    }

    private static JsonObject food(JsonObject data, String relationId) {
        return data.getAsJsonObject("food_order").getAsJsonObject(relationId);
    }

    /** The e-store or food order module of the relation id. */
    private static JsonObject module(JsonObject data, String relationId) {
        JsonObject store = data.getAsJsonObject("estore").getAsJsonObject(relationId);
        return store != null ? store : food(data, relationId);
    }

    private static JsonObject foodItem(JsonObject data, String itemId) {
        for (Entry<String, JsonElement> module : data.getAsJsonObject("food_order").entrySet()) {
            JsonObject item = Replies.first(module.getValue().getAsJsonObject().getAsJsonArray("products"), "id", itemId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** The categories of the store, with the "other" category (id 0) when some product has no category. */
    private static JsonArray categories(JsonObject store) {
        JsonArray categories = store.getAsJsonArray("categories").deepCopy();
        // Category "0" is added only when some product carries it, with the next sort order: 4
        // categories give it 5.
        if (Replies.first(store.getAsJsonArray("products"), "product_category", "0") != null) {
            JsonObject other = new JsonObject();
            other.addProperty("category_id", "0");
            other.add("category_name", store.get("other_category"));
            other.addProperty("category_image", "");
            other.addProperty("sort_order", categories.size() + 1);
            other.add("subinfo", new JsonArray());
            categories.add(other);
        }
        return categories;
    }

    /** A product as the app reads it (EstoreProductModel), without the keys only the server reads. */
    private static JsonObject productView(JsonObject product) {
        JsonObject view = product.deepCopy();
        view.remove("gallery");
        view.remove("featured");
        return view;
    }

    private static JsonObject variant(JsonObject product, String variantId) {
        return variantId.isEmpty() ? null : Replies.first(product.getAsJsonArray("attribute"), "product_variant_id", variantId);
    }

    /** The cart lines of the user of the application (of the device when no user is logged in). */
    private static List<JsonObject> cartOf(JsonObject data, String applicationId, String appUserId, String deviceId) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("estore_carts")) {
            JsonObject line = element.getAsJsonObject();
            if (text(line, "application_id").equals(applicationId) && owns(line, appUserId, deviceId)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Whether a cart line or order is the user's, or the device's when no user is logged in. */
    private static boolean owns(JsonObject stored, String appUserId, String deviceId) {
        if (!appUserId.isEmpty()) {
            return text(stored, "app_user_id").equals(appUserId);
        }
        // A guest owns only the lines and orders stored without a user, and an empty device id
        // matches nothing.
        return !deviceId.isEmpty() && text(stored, "app_user_id").isEmpty() && text(stored, "device_id").equals(deviceId);
    }

    /** {"status":"1","message":"","info":[..]}; when there are none, status "0" with "No data found" and an empty info. */
    private static JsonObject list(JsonArray items) {
        // The items are copied, so changing the reply leaves the stored orders and products as
        // they are.
        JsonObject reply = items.size() > 0 ? Replies.ok("") : Replies.error("No data found");
        reply.add("info", items.deepCopy());
        return reply;
    }

    private static JsonObject status(String status, String addedOn) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", status);
        entry.addProperty("added_on", addedOn);
        return entry;
    }

    /** How the payment page ends its sentence on the order: paid only if the sample data says so, as nothing takes a payment. */
    private static String unpaid(JsonObject order) {
        return text(order, "payment_status").equals("success") ? " is already paid." : " is unpaid: online payment can't be taken here.";
    }

    private static CreateAppServer.Page paymentPage(String message) {
        return new CreateAppServer.Page("<html><head><title>Payment</title></head><body><h3>Payment</h3><p>"
                + message + "</p></body></html>");
    }

    /**
     * The bank transfer page of an order: the bank details and the amount to transfer, and the page's answer as a JSON
     * object (OpenWebForBankTransfer.processHTML reads the first one of the page), never "status":"true" as nothing is paid here.
     */
    private static CreateAppServer.Page bankInvoicePage(String details, JsonObject answer) {
        return new CreateAppServer.Page("<html><head><title>Bank transfer</title></head><body><h3>Bank transfer</h3>" + details
                + "<p>" + text(answer, "error") + "</p><script type=\"application/json\">" + CreateAppServer.GSON.toJson(answer)
                + "</script></body></html>");
    }

    /** The path segment after the segment key ("/payment/create/order_id/12/..." -> "12" for order_id), or "". */
    private static String pathValue(String path, String key) {
        String[] segments = path.split("/");
        // Stopping one segment before the end means a key in the last segment gives "".
        for (int i = 0; i < segments.length - 1; i++) {
            if (segments[i].equals(key)) {
                return segments[i + 1];
            }
        }
        return "";
    }

    private static ZoneId zone(JsonObject module) {
        return ZoneId.of(text(module, "time_zone"));
    }

    private static String now(JsonObject module) {
        return LocalDateTime.now(zone(module)).format(DATE_TIME);
    }

    /** The value of key as text, "" when it is missing or null. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double number(JsonObject object, String key) {
        return number(text(object, key));
    }

    private static double number(String text) {
        return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    /** A number of the request body (the app sends floats), 0 when it is missing. */
    private static double amount(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsDouble() : 0;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static double round(double value) {
        // Rounds to cents with Math.round, so 2.345 becomes 2.35 and -2.345 becomes -2.34.
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
