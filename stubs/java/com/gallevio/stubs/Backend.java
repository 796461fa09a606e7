package com.gallevio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Stand-in for the app's backend, which can't be had here: serves every endpoint that ApiInterface
 * declares on 127.0.0.1, from a JSON data file (stubs/data.json by default), stores the
 * registrations it is sent, and plays the payment gateway with a plain page. Payments stay unpaid
 * unless a test calls markPaid. Run alone: Backend [port] [data file].
 */
public class Backend {

    private static final String API = "/v1/api/assamChess/";
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** One registration as received: its text fields, and its file parts by part name. */
    public static class Registration {
        public final String endpoint;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String paymentRequestId;

        Registration(String endpoint) {
            this.endpoint = endpoint;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Path imageDir;
    private final AtomicInteger counter = new AtomicInteger(1000);
    /** How many requests have reached it. */
    public final AtomicInteger requests = new AtomicInteger();
    public final List<Registration> registrations = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> paymentIds = new ConcurrentHashMap<>();
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();

    public Backend(int port, Path dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        imageDir = dataFile.toAbsolutePath().getParent().resolve("images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port with stubs/data.json. */
    public static Backend start() throws IOException {
        return new Backend(0, Paths.get("stubs", "data.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** What a gateway would report once the payer has paid: only a test's own call does this. */
    public void markPaid(String paymentRequestId) {
        paid.put(paymentRequestId, true);
    }

    public Registration lastRegistration() {
        return registrations.isEmpty() ? null : registrations.get(registrations.size() - 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(API)) {
                api(exchange, path.substring(API.length()));
            } else if (path.startsWith("/images/")) {
                Path file = imageDir.resolve(path.substring("/images/".length())).normalize();
                if (file.startsWith(imageDir) && Files.isRegularFile(file)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/pay/return")) {
                html(exchange, 200, "<p>Payment finished. Returning to the app.</p>");
            } else if (path.startsWith("/pay/") && paymentIds.containsKey(path.substring(5))) {
                String requestId = path.substring(5);
                html(exchange, 200, "<h1>Payment gateway (stand-in)</h1><p>Payment request " + requestId
                        + "</p><a href=\"" + baseUrl() + "pay/return?payment_id=" + paymentIds.get(requestId)
                        + "&payment_request_id=" + requestId + "\">Pay</a>");
            } else {
                html(exchange, 404, "<p>Not found</p>");
            }
        } catch (RuntimeException e) {
            json(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void api(HttpExchange exchange, String name) throws IOException {
        switch (name) {
            case "eventList":
                JsonObject events = new JsonObject();
                events.add("eventList", data.get("eventList"));
                json(exchange, 200, events);
                return;
            case "boardMembers": case "coaches": case "players": case "faqs":
            case "affiliates": case "academies": case "news": case "images":
                JsonObject response = new JsonObject();
                response.add("data", data.has(name) ? data.get(name) : new JsonArray());
                JsonObject list = new JsonObject();
                list.add("response", response);
                json(exchange, 200, list);
                return;
            case "eventDetails":
                String eventId = form(exchange).get("eventId");
                JsonObject details = data.getAsJsonObject("eventDetails").getAsJsonObject(String.valueOf(eventId));
                if (details == null) {
                    details = new JsonObject();
                    details.add("eventDetails", new JsonArray());
                }
                json(exchange, 200, details);
                return;
            case "eventRegistration":
                register(exchange, name, new String[]{"first_name", "last_name", "dob", "email", "mobile", "productId"});
                return;
            case "registration":
                register(exchange, name, new String[]{"first_name", "last_name", "dob", "email", "mobile", "productCode"});
                return;
            default:
                String prefix = "payment/checkpaymentstatus/";
                String[] ids = name.startsWith(prefix) ? name.substring(prefix.length()).split("/") : new String[0];
                if (ids.length == 2 && ids[0].equals(paymentIds.get(ids[1]))) {
                    JsonObject status = new JsonObject();
                    status.addProperty("paid", paid.getOrDefault(ids[1], false));
                    json(exchange, 200, success(status));
                } else if (ids.length == 2) {
                    json(exchange, 404, error("Unknown payment request."));
                } else {
                    html(exchange, 404, "<p>Not found</p>");
                }
        }
    }

    private void register(HttpExchange exchange, String endpoint, String[] required) throws IOException {
        Registration registration = multipart(exchange, endpoint);
        for (String field : required) {
            if (registration.fields.getOrDefault(field, "").isEmpty()) {
                json(exchange, 400, error("The field " + field + " is required."));
                return;
            }
        }
        int price = 1;
        if (endpoint.equals("registration")) {
            byte[] photo = registration.files.get("profile_image");
            if (photo == null || photo.length == 0) {
                json(exchange, 400, error("The profile_image part must hold a photo."));
                return;
            }
        } else {
            JsonObject type = eventType(registration.fields.get("productId"));
            if (type == null) {
                json(exchange, 400, error("Unknown event type " + registration.fields.get("productId") + "."));
                return;
            }
            price = type.get("salePrice").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("registration_id", "REG" + counter.incrementAndGet());
        String paymentUrl = "";
        if (price > 0) {
            registration.paymentRequestId = "PR" + counter.incrementAndGet();
            paymentIds.put(registration.paymentRequestId, "PAY" + counter.incrementAndGet());
            paymentUrl = baseUrl() + "pay/" + registration.paymentRequestId;
        }
        answer.addProperty("payment_url", paymentUrl);
        registrations.add(registration);
        json(exchange, 200, success(answer));
    }

    private JsonObject eventType(String productId) {
        for (Map.Entry<String, JsonElement> event : data.getAsJsonObject("eventDetails").entrySet()) {
            for (JsonElement type : event.getValue().getAsJsonObject().getAsJsonArray("eventDetails")) {
                if (type.getAsJsonObject().get("id").getAsString().equals(productId)) {
                    return type.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Registration multipart(HttpExchange exchange, String endpoint) throws IOException {
        MediaType type = MediaType.parse(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) {
            throw new IllegalArgumentException("A multipart body is expected.");
        }
        Registration registration = new Registration(endpoint);
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                Matcher name = NAME.matcher(disposition);
                Matcher fileName = FILENAME.matcher(disposition);
                byte[] body = part.body().readByteArray();
                if (!name.find()) {
                    continue;
                }
                if (fileName.find()) {
                    registration.fileNames.put(name.group(1), fileName.group(1));
                    registration.files.put(name.group(1), body);
                } else {
                    registration.fields.put(name.group(1), new String(body, StandardCharsets.UTF_8));
                }
            }
        }
        return registration;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JsonObject success(JsonObject payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("data", payload);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("error", message);
        return answer;
    }

    private void json(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json", body.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/data.json");
        Backend backend = new Backend(port, dataFile);
        System.out.println("Backend stand-in serving " + dataFile + " at " + backend.baseUrl());
    }
}
