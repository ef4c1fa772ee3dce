// Stand-in for the app's API server (/api/v1.0/), which cannot be had here.
// Small and in-memory: its state is seeded from seed.json (read from the classpath as "/seed.json"),
// and every call runs the real rules of the API the app calls against that state; there are no canned answers.
// Only the JDK and fastjson. Run it by itself with: java com.weltanex.stub.StubServer [port]
package com.weltanex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final String PREFIX = "/api/v1.0/";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final Pattern WITH_ID = Pattern.compile("(resume|job/star|job/unstar)/([^/]+)");
    private static final Pattern LOGO = Pattern.compile("logo/([^/]+)\\.png");
    private static final Comparator<JSONObject> NEWEST_FIRST =      // yyyy-MM-dd texts sort as dates
            Comparator.comparing((JSONObject j) -> j.getString("publishDate")).reversed().thenComparing(j -> j.getString("_id"));
    private static final String[] RESUME_TEXTS = {"name", "sex", "category", "major", "city", "internType", "email", "remark"};
    private static final String[] EDUCATION_KEYS = {"beginDate", "endDate", "school", "major", "degree"};
    private static final String[] WORK_KEYS = {"beginDate", "endDate", "company", "title"};
    private static StubServer instance;
    private int calls;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String origin;
    private final String seedText;
    private final SecureRandom random = new SecureRandom();
    private final byte[] apk;
    private final Map<String, byte[]> logos = new HashMap<>();

    // The state, all guarded by this.
    private final Map<String, JSONObject> jobs = new LinkedHashMap<>();
    private final Map<String, Student> students = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();       // token -> student id
    private final List<Application> applications = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();     // phone -> last code sent
    private int versionCode;
    private boolean failing;

    static final class Student {
        String id, phone, password;
        long lastRefresh;
        final Set<String> starred = new LinkedHashSet<>();
        JSONObject resume;
    }

    static final class Application {
        String id, jobId, resumeId, studentId, bizUser, state;
        long lastModified;
    }

    /** A 4xx answer: the status and a short message for {"error": ...}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) { super(message); this.status = status; }
    }

    private record Answer(int status, String type, byte[] body) {
        static Answer json(int status, Object value) {
            return new Answer(status, JSON_TYPE,
                    JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
        }
    }

    // ---- life cycle and the calls tests make on the object ----

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the classpath");
            seedText = new String(in.readAllBytes(), UTF_8);
        }
        apk = makeApk();
        JSONArray seedJobs = JSON.parseObject(seedText).getJSONArray("jobs");
        for (int i = 0; i < seedJobs.size(); i++) {
            float hue = (float) i / seedJobs.size();
            logos.put(seedJobs.getJSONObject(i).getString("_id"), makePng(Color.HSBtoRGB(hue, 0.65f, 0.9f)));
        }
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The one server of this JVM, on the port of the system property weltanex.api. */
    public static synchronized StubServer get() {
        if (instance == null) instance = start(portOf(System.getProperty("weltanex.api")));
        return instance;
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the stub server on port " + port, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portOf(System.getProperty("weltanex.api"));
        StubServer server = start(port);
        System.out.println("Stub API server listening on " + server.origin + PREFIX);
    }

    private static int portOf(String apiUrl) {
        if (apiUrl == null || apiUrl.isBlank()) return 8080;
        int port = URI.create(apiUrl).getPort();
        if (port < 0) throw new IllegalArgumentException("no port in weltanex.api: " + apiUrl);
        return port;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) { if (instance == this) instance = null; }
    }

    /** Back to the seed state: every token, code, resume, star and application made since is gone. */
    public synchronized void reset() {
        jobs.clear();
        students.clear();
        tokens.clear();
        applications.clear();
        smsCodes.clear();
        failing = false;
        JSONObject seed = JSON.parseObject(seedText, Feature.OrderedField);
        versionCode = seed.getJSONObject("version").getIntValue("versionCode");
        for (Object o : seed.getJSONArray("jobs")) {
            JSONObject job = (JSONObject) o;
            date(job.getString("publishDate"), "publishDate");
            date(job.getString("expireDate"), "expireDate");
            jobs.put(job.getString("_id"), job);
        }
        for (Object o : seed.getJSONArray("students")) {
            JSONObject src = (JSONObject) o;
            Student s = new Student();
            s.id = src.getString("_id");
            s.phone = src.getString("phone");
            s.password = src.getString("password");
            s.lastRefresh = millis(src.getString("lastRefresh"));
            s.starred.addAll(src.getJSONArray("_starredJobs").toJavaList(String.class));
            JSONObject r = src.getJSONObject("_resume");
            if (r != null) {
                Map<String, String> params = new HashMap<>();
                r.forEach((k, v) -> params.put(k, v instanceof JSONArray ? JSON.toJSONString(v) : (String) v));
                s.resume = writeResume(newResume(r.getString("_id")), params);
            }
            students.put(s.id, s);
        }
        for (Object o : seed.getJSONArray("applications")) {
            JSONObject src = (JSONObject) o;
            Application a = new Application();
            a.id = src.getString("_id");
            a.jobId = src.getString("_job");
            a.studentId = src.getString("_studentUser");
            a.resumeId = students.get(a.studentId).resume.getString("_id");
            a.bizUser = jobs.get(a.jobId).getString("_bizUser");
            a.state = src.getString("state");
            a.lastModified = millis(src.getString("lastModified"));
            applications.add(a);
        }
    }

    private static long millis(String seedTime) {
        return OffsetDateTime.parse(seedTime).toInstant().toEpochMilli();
    }

    /** A newer published version, for the update path (never set by the seed). */
    public synchronized void publishVersion(int versionCode) { this.versionCode = versionCode; }

    /** The last code "sent" to that phone, or null. */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** How many calls the server has had: a test waits until it stops growing, so no reply is still on its way. */
    public synchronized int calls() { return calls; }

    /** While true, every call answers 500. */
    public synchronized void setFailing(boolean failing) { this.failing = failing; }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String form = method.equals("GET") ? ex.getRequestURI().getRawQuery()
                    : new String(ex.getRequestBody().readAllBytes(), UTF_8);
            synchronized (this) {
                calls++;
                if (failing) {
                    answer = Answer.json(500, Map.of("error", "the server is failing"));
                } else if (path.startsWith(PREFIX)) {
                    answer = Answer.json(200, api(method, path.substring(PREFIX.length()), parseForm(form)));
                } else if (method.equals("GET") && path.startsWith("/files/")) {
                    answer = file(path.substring("/files/".length()));
                } else {
                    throw new ApiError(404, "not found");
                }
            }
        } catch (ApiError e) {
            answer = Answer.json(e.status, Map.of("error", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.json(500, Map.of("error", "internal error"));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type());
        ex.sendResponseHeaders(answer.status(), answer.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body());
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                params.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "malformed parameters");
        }
        return params;
    }

    private Object api(String method, String path, Map<String, String> p) {
        String id = null;
        Matcher m = WITH_ID.matcher(path);
        if (m.matches()) {
            path = m.group(1) + "/{id}";
            id = URLDecoder.decode(m.group(2), UTF_8);
        }
        switch (method + " " + path) {
            case "GET latestVersion": return new JSONObject(true).fluentPut("versionCode", versionCode)
                    .fluentPut("url", origin + "/files/app.apk");
            case "POST register/requestSmsCode": return requestSmsCode(p.get("phone"));
            case "POST register/studentUser": return register(p);
            case "POST login/studentUser": return login(p.get("phone"), p.get("password"));
            case "GET studentUser": return studentJson(student(p));
            case "PUT studentUser/refresh": return refresh(student(p));
            case "POST resume": return postResume(student(p), p);
            case "PUT resume/{id}": return putResume(student(p), id, p);
            case "GET job": return listJobs(p);
            case "PUT job/star/{id}": return star(student(p), id, true);
            case "PUT job/unstar/{id}": return star(student(p), id, false);
            case "GET application": return listApplications(student(p));
            case "POST application": return apply(student(p), p.get("_job"));
            default: throw new ApiError(404, "no such call: " + method + " " + path);
        }
    }

    private Answer file(String name) {
        if (name.equals("app.apk")) return new Answer(200, "application/vnd.android.package-archive", apk);
        Matcher m = LOGO.matcher(name);
        if (m.matches() && logos.containsKey(m.group(1))) return new Answer(200, "image/png", logos.get(m.group(1)));
        throw new ApiError(404, "no such file");
    }

    // ---- students ----

    private Student student(Map<String, String> p) {
        String id = p.get("token") == null ? null : tokens.get(p.get("token"));
        if (id == null) throw new ApiError(401, "missing or unknown token");
        return students.get(id);
    }

    private Object requestSmsCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) throw new ApiError(400, "the phone must be 11 digits");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return new JSONObject();
    }

    private Object register(Map<String, String> p) {
        String phone = p.get("phone"), code = p.get("smsCode"), password = p.get("password");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) throw new ApiError(400, "wrong or missing sms code");
        if (password == null || password.isEmpty()) throw new ApiError(400, "missing password");
        if (findByPhone(phone) != null) throw new ApiError(409, "phone already registered");
        smsCodes.remove(phone);
        Student s = new Student();
        s.id = randomHex(12);
        s.phone = phone;
        s.password = password;
        s.lastRefresh = System.currentTimeMillis();
        students.put(s.id, s);
        return tokenFor(s);
    }

    private Object login(String phone, String password) {
        Student s = findByPhone(phone);
        if (s == null || password == null || !password.equals(s.password)) throw new ApiError(401, "wrong phone or password");
        return tokenFor(s);
    }

    private Student findByPhone(String phone) {
        return students.values().stream().filter(s -> s.phone.equals(phone)).findFirst().orElse(null);
    }

    private JSONObject tokenFor(Student s) {
        String token = randomHex(20);
        tokens.put(token, s.id);
        return new JSONObject().fluentPut("token", token);
    }

    private JSONObject studentJson(Student s) {
        JSONObject o = new JSONObject(true);
        o.put("_id", s.id);
        o.put("phone", s.phone);
        o.put("lastRefresh", s.lastRefresh);
        o.put("_appliedJobs", applications.stream().filter(a -> a.studentId.equals(s.id)).map(a -> a.jobId).collect(Collectors.toList()));
        o.put("_starredJobs", starredJobs(s));
        if (s.resume != null) o.put("_resume", s.resume);
        return o;
    }

    private JSONArray starredJobs(Student s) {
        JSONArray list = new JSONArray();
        s.starred.forEach(id -> list.add(jobJson(jobs.get(id))));
        return list;
    }

    private Object refresh(Student s) {
        s.lastRefresh = System.currentTimeMillis();
        return starredJobs(s);
    }

    // ---- resumes ----

    private Object postResume(Student s, Map<String, String> p) {
        String id = s.resume == null ? randomHex(12) : s.resume.getString("_id");
        s.resume = writeResume(newResume(id), p);   // one resume per student: a second POST replaces it
        return s.resume;
    }

    private Object putResume(Student s, String id, Map<String, String> p) {
        if (s.resume == null || !s.resume.getString("_id").equals(id)) throw new ApiError(404, "no such resume");
        s.resume = writeResume(s.resume.clone(), p);
        return s.resume;
    }

    private static JSONObject newResume(String id) {
        return new JSONObject(true).fluentPut("_id", id);
    }

    /** Writes the given params into the resume; fields not sent are left as they are. */
    private static JSONObject writeResume(JSONObject r, Map<String, String> p) {
        for (String key : RESUME_TEXTS) {
            if (p.containsKey(key)) r.put(key, p.get(key));
        }
        if (p.containsKey("birthDate")) {
            String birth = p.get("birthDate");
            if (birth == null || birth.isEmpty()) r.remove("birthDate");
            else r.put("birthDate", date(birth, "birthDate"));
        }
        if (p.containsKey("education")) r.put("education", entries(p.get("education"), "education", EDUCATION_KEYS));
        if (p.containsKey("work")) r.put("work", entries(p.get("work"), "work", WORK_KEYS));
        return r;
    }

    /** Parses a JSON array text of education or work entries, keeping the known keys; dates must be yyyy-MM-dd. */
    private static JSONArray entries(String text, String name, String[] keys) {
        JSONArray out = new JSONArray();
        if (text == null || text.isBlank() || text.equals("null")) return out;
        JSONArray in;
        try {
            in = JSON.parseArray(text);
        } catch (JSONException e) {
            throw new ApiError(400, name + " must be a JSON array");
        }
        for (Object o : in) {
            if (!(o instanceof JSONObject entry)) throw new ApiError(400, name + " entries must be objects");
            JSONObject kept = new JSONObject(true);
            for (String key : keys) {
                Object v = entry.get(key);
                if (v == null) continue;
                if (key.endsWith("Date")) {
                    if (!(v instanceof String)) throw new ApiError(400, name + "." + key + " must be yyyy-MM-dd");
                    date((String) v, name + "." + key);
                }
                kept.put(key, v);
            }
            out.add(kept);
        }
        return out;
    }

    private static String date(String text, String name) {
        try {
            LocalDate.parse(text);
            return text;
        } catch (DateTimeParseException | NullPointerException e) {
            throw new ApiError(400, name + " must be yyyy-MM-dd");
        }
    }

    // ---- jobs ----

    private JSONObject jobJson(JSONObject job) {
        JSONObject o = new JSONObject(true);
        o.putAll(job);
        o.put("category", job.getJSONArray("category").toJSONString());   // the app reads category as a text
        o.put("logoUrl", origin + "/files/logo/" + job.getString("_id") + ".png");
        return o;
    }

    private Object listJobs(Map<String, String> p) {
        int limit = count(p, "limit"), skip = count(p, "skip");
        List<String> categories = filter(p, "category"), places = filter(p, "province"), degrees = filter(p, "degree");
        return jobs.values().stream()
                .filter(j -> j.getBooleanValue("available"))
                .filter(j -> categories == null || j.getJSONArray("category").stream().anyMatch(categories::contains))
                .filter(j -> places == null || places.contains(j.getString("province")) || places.contains(j.getString("city")))
                .filter(j -> degrees == null || degrees.contains(j.getString("degree")))
                .sorted(NEWEST_FIRST)
                .skip(skip)
                .limit(limit == 0 ? Long.MAX_VALUE : limit)   // no limit, or 0, means all
                .map(this::jobJson)
                .collect(Collectors.toCollection(JSONArray::new));
    }

    private static int count(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) return 0;
        if (!v.matches("\\d{1,9}")) throw new ApiError(400, name + " must be a number >= 0");
        return Integer.parseInt(v);
    }

    /** A filter param: a JSON array text such as ["工学"]; absent or empty means no filter. */
    private static List<String> filter(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) return null;
        try {
            List<String> values = JSON.parseArray(v, String.class);
            return values == null || values.isEmpty() ? null : values;
        } catch (JSONException e) {
            throw new ApiError(400, name + " must be a JSON array such as [\"name\"]");
        }
    }

    private Object star(Student s, String jobId, boolean starred) {
        if (!jobs.containsKey(jobId)) throw new ApiError(404, "no such job");
        if (starred) s.starred.add(jobId);
        else s.starred.remove(jobId);
        return new JSONObject();
    }

    // ---- applications ----

    private JSONObject applicationJson(Application a) {
        JSONObject o = new JSONObject(true);
        o.put("_id", a.id);
        o.put("_job", jobJson(jobs.get(a.jobId)));
        o.put("_resume", a.resumeId);
        o.put("_studentUser", a.studentId);
        o.put("_bizUser", a.bizUser);
        o.put("state", a.state);
        o.put("lastModified", a.lastModified);
        return o;
    }

    private Object listApplications(Student s) {
        return applications.stream()
                .filter(a -> a.studentId.equals(s.id))
                .sorted(Comparator.comparingLong((Application a) -> a.lastModified).reversed())
                .map(this::applicationJson)
                .collect(Collectors.toCollection(JSONArray::new));
    }

    private Object apply(Student s, String jobId) {
        JSONObject job = jobId == null ? null : jobs.get(jobId);
        if (job == null) throw new ApiError(404, "no such job");
        if (s.resume == null) throw new ApiError(400, "write a resume first");
        boolean applied = applications.stream().anyMatch(a -> a.studentId.equals(s.id) && a.jobId.equals(jobId));
        if (applied) throw new ApiError(409, "already applied");
        Application a = new Application();
        a.id = randomHex(12);
        a.jobId = jobId;
        a.resumeId = s.resume.getString("_id");   // always the student's own resume, whatever _resume says
        a.studentId = s.id;
        a.bizUser = job.getString("_bizUser");
        a.state = "init";
        a.lastModified = System.currentTimeMillis();
        applications.add(a);
        return applicationJson(a);
    }

    // ---- helpers: ids and the files made in memory ----

    /** A random hex text of n bytes: 12 for ids, 20 for tokens. */
    private String randomHex(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** A 48x48 square of one colour, as PNG bytes. */
    private static byte[] makePng(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A tiny zip standing in for the app's apk. */
    private static byte[] makeApk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Stand-in apk served by the stub API server.\n".getBytes(UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
