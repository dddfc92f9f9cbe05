/*
 * Stand-in for the app's own server (R.string.lastmile_host): its data and the work behind each
 * path of com.belnono.app.database.realm.ApiService, kept in memory and seeded from data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Store {

    /** A refused request: the HTTP status and the message the client shows. */
    public static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final long PREPARE_REQUEST = 1, SCHEDULED = 2, CONFIRMED = 3, CANCELLED = 6;

    private final JsonObject db;
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<Long, String> otps = new HashMap<>();
    private final Map<Long, String> uniqueCodes = new HashMap<>();
    private final Map<String, JsonObject> locks = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastOrderId;
    private String nextPayment;

    public Store() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"),
                StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
            lastOrderId = nextId(list("orders")) - 1;
        } catch (Exception e) {
            throw new IllegalStateException("backend/data.json cannot be read", e);
        }
    }

    /** The stored data itself, in data.json's shape, for tests to read and change. */
    public JsonObject data() {
        return db;
    }

    // Session ------------------------------------------------------------------------------------

    public synchronized JsonObject customerForToken(String token) throws ApiError {
        Long id = token == null ? null : sessions.get(token);
        if (id == null) {
            throw new ApiError(401, "Please log in again");
        }
        return find(list("customers"), id);
    }

    /** Returns the session token and the customer as the app sees it. */
    public synchronized Object[] login(JsonObject body) throws ApiError {
        String user = str(body, "email");
        for (JsonElement e : list("customers")) {
            JsonObject customer = e.getAsJsonObject();
            if (user.equalsIgnoreCase(str(customer, "username")) || user.equalsIgnoreCase(str(customer, "email"))) {
                if (!str(customer, "password").equals(str(body, "password"))) {
                    break;
                }
                String token = newCode();
                sessions.put(token, customer.get("id").getAsLong());
                return new Object[]{token, publicCustomer(customer)};
            }
        }
        throw new ApiError(401, "Invalid username or password");
    }

    public synchronized JsonElement register(JsonObject body) throws ApiError {
        String userName = str(body, "userName");
        if (userName.isEmpty() || str(body, "password").isEmpty()) {
            throw new ApiError(400, "Username and password are required");
        }
        for (JsonElement e : list("customers")) {
            if (userName.equalsIgnoreCase(str(e.getAsJsonObject(), "username"))) {
                throw new ApiError(409, "Username is already taken");
            }
        }
        JsonObject customer = new JsonObject();
        long id = nextId(list("customers"));
        customer.addProperty("id", id);
        customer.addProperty("customer_id", id);
        customer.addProperty("username", userName);
        customer.addProperty("password", str(body, "password"));
        customer.addProperty("name", str(body, "name"));
        customer.addProperty("contactPerson", str(body, "contact_name"));
        customer.addProperty("customer_identification", str(body, "customer_identification"));
        customer.addProperty("email", str(body, "email"));
        customer.addProperty("mobileNumber", str(body, "phone"));
        customer.addProperty("country_id", num(body, "country"));
        customer.addProperty("state_id", num(body, "state"));
        customer.addProperty("emirate_province_state_id", num(body, "state"));
        nameEmirate(customer);
        customer.addProperty("address", str(body, "address"));
        customer.addProperty("latitude", parse(str(body, "latitude")));
        customer.addProperty("longitude", parse(str(body, "longitude")));
        customer.addProperty("work_address", str(body, "work_address"));
        customer.addProperty("work_latitude", str(body, "work_latitude"));
        customer.addProperty("work_longitude", str(body, "work_longitude"));
        customer.addProperty("default_address", str(body, "default_address"));
        customer.addProperty("is_reward_points", body.has("is_reward_points") && body.get("is_reward_points").getAsBoolean());
        customer.addProperty("is_approved", 1);
        customer.addProperty("balance", 0.0);
        customer.add("favourites", new JsonArray());
        list("customers").add(customer);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return data;
    }

    /** Sets a new temporary password for the customer with that user name or email and returns it. */
    public synchronized JsonElement forgotPassword(JsonObject body) throws ApiError {
        String user = str(body, "email");
        for (JsonElement e : list("customers")) {
            JsonObject customer = e.getAsJsonObject();
            if (!user.isEmpty() && (user.equalsIgnoreCase(str(customer, "username")) || user.equalsIgnoreCase(str(customer, "email")))) {
                String password = newCode().substring(0, 9);
                customer.addProperty("password", password);
                JsonObject data = new JsonObject();
                data.addProperty("password", password);
                return data;
            }
        }
        throw new ApiError(404, "No account with that user name or email");
    }

    // Company, languages, countries --------------------------------------------------------------

    public synchronized JsonElement languageData(long hostId) throws ApiError {
        JsonObject company = db.getAsJsonObject("company");
        if (hostId != company.get("id").getAsLong()) {
            throw new ApiError(404, "Unknown host " + hostId);
        }
        JsonObject data = new JsonObject();
        data.add("companies", company.deepCopy());
        addLanguages(data);
        return data;
    }

    public synchronized JsonElement company(long id) throws ApiError {
        JsonObject company = db.getAsJsonObject("company");
        if (id != company.get("id").getAsLong()) {
            throw new ApiError(404, "Unknown company " + id);
        }
        JsonObject data = new JsonObject();
        data.add("company", company.deepCopy());
        return data;
    }

    public synchronized JsonElement countriesStates() {
        JsonObject data = new JsonObject();
        data.add("countriesList", list("countries").deepCopy());
        data.add("statesList", list("states").deepCopy());
        return data;
    }

    public synchronized JsonElement preReqData(JsonObject customer) throws ApiError {
        JsonObject data = new JsonObject();
        data.add("companies", db.getAsJsonObject("company").deepCopy());
        data.add("customers", publicCustomer(customer));
        if (customer.has("redeemPoints")) {
            data.add("redeemPoints", customer.get("redeemPoints").deepCopy());
        }
        JsonArray categories = new JsonArray();
        JsonArray brands = new JsonArray();
        for (JsonElement m : list("merchants")) {
            categories.addAll(withBrands(m.getAsJsonObject()));
            brands.addAll(m.getAsJsonObject().getAsJsonArray("brands").deepCopy());
        }
        JsonObject courier = db.getAsJsonObject("courier");
        categories.addAll(withBrands(courier));
        brands.addAll(courier.getAsJsonArray("brands").deepCopy());
        data.add("productsDynamic", courier.get("products").deepCopy());
        data.add("vehiclesList", courier.get("vehicle_types").deepCopy());
        data.add("zonePrices", courier.get("zone_prices").deepCopy());
        for (JsonElement b : brands) {
            JsonArray listCategory = new JsonArray();
            listCategory.add(b.getAsJsonObject().get("category").deepCopy());
            b.getAsJsonObject().add("listCategory", listCategory);
        }
        data.add("categories", categories);
        data.add("brands", brands);
        data.add("countriesList", list("countries").deepCopy());
        data.add("emiratesStatesProvincesList", list("states").deepCopy());
        JsonArray books = new JsonArray();
        for (JsonElement b : list("coupon_books")) {
            if (b.getAsJsonObject().get("isSold").getAsInt() == 0) {
                books.add(b.deepCopy());
            }
        }
        data.add("couponBooks", books);
        data.add("merchant_types", list("merchant_types").deepCopy());
        data.add("merchant_type_filters", list("merchant_type_filters").deepCopy());
        data.add("merchant_sort_filters", list("merchant_sort_filters").deepCopy());
        data.add("zones", list("zones").deepCopy());
        data.add("requestTypes", db.getAsJsonObject("company").get("complain_types").deepCopy());
        data.add("charge_cities", db.getAsJsonObject("company").get("charge_cities").deepCopy());
        if (customer.has("route") && customer.getAsJsonObject("route").has("id")) {
            JsonObject route = find(list("routes"), customer.getAsJsonObject("route").get("id").getAsLong());
            data.add("routeTimeSlot", datedSlots(route.getAsJsonArray("timeslots")));
        }
        addLanguages(data);
        return data;
    }

    private void addLanguages(JsonObject data) {
        JsonArray languages = list("languages");
        data.add("sourceLanguage", languages.get(0).deepCopy());
        JsonArray targets = new JsonArray();
        for (int i = 1; i < languages.size(); i++) {
            targets.add(languages.get(i).deepCopy());
        }
        if (targets.size() > 0) {
            data.add("targetLanguage", targets.get(0).deepCopy());
        }
        data.add("targetLanguages", targets);
        data.add("labelTranslations", list("labels").deepCopy());
    }

    public synchronized JsonElement convert(double amount, int target) throws ApiError {
        String code = target == 0 ? "AED" : target == 1 ? "USD" : null;
        JsonObject rates = db.getAsJsonObject("company").getAsJsonObject("exchange_rates");
        if (code == null || !rates.has(code)) {
            throw new ApiError(400, "Unknown target currency " + target);
        }
        JsonObject data = new JsonObject();
        data.addProperty("target_amount", round(amount * rates.get(code).getAsDouble()));
        return data;
    }

    // Customer -----------------------------------------------------------------------------------

    public synchronized JsonElement saveCustomer(JsonObject customer, JsonObject body, boolean update) {
        JsonObject target = customer;
        if (!update) {
            target = new JsonObject();
            long id = nextId(list("customers"));
            target.addProperty("customer_id", id);
            target.addProperty("is_approved", 1);
            target.add("favourites", new JsonArray());
            list("customers").add(target);
            body.addProperty("id", id);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") || !update) {
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        nameEmirate(target);
        return publicCustomer(target);
    }

    /** The customer's emirate (state) by name, as the profile matches it, after the id kept. */
    private void nameEmirate(JsonObject customer) {
        customer.addProperty("emirate_state_province", "");
        for (JsonElement s : list("states")) {
            if (s.getAsJsonObject().get("id").getAsLong() == num(customer, "emirate_province_state_id")) {
                customer.addProperty("emirate_state_province", str(s.getAsJsonObject(), "name"));
            }
        }
    }

    public synchronized JsonElement saveToken(JsonObject customer, JsonObject body) {
        customer.addProperty("fcm_token", str(body, "token"));
        customer.addProperty("fcm_os", str(body, "os"));
        return publicCustomer(customer);
    }

    private JsonObject publicCustomer(JsonObject customer) {
        JsonObject copy = customer.deepCopy();
        copy.remove("username");
        copy.remove("password");
        copy.remove("favourites");
        copy.remove("fcm_token");
        copy.remove("fcm_os");
        return copy;
    }

    // Merchants ----------------------------------------------------------------------------------

    public synchronized JsonElement merchants(JsonObject customer) {
        JsonArray merchants = new JsonArray();
        JsonArray promotions = new JsonArray();
        for (JsonElement m : list("merchants")) {
            JsonObject merchant = publicMerchant(m.getAsJsonObject(), true);
            merchant.addProperty("is_favorite", customer.getAsJsonArray("favourites").contains(merchant.get("id")));
            merchants.add(merchant);
            promotions.addAll(merchant.getAsJsonArray("promotions").deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("merchants", merchants);
        data.add("promotion", promotions);
        return data;
    }

    public synchronized JsonElement merchantData(long id) throws ApiError {
        JsonObject merchant = find(list("merchants"), id);
        JsonObject data = new JsonObject();
        data.add("merchant", publicMerchant(merchant, true));
        data.add("categories", withBrands(merchant));
        data.add("brands", merchant.get("brands").deepCopy());
        data.add("products", merchant.get("products").deepCopy());
        data.add("deals", merchant.get("deals").deepCopy());
        data.add("reviews", merchant.get("reviews").deepCopy());
        return data;
    }

    /** A merchant's (or the courier's) categories, each with listBrands: its brands and those of its products. */
    private static JsonArray withBrands(JsonObject merchant) {
        JsonArray categories = merchant.getAsJsonArray("categories").deepCopy();
        for (JsonElement c : categories) {
            JsonElement id = c.getAsJsonObject().get("id");
            JsonArray brands = new JsonArray();
            for (JsonElement b : merchant.getAsJsonArray("brands")) {
                boolean used = id.equals(b.getAsJsonObject().getAsJsonObject("category").get("id"));
                for (JsonElement p : merchant.getAsJsonArray("products")) {
                    used |= id.equals(p.getAsJsonObject().getAsJsonObject("category").get("id"))
                            && b.getAsJsonObject().get("id").equals(p.getAsJsonObject().getAsJsonObject("brand").get("id"));
                }
                if (used) {
                    brands.add(b.deepCopy());
                }
            }
            c.getAsJsonObject().add("listBrands", brands);
        }
        return categories;
    }

    /** Time slots of the next seven days, dated MM-dd-yy, from the weekly ("day") or "Daily" seed. */
    private static JsonArray datedSlots(JsonArray weekly) {
        JsonArray dated = new JsonArray();
        SimpleDateFormat date = new SimpleDateFormat("MM-dd-yy", Locale.US);
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.US);
        long now = System.currentTimeMillis();
        for (int d = 0; d < 7; d++) {
            Date day = new Date(now + d * 86400000L);
            for (JsonElement e : weekly) {
                String seedDay = str(e.getAsJsonObject(), "day");
                if (seedDay.equalsIgnoreCase("Daily") || seedDay.equalsIgnoreCase(weekday.format(day))) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("date", date.format(day));
                    slot.addProperty("day", weekday.format(day));
                    slot.add("time_slots", e.getAsJsonObject().get("time_slots").deepCopy());
                    dated.add(slot);
                }
            }
        }
        return dated;
    }

    public synchronized JsonElement favourite(JsonObject customer, long merchantId, boolean add) throws ApiError {
        JsonObject merchant = find(list("merchants"), merchantId);
        JsonArray favourites = customer.getAsJsonArray("favourites");
        favourites.remove(merchant.get("id"));
        if (add) {
            favourites.add(merchant.get("id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("merchant_id", merchantId);
        data.addProperty("is_favorite", add);
        return data;
    }

    public synchronized JsonElement promotions() {
        JsonArray all = new JsonArray();
        JsonObject sections = new JsonObject();
        sections.add("top_promotions", new JsonArray());
        sections.add("middle_promotions", new JsonArray());
        sections.add("bottom_promotions", new JsonArray());
        for (JsonElement m : list("merchants")) {
            for (JsonElement p : publicMerchant(m.getAsJsonObject(), true).getAsJsonArray("promotions")) {
                all.add(p);
                String section = str(p.getAsJsonObject(), "section") + "_promotions";
                if (sections.has(section)) {
                    sections.getAsJsonArray(section).add(p.deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("promotions", all);
        data.add("promotion_sections", sections);
        return data;
    }

    /** The merchant without its catalogue; its promotions carry their product and merchant. */
    private JsonObject publicMerchant(JsonObject merchant, boolean withPromotions) {
        JsonObject copy = merchant.deepCopy();
        copy.remove("categories");
        copy.remove("brands");
        copy.remove("products");
        copy.remove("deals");
        copy.remove("reviews");
        copy.remove("promotions");
        if (copy.has("timeslots")) {
            copy.add("timeslots", datedSlots(merchant.getAsJsonArray("timeslots")));
        }
        if (withPromotions) {
            copy.add("merchant_products", merchant.get("products").deepCopy());
            JsonArray promotions = new JsonArray();
            for (JsonElement p : merchant.getAsJsonArray("promotions")) {
                JsonObject promotion = p.getAsJsonObject().deepCopy();
                promotion.add("product", findProduct(promotion.get("product_id").getAsLong()));
                // The promoted product carries its merchant's full category (with its merchant type).
                JsonObject product = promotion.getAsJsonObject("product");
                for (JsonElement c : merchant.getAsJsonArray("categories")) {
                    if (c.getAsJsonObject().get("id").equals(product.getAsJsonObject("category").get("id"))) {
                        product.add("category", c.deepCopy());
                    }
                }
                promotion.add("promoMerchant", publicMerchant(merchant, false));
                promotions.add(promotion);
            }
            copy.add("promotions", promotions);
        }
        return copy;
    }

    private JsonObject findProduct(long id) {
        for (JsonElement m : list("merchants")) {
            for (JsonElement p : m.getAsJsonObject().getAsJsonArray("products")) {
                if (p.getAsJsonObject().get("id").getAsLong() == id) {
                    return p.getAsJsonObject().deepCopy();
                }
            }
        }
        for (JsonElement p : db.getAsJsonObject("courier").getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("id").getAsLong() == id) {
                return p.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    // Orders -------------------------------------------------------------------------------------

    public synchronized JsonElement createOrder(JsonObject customer, JsonObject body) throws ApiError {
        JsonObject owner = customer;
        if (body.has("customer_id") && body.get("customer_id").getAsLong() != customer.get("id").getAsLong()) {
            owner = find(list("customers"), body.get("customer_id").getAsLong());
        }
        if (owner.get("is_approved").getAsInt() != 1) {
            throw new ApiError(403, "Customer is inActive, Please wait for approval");
        }
        long id = ++lastOrderId;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("m_id", id);
        order.addProperty("tracking_no", String.format(Locale.US, "TRK%06d", id));
        order.addProperty("synced", true);
        setStatus(order, PREPARE_REQUEST);
        order.add("customer", publicCustomer(owner));
        order.addProperty("customer_id", owner.get("id").getAsLong());
        order.addProperty("created_by", body.has("user_id") ? body.get("user_id").getAsLong() : customer.get("id").getAsLong());
        order.addProperty("created_on", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        order.addProperty("delivery_date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()));
        order.addProperty("recurring", num(body, "recurring"));
        order.addProperty("address", str(body, "address"));
        order.addProperty("lat", str(body, "latitude"));
        order.addProperty("lng", str(body, "longitude"));
        order.addProperty("create_address", str(body, "address"));
        order.addProperty("create_latitude", str(body, "latitude"));
        order.addProperty("create_longitude", str(body, "longitude"));
        order.add("orderItems", new JsonArray());
        order.add("couponBooks", new JsonArray());
        order.add("coupons", new JsonArray());
        order.add("dealsArray", new JsonArray());
        order.add("bidsArray", new JsonArray());
        computeTotals(order, new JsonArray(), null, 0);
        list("orders").add(order);
        return order.deepCopy();
    }

    /** Places (place = true) or updates the order with the items and details of an OrderDTO. */
    public synchronized JsonElement saveOrder(JsonObject customer, long id, JsonObject dto, boolean place) throws ApiError {
        JsonObject order = ownOrder(customer, id);
        if (order.getAsJsonObject("status").get("id").getAsLong() >= CONFIRMED) {
            throw new ApiError(409, "Order " + id + " can no longer be changed");
        }
        JsonObject promo = promoCode(str(dto, "promo_code"));
        JsonArray items = dto.has("items") ? dto.getAsJsonArray("items") : new JsonArray();
        if (items.size() == 0 && dto.has("itemsString")) {
            items = JsonParser.parseString(str(dto, "itemsString")).getAsJsonArray();
        }
        JsonObject merchant = null;
        long merchantId = num(dto, "merchant_id"); // 0: none chosen, so an updated order keeps its own
        if (merchantId == 0 && order.has("order_merchant")) {
            merchantId = order.getAsJsonObject("order_merchant").get("id").getAsLong();
        }
        if (merchantId != 0) {
            merchant = find(list("merchants"), merchantId);
            order.add("order_merchant", publicMerchant(merchant, false));
        }
        computeTotals(order, items, merchant, cityCharges(num(dto, "destination_city_id")));
        if (promo != null) {
            applyDiscount(order, round(order.get("totalPrice").getAsDouble() * promo.get("discount_percentage").getAsDouble() / 100));
        }
        if (dto.has("transactionsValues")) {
            order.add("transactions", dto.get("transactionsValues").deepCopy());
        }
        if (dto.has("booksJson")) {
            JsonArray books = new JsonArray();
            for (JsonElement bookId : JsonParser.parseString(str(dto, "booksJson")).getAsJsonArray()) {
                books.add(find(list("coupon_books"), bookId.getAsLong()).deepCopy());
            }
            order.add("couponBooks", books);
        }
        order.addProperty("recurring", num(dto, "recurring"));
        copy(dto, "address", order, "address");
        copy(dto, "latitude", order, "lat");
        copy(dto, "longitude", order, "lng");
        copy(dto, "notes", order, "notes");
        copy(dto, "promo_code", order, "promo_code");
        copy(dto, "transaction_id", order, "transaction_id");
        copy(dto, "receiver_address", order, "receiver_address");
        copy(dto, "receiver_latitude", order, "receiver_latitude");
        copy(dto, "receiver_longitude", order, "receiver_longitude");
        copy(dto, "pickup_address", order, "pickup_address");
        copy(dto, "pickup_latitude", order, "pickup_latitude");
        copy(dto, "pickup_longitude", order, "pickup_longitude");
        copy(dto, "pickup_date", order, "pickup_date");
        copy(dto, "pickup_time_from", order, "pickup_time_from");
        copy(dto, "available_time_to", order, "delivery_time_to");
        copy(dto, "ispickup", order, "ispickup");
        copy(dto, "pickup_time_to", order, "pickup_time_to");
        copy(dto, "available_time_from", order, "delivery_time_from");
        copy(dto, "receiver_name", order, "receiver_name");
        copy(dto, "receiver_phone", order, "receiver_phone");
        copy(dto, "vehicle_type", order, "vehicle_type");
        copy(dto, "is_p2p", order, "is_p2p");
        copy(dto, "payee", order, "payee");
        copy(dto, "to_be_received_cod", order, "to_be_received_cod");
        copy(dto, "declared_amt", order, "declared_insurance_amount");
        copy(dto, "pickup_zone_id", order, "pickup_zone_id");
        copy(dto, "delivery_zone_id", order, "delivery_zone_id");
        order.addProperty("destination_charges", String.valueOf(cityCharges(num(dto, "destination_city_id"))));
        order.addProperty("destination_charges_with_tax", str(order, "destination_charges"));
        if (dto.has("deliver_on") && !str(dto, "deliver_on").isEmpty()) {
            copy(dto, "deliver_on", order, "delivery_date");
        }
        // A quote (is_quote 1) prices the order and leaves it unplaced.
        if (place && num(dto, "is_quote") != 1) {
            setStatus(order, SCHEDULED);
            JsonArray drivers = list("drivers");
            JsonObject driver = drivers.get((int) (id % drivers.size())).getAsJsonObject();
            order.add("deliverBy", driver.deepCopy());
            if (num(dto, "bid") == 1) {
                order.addProperty("is_bid", 1);
                JsonArray bids = new JsonArray();
                for (JsonElement d : drivers) {
                    JsonObject bid = new JsonObject();
                    bid.addProperty("id", id * 100 + d.getAsJsonObject().get("id").getAsLong());
                    bid.addProperty("driver_id", d.getAsJsonObject().get("id").getAsString());
                    bid.addProperty("driver_name", str(d.getAsJsonObject(), "name"));
                    bid.addProperty("amount", order.get("afterTax").getAsDouble());
                    bid.addProperty("mins", d.getAsJsonObject().get("eta_mins").getAsInt());
                    bids.add(bid);
                }
                order.add("bidsArray", bids);
            }
        }
        return order.deepCopy();
    }

    /** The promo code with that code; null for none; an unknown code is refused. */
    private JsonObject promoCode(String code) throws ApiError {
        if (code.trim().isEmpty()) {
            return null;
        }
        for (JsonElement p : list("promo_codes")) {
            if (str(p.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) {
                return p.getAsJsonObject();
            }
        }
        throw new ApiError(400, "Invalid promo code " + code);
    }

    private static void applyDiscount(JsonObject order, double discount) {
        double afterTax = round(order.get("afterTax").getAsDouble() - discount);
        order.addProperty("promo_discount_amount", discount);
        order.addProperty("totalAfterDiscount", round(order.get("totalPrice").getAsDouble() - discount));
        order.addProperty("afterTax", afterTax);
        order.addProperty("order_total_amount", String.valueOf(afterTax));
    }

    /** The charges of the company's charge city with that id; 0 for none. */
    private double cityCharges(long cityId) {
        for (JsonElement c : db.getAsJsonObject("company").getAsJsonArray("charge_cities")) {
            if (c.getAsJsonObject().get("id").getAsLong() == cityId) {
                return c.getAsJsonObject().get("charges").getAsDouble();
            }
        }
        return 0;
    }

    /** The order customer's special price for the product, else its list price. */
    private static double unitPrice(JsonObject order, JsonObject product) {
        JsonObject customer = order.getAsJsonObject("customer");
        if (customer != null && customer.has("specialPrices")) {
            for (JsonElement p : customer.getAsJsonArray("specialPrices")) {
                if (p.getAsJsonObject().get("productId").getAsLong() == product.get("id").getAsLong()) {
                    return p.getAsJsonObject().get("price").getAsDouble();
                }
            }
        }
        return product.get("price").getAsDouble();
    }

    /** Delivery is the destination city's charge, else the merchant's (or company's) delivery charge. */
    private void computeTotals(JsonObject order, JsonArray items, JsonObject merchant, double cityCharge) throws ApiError {
        JsonArray orderItems = new JsonArray();
        double totalPrice = 0, totalTax = 0;
        long totalQty = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = findProduct(item.get("productId").getAsLong());
            if (product == null) {
                throw new ApiError(400, "Unknown product " + item.get("productId").getAsLong());
            }
            long quantity = item.get("quantity").getAsLong();
            double unitPrice = unitPrice(order, product);
            double price = round(unitPrice * quantity);
            double tax = round(price * product.get("tax").getAsDouble() / 100);
            JsonObject orderItem = item.deepCopy();
            orderItem.remove("productId");
            orderItem.addProperty("id", orderItems.size() + 1);
            orderItem.add("product", product);
            orderItem.addProperty("quantity", quantity);
            orderItem.addProperty("unitPrice", unitPrice);
            orderItem.addProperty("totalPrice", price);
            orderItem.addProperty("tax", tax);
            orderItem.addProperty("afterTax", round(price + tax));
            orderItem.addProperty("finalPrice", round(price + tax));
            orderItem.addProperty("discountAmount", 0.0);
            orderItems.add(orderItem);
            totalPrice += price;
            totalTax += tax;
            totalQty += quantity;
        }
        double delivery = 0;
        if (items.size() > 0) {
            delivery = cityCharge > 0 ? cityCharge : (merchant != null ? merchant : db.getAsJsonObject("company")).get("delivery_charges").getAsDouble();
        }
        order.add("orderItems", orderItems);
        order.addProperty("totalQty", totalQty);
        order.addProperty("totalPrice", round(totalPrice));
        order.addProperty("totalTax", round(totalTax));
        order.addProperty("promo_discount_amount", 0.0);
        order.addProperty("totalAfterDiscount", round(totalPrice));
        order.addProperty("delivery_charges", delivery);
        order.addProperty("afterTax", round(totalPrice + totalTax + delivery));
        order.addProperty("order_total_amount", String.valueOf(round(totalPrice + totalTax + delivery)));
    }

    public synchronized JsonElement confirmOrder(JsonObject customer, long id, JsonObject body) throws ApiError {
        JsonObject order = ownOrder(customer, id);
        if (order.getAsJsonObject("status").get("id").getAsLong() == CANCELLED) {
            throw new ApiError(409, "Order " + id + " is cancelled");
        }
        setStatus(order, CONFIRMED);
        order.addProperty("invoice_id", id);
        order.addProperty("receivedPayment", body.get("received_amount").getAsDouble());
        order.addProperty("payment_type", num(body, "payment_type"));
        copy(body, "check_no", order, "checkNo");
        copy(body, "address", order, "address");
        copy(body, "latitude", order, "lat");
        copy(body, "longitude", order, "lng");
        for (JsonElement b : order.getAsJsonArray("couponBooks")) {
            JsonObject book = find(list("coupon_books"), b.getAsJsonObject().get("id").getAsLong());
            book.addProperty("isSold", 1);
            b.getAsJsonObject().addProperty("isSold", 1);
        }
        return order.deepCopy();
    }

    public synchronized JsonElement cancelOrder(JsonObject customer, long id) throws ApiError {
        JsonObject order = ownOrder(customer, id);
        setStatus(order, CANCELLED);
        return order.deepCopy();
    }

    public synchronized JsonElement deleteOrder(JsonObject customer, long id) throws ApiError {
        JsonObject order = ownOrder(customer, id);
        list("orders").remove(order);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return data;
    }

    public synchronized JsonElement bidOrder(JsonObject customer, long id) throws ApiError {
        JsonObject data = new JsonObject();
        data.add("order", ownOrder(customer, id).deepCopy());
        return data;
    }

    public synchronized JsonElement acceptBid(JsonObject customer, long bidId) throws ApiError {
        for (JsonElement o : list("orders")) {
            JsonObject order = o.getAsJsonObject();
            for (JsonElement b : order.getAsJsonArray("bidsArray")) {
                if (b.getAsJsonObject().get("id").getAsLong() == bidId) {
                    ownOrder(customer, order.get("id").getAsLong());
                    long driverId = b.getAsJsonObject().get("driver_id").getAsLong();
                    order.add("accepted_bid", b.deepCopy());
                    order.add("deliverBy", find(list("drivers"), driverId).deepCopy());
                    setStatus(order, CONFIRMED);
                    return order.deepCopy();
                }
            }
        }
        throw new ApiError(404, "Unknown bid " + bidId);
    }

    public synchronized JsonElement driverLocations(JsonObject customer) {
        JsonArray orders = new JsonArray();
        for (JsonElement o : customerOrders(customer)) {
            long status = o.getAsJsonObject().getAsJsonObject("status").get("id").getAsLong();
            if (status == SCHEDULED || status == CONFIRMED) {
                orders.add(o.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        return data;
    }

    public synchronized JsonElement customerItems(JsonObject customer, String start, String end) {
        JsonArray orders = new JsonArray();
        JsonArray invoices = new JsonArray();
        double outstanding = 0, books = 0;
        for (JsonElement o : customerOrders(customer)) {
            JsonObject order = o.getAsJsonObject();
            String created = str(order, "created_on");
            if (created.compareTo(start) < 0 || created.compareTo(end) > 0) {
                continue;
            }
            orders.add(order.deepCopy());
            if (order.getAsJsonObject("status").get("id").getAsLong() == CONFIRMED) {
                JsonObject invoice = new JsonObject();
                invoice.addProperty("id", order.get("id").getAsLong());
                invoices.add(invoice);
                outstanding += order.get("afterTax").getAsDouble() - parse(str(order, "receivedPayment"));
                for (JsonElement b : order.getAsJsonArray("couponBooks")) {
                    books += b.getAsJsonObject().get("priceAfterTax").getAsDouble();
                }
            }
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("outstandingAmount", round(outstanding));
        payment.addProperty("coupon_book_balance", round(books));
        JsonObject data = new JsonObject();
        data.add("scheduled_orders", orders);
        data.add("invoices", invoices);
        data.add("paymentDetails", payment);
        data.add("customerAssets", customer.has("assets") ? customer.get("assets").deepCopy() : new JsonArray());
        return data;
    }

    public synchronized JsonElement feedback(JsonObject customer, JsonObject body) throws ApiError {
        JsonObject order = ownOrder(customer, body.get("order_id").getAsLong());
        JsonObject feedback = new JsonObject();
        feedback.addProperty("rating", str(body, "rating"));
        feedback.addProperty("comments", str(body, "comments"));
        order.add("feedback", feedback);
        JsonObject stored = feedback.deepCopy();
        stored.addProperty("order_id", order.get("id").getAsLong());
        stored.addProperty("customer_id", customer.get("id").getAsLong());
        list("feedback").add(stored);
        return feedback.deepCopy();
    }

    private JsonArray customerOrders(JsonObject customer) {
        JsonArray orders = new JsonArray();
        for (JsonElement o : list("orders")) {
            if (o.getAsJsonObject().get("customer_id").getAsLong() == customer.get("id").getAsLong()) {
                orders.add(o);
            }
        }
        return orders;
    }

    private JsonObject ownOrder(JsonObject customer, long id) throws ApiError {
        for (JsonElement o : customerOrders(customer)) {
            if (o.getAsJsonObject().get("id").getAsLong() == id) {
                return o.getAsJsonObject();
            }
        }
        throw new ApiError(404, "Order " + id + " not found");
    }

    /** Sets the order's status and notes it, with the time, among the order's scan states. */
    private void setStatus(JsonObject order, long id) throws ApiError {
        JsonObject status = status(id);
        order.add("status", status);
        JsonObject state = new JsonObject();
        state.addProperty("name", str(status, "name"));
        state.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        if (!order.has("scan_state")) {
            order.add("scan_state", new JsonArray());
        }
        order.getAsJsonArray("scan_state").add(state);
    }

    private JsonObject status(long id) throws ApiError {
        return find(list("statuses"), id).deepCopy();
    }

    // Payments and coupon books ------------------------------------------------------------------

    public synchronized JsonElement accessCode(JsonObject customer, long orderId) throws ApiError {
        JsonObject order = ownOrder(customer, orderId);
        String code = newCode();
        order.addProperty("access_code", code);
        JsonObject data = new JsonObject();
        data.addProperty("access_code", code);
        return data;
    }

    /** For tests: the next payment verified comes back paid, with this transaction id (once). */
    public synchronized void payNext(String transactionId) {
        nextPayment = transactionId;
    }

    /** No payment gateway can be reached from here: every charge stays unpaid, unless a test paid it. */
    public synchronized JsonElement payment(JsonObject customer, long orderId, JsonObject body) throws ApiError {
        ownOrder(customer, orderId);
        if (nextPayment == null) {
            throw new ApiError(402, "Payment not completed: " + str(body, "gateway") + " cannot be reached");
        }
        JsonObject result = new JsonObject();
        result.addProperty("transaction_id", nextPayment);
        nextPayment = null;
        JsonObject data = new JsonObject();
        data.add("result", result);
        return data;
    }

    public synchronized JsonElement couponBook(long id) throws ApiError {
        JsonObject data = new JsonObject();
        data.addProperty("isSold", find(list("coupon_books"), id).get("isSold").getAsInt());
        return data;
    }

    // Points: fetching them sends an OTP, which unlocks a code, which locks points to redeem -----

    public synchronized JsonElement points(JsonObject customer) throws ApiError {
        if (!customer.has("redeemPoints")) {
            throw new ApiError(404, "No reward points for this customer");
        }
        String otp = String.format(Locale.US, "%04d", random.nextInt(10000));
        otps.put(customer.get("id").getAsLong(), otp);
        JsonObject points = customer.getAsJsonObject("redeemPoints");
        System.out.println("backend: OTP for " + str(points, "country_code") + str(points, "mobile_number") + " is " + otp);
        JsonObject data = new JsonObject();
        data.add("redeem_points", points.deepCopy());
        return data;
    }

    /** The OTP last sent to the customer's phone (the stand-in prints it instead of texting it). */
    public synchronized String sentOtp(long customerId) {
        return otps.get(customerId);
    }

    /** Answers null data and a message when the OTP does not match, as the points service does. */
    public synchronized JsonElement verifyOtp(JsonObject customer, JsonObject body) {
        long id = customer.get("id").getAsLong();
        JsonObject points = customer.getAsJsonObject("redeemPoints");
        if (points == null || !str(points, "mobile_number").equals(str(body, "mobile_number"))
                || otps.get(id) == null || !otps.get(id).equals(str(body, "otp"))) {
            return null;
        }
        otps.remove(id);
        String code = newCode();
        uniqueCodes.put(id, code);
        JsonObject data = new JsonObject();
        data.addProperty("unique_code", code);
        return data;
    }

    public synchronized JsonElement lockPoints(JsonObject customer, JsonObject body) {
        long id = customer.get("id").getAsLong();
        double points = parse(str(body, "points"));
        if (!str(body, "unique_code").equals(uniqueCodes.get(id)) || points <= 0
                || points > parse(str(customer.getAsJsonObject("redeemPoints"), "points_balance"))) {
            return null;
        }
        uniqueCodes.remove(id);
        String lockId = newCode();
        JsonObject lock = new JsonObject();
        lock.addProperty("customer_id", id);
        lock.addProperty("points", points);
        locks.put(lockId, lock);
        JsonObject data = new JsonObject();
        data.addProperty("lock_point_id", lockId);
        return data;
    }

    public synchronized JsonElement redeemPoints(JsonObject customer, JsonObject body) {
        JsonObject lock = locks.get(str(body, "lock_id"));
        if (lock == null || lock.get("customer_id").getAsLong() != customer.get("id").getAsLong()) {
            return null;
        }
        locks.remove(str(body, "lock_id"));
        double points = lock.get("points").getAsDouble();
        JsonObject redeem = customer.getAsJsonObject("redeemPoints");
        double value = points * db.getAsJsonObject("company").get("points_redeem").getAsDouble();
        redeem.addProperty("points_balance", format(parse(str(redeem, "points_balance")) - points));
        redeem.addProperty("customer_balance", format(parse(str(redeem, "customer_balance")) - value));
        JsonObject data = new JsonObject();
        data.addProperty("points_balance", str(redeem, "points_balance"));
        data.addProperty("customer_balance", str(redeem, "customer_balance"));
        return data;
    }

    // Complaints ---------------------------------------------------------------------------------

    public synchronized JsonElement complaints(JsonObject customer) {
        JsonArray complaints = new JsonArray();
        for (JsonElement c : list("complaints")) {
            if (c.getAsJsonObject().get("customer_id").getAsLong() == customer.get("id").getAsLong()) {
                complaints.add(c.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", complaints);
        return data;
    }

    public synchronized JsonElement createComplaint(JsonObject customer, JsonObject body) throws ApiError {
        JsonObject type = null;
        for (JsonElement t : db.getAsJsonObject("company").getAsJsonArray("complain_types")) {
            if (t.getAsJsonObject().get("id").getAsLong() == body.get("type_id").getAsLong()) {
                type = t.getAsJsonObject().deepCopy();
            }
        }
        if (type == null) {
            throw new ApiError(400, "Please choose a complaint type");
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("id", nextId(list("complaints")));
        complaint.addProperty("customer_id", customer.get("id").getAsLong());
        complaint.addProperty("order_number", str(body, "order_number"));
        complaint.addProperty("details", str(body, "details"));
        complaint.add("complaint_type", type);
        complaint.add("comments", new JsonArray());
        list("complaints").add(complaint);
        return complaint.deepCopy();
    }

    public synchronized JsonElement complaintMessage(JsonObject customer, long id, JsonObject body) throws ApiError {
        JsonObject complaint = find(list("complaints"), id);
        if (complaint.get("customer_id").getAsLong() != customer.get("id").getAsLong()) {
            throw new ApiError(404, "Complaint " + id + " not found");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("comments", str(body, "notes"));
        JsonObject createdBy = new JsonObject();
        createdBy.addProperty("type", "customer");
        comment.add("created_by", createdBy);
        JsonObject createdOn = new JsonObject();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        createdOn.addProperty("date", iso.format(new Date()));
        comment.add("created_on", createdOn);
        complaint.getAsJsonArray("comments").add(comment);
        return complaint.deepCopy();
    }

    // Helpers ------------------------------------------------------------------------------------

    private JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray list, long id) throws ApiError {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "Item " + id + " not found");
    }

    private static long nextId(JsonArray list) {
        long max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    private static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        if (from.has(key) && !from.get(key).isJsonNull()) {
            to.add(toKey, from.get(key).deepCopy());
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? (int) o.get(key).getAsDouble() : 0;
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(round(value));
    }

    /** Starts with a letter, so the app's JSON parsing keeps it a string. */
    private String newCode() {
        return "c" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }
}
