/*
 * Stand-in for ADP's REST API (api.adp.com and its token service), which can't be had here: ADP needs an account and
 * a mutual-TLS client certificate. It is a small HTTPS server on 127.0.0.1 (JDK only) that asks for a client
 * certificate and does the real work on the workers of a JSON file given at start:
 *   POST /auth/oauth/v2/token         client-credentials grant for the client id and secret it was started with
 *   GET  /hr/v2/workers               {"workers":[...]} with $top/$skip paging and $filter (eq, ne, ge, gt, le, lt; and, or)
 *                                     and $select (comma-separated paths such as workers/person/legalName)
 *   GET  /hr/v2/workers/{aoid}        one worker, 404 when there is none
 *   POST /events/hr/v1/worker.{event}  {"events":[{"data":{"eventContext":{"worker":{"associateOID":..}},"transform":{"worker":{..}}}}]}:
 *                                     merges each transform into the worker of its context (404 when there is none), keeps
 *                                     an event-notification message per event and answers {"events":[{"eventID":..,..}]}
 *   DELETE /core/v1/event-notification-messages/{eventID}  deletes that message, 404 when there is none
 * Every call but the token's needs a valid, unexpired bearer token, else 401.
 *
 * Run: java stubs/AdpApiStub.java --data workers.json --keystore server.p12 --truststore clients.p12
 *        --storepass changeit [--port 0] [--client-id ID --client-secret SECRET] [--token-ttl SECONDS]
 * It prints "listening on PORT" once it serves, then one line per request: METHOD PATH[?QUERY] (query decoded).
 */
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;

public class AdpApiStub {
  final Map<String, String> opts = new HashMap<>();
  final List<Object> workers;
  final Map<String, Long> tokens = new HashMap<>();
  final Map<String, Object> messages = new LinkedHashMap<>();
  HttpsServer server;

  public static void main(String[] args) throws Exception {
    new AdpApiStub(args).start();
  }

  public AdpApiStub(String[] args) throws IOException {
    opts.put("port", "0");
    opts.put("client-id", "adp-client");
    opts.put("client-secret", "adp-secret");
    opts.put("token-ttl", "3600");
    for (int i = 0; i + 1 < args.length; i += 2) {
      opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    }
    Map<?, ?> data = (Map<?, ?>) new Json(Files.readString(Path.of(opts.get("data")))).value();
    workers = new ArrayList<>((List<?>) data.get("workers"));
  }

  public int start() throws Exception {
    char[] pass = opts.get("storepass").toCharArray();
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(load(opts.get("keystore"), pass), pass);
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(load(opts.get("truststore"), pass));
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(opts.get("port"))), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
      public void configure(HttpsParameters params) {
        SSLParameters p = ssl.getDefaultSSLParameters();
        p.setNeedClientAuth(true);
        params.setSSLParameters(p);
      }
    });
    server.createContext("/", this::handle);
    // handlers run off the dispatcher thread: an HTTPS answer larger than the TLS buffers needs that thread to flush
    server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    server.start();
    int port = server.getAddress().getPort();
    System.out.println("listening on " + port);
    return port;
  }

  public void stop() {
    server.stop(0);
    ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
  }

  static KeyStore load(String file, char[] pass) throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(file)) {
      ks.load(in, pass);
    }
    return ks;
  }

  synchronized void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      System.out.println(ex.getRequestMethod() + " " + path + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery()));
      System.out.flush();
      if (path.equals("/auth/oauth/v2/token")) {
        token(ex);
      } else if (!authorized(ex)) {
        send(ex, 401, error("invalid_token", "The access token is missing, invalid or expired."));
      } else if (ex.getRequestMethod().equals("GET") && path.matches("/hr/v2/workers/?")) {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        List<Object> found = new ArrayList<>();
        for (Object w : workers) {
          if (!q.containsKey("$filter") || new Filter(q.get("$filter")).matches(w)) {
            found.add(w);
          }
        }
        int skip = Integer.parseInt(q.getOrDefault("$skip", "0"));
        int top = Integer.parseInt(q.getOrDefault("$top", String.valueOf(found.size())));
        List<Object> page = found.subList(Math.min(skip, found.size()), Math.min(skip + top, found.size()));
        if (q.containsKey("$select")) {
          page = page.stream().map(w -> select(w, q.get("$select"))).toList();
        }
        send(ex, 200, Json.write(Map.of("workers", page)));
      } else if (ex.getRequestMethod().equals("GET") && path.startsWith("/hr/v2/workers/")) {
        String aoid = URLDecoder.decode(path.substring("/hr/v2/workers/".length()), StandardCharsets.UTF_8);
        for (Object w : workers) {
          if (aoid.equals(((Map<?, ?>) w).get("associateOID"))) {
            send(ex, 200, Json.write(Map.of("workers", List.of(w))));
            return;
          }
        }
        send(ex, 404, error("not_found", "No worker " + aoid));
      } else if (ex.getRequestMethod().equals("POST") && path.startsWith("/events/hr/v1/worker.")) {
        event(ex, path.substring("/events/hr/v1/".length()));
      } else if (ex.getRequestMethod().equals("DELETE") && path.startsWith("/core/v1/event-notification-messages/")) {
        String id = URLDecoder.decode(path.substring("/core/v1/event-notification-messages/".length()), StandardCharsets.UTF_8);
        if (messages.remove(id) == null) {
          send(ex, 404, error("not_found", "No event-notification message " + id));
        } else {
          ex.sendResponseHeaders(204, -1);
          ex.close();
        }
      } else {
        send(ex, 404, error("not_found", "No resource " + path));
      }
    } catch (RuntimeException e) {
      send(ex, 400, error("bad_request", String.valueOf(e.getMessage())));
    }
  }

  @SuppressWarnings("unchecked")
  void event(HttpExchange ex, String name) throws IOException {
    Map<?, ?> body = (Map<?, ?>) new Json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value();
    List<Object> answers = new ArrayList<>();
    for (Object e : (List<?>) body.get("events")) {
      Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) e).get("data");
      Map<?, ?> context = (Map<?, ?>) ((Map<?, ?>) data.get("eventContext")).get("worker");
      Object worker = null;
      for (Object w : workers) {
        if (context.get("associateOID").equals(((Map<?, ?>) w).get("associateOID"))) {
          worker = w;
        }
      }
      if (worker == null) {
        send(ex, 404, error("not_found", "No worker " + context.get("associateOID")));
        return;
      }
      merge((Map<String, Object>) worker, (Map<?, ?>) ((Map<?, ?>) data.get("transform")).get("worker"));
      String id = UUID.randomUUID().toString();
      Map<String, Object> answer = new LinkedHashMap<>();
      answer.put("eventID", id);
      answer.put("eventNameCode", Map.of("codeValue", name));
      answer.put("eventStatusCode", Map.of("codeValue", "complete"));
      messages.put(id, answer);
      answers.add(answer);
    }
    send(ex, 200, Json.write(Map.of("events", answers)));
  }

  /** Puts the values of the change into the target, object by object. */
  @SuppressWarnings("unchecked")
  static void merge(Map<String, Object> target, Map<?, ?> change) {
    if (change != null) {
      for (Map.Entry<?, ?> c : change.entrySet()) {
        Object old = target.get(c.getKey());
        if (old instanceof Map && c.getValue() instanceof Map) {
          merge((Map<String, Object>) old, (Map<?, ?>) c.getValue());
        } else {
          target.put((String) c.getKey(), c.getValue());
        }
      }
    }
  }

  void token(HttpExchange ex) throws IOException {
    Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    if (auth != null && auth.startsWith("Basic ")) {
      String[] pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
      form.put("client_id", URLDecoder.decode(pair[0], StandardCharsets.UTF_8));
      form.put("client_secret", pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
    }
    if (!"client_credentials".equals(form.get("grant_type"))) {
      send(ex, 400, error("unsupported_grant_type", "Only the client_credentials grant is supported."));
    } else if (!opts.get("client-id").equals(form.get("client_id")) || !opts.get("client-secret").equals(form.get("client_secret"))) {
      send(ex, 401, error("invalid_client", "Invalid client credentials."));
    } else {
      String token = UUID.randomUUID().toString();
      long ttl = Long.parseLong(opts.get("token-ttl"));
      tokens.put(token, System.currentTimeMillis() + ttl * 1000);
      send(ex, 200, Json.write(Map.of("access_token", token, "token_type", "Bearer", "expires_in", ttl, "scope", "api")));
    }
  }

  boolean authorized(HttpExchange ex) {
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    Long expiry = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
    return expiry != null && expiry > System.currentTimeMillis();
  }

  static String error(String code, String description) {
    return Json.write(Map.of("error", code, "error_description", description));
  }

  /** The worker with only the members that the $select paths (workers/a/b, ...) name. */
  @SuppressWarnings("unchecked")
  static Object select(Object worker, String paths) {
    Map<String, Object> kept = new LinkedHashMap<>();
    for (String path : paths.split(",")) {
      String[] names = path.trim().replaceFirst("^workers/", "").split("/");
      Object from = worker;
      Map<String, Object> to = kept;
      for (int i = 0; i < names.length && from instanceof Map; i++) {
        Object value = ((Map<?, ?>) from).get(names[i]);
        if (value == null) {
          break;
        }
        if (i == names.length - 1 || !(value instanceof Map)) {
          to.put(names[i], value);
          break;
        }
        to = (Map<String, Object>) to.computeIfAbsent(names[i], k -> new LinkedHashMap<String, Object>());
        from = value;
      }
    }
    return kept;
  }

  static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw != null) {
      for (String part : raw.split("&")) {
        if (!part.isEmpty()) {
          String[] kv = part.split("=", 2);
          q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
      }
    }
    return q;
  }

  static void send(HttpExchange ex, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json");
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** An OData $filter: terms `path op 'value'` joined by `and`/`or` (and binds first); a path such as
   *  workers/person/legalName/givenName matches when any value reached through it (arrays included) compares true. */
  static class Filter {
    final List<List<String[]>> any = new ArrayList<>();

    Filter(String text) {
      for (String alt : text.split("\\s+or\\s+")) {
        List<String[]> all = new ArrayList<>();
        for (String term : alt.split("\\s+and\\s+")) {
          java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\s*([\\w/.]+)\\s+(eq|ne|ge|gt|le|lt)\\s+'((?:[^']|'')*)'\\s*").matcher(term);
          if (!m.matches()) {
            throw new IllegalArgumentException("Unsupported $filter term: " + term);
          }
          all.add(new String[] {m.group(1).replaceFirst("^workers/", ""), m.group(2), m.group(3).replace("''", "'")});
        }
        any.add(all);
      }
    }

    boolean matches(Object worker) {
      for (List<String[]> all : any) {
        boolean ok = true;
        for (String[] t : all) {
          List<Object> values = new ArrayList<>();
          collect(worker, t[0].split("/"), 0, values);
          boolean hit = false;
          for (Object v : values) {
            int c = String.valueOf(v).compareTo(t[2]);
            hit |= switch (t[1]) {
              case "eq" -> c == 0; case "ne" -> c != 0; case "ge" -> c >= 0;
              case "gt" -> c > 0; case "le" -> c <= 0; default -> c < 0;
            };
          }
          ok &= hit;
        }
        if (ok) {
          return true;
        }
      }
      return false;
    }

    static void collect(Object node, String[] path, int i, List<Object> out) {
      if (node instanceof List) {
        for (Object o : (List<?>) node) {
          collect(o, path, i, out);
        }
      } else if (i == path.length) {
        if (node != null) {
          out.add(node);
        }
      } else if (node instanceof Map) {
        collect(((Map<?, ?>) node).get(path[i]), path, i + 1, out);
      }
    }
  }

  /** A small JSON reader and writer: objects are LinkedHashMaps, arrays Lists, numbers Doubles or Longs. */
  static class Json {
    final String s;
    int i;

    Json(String s) {
      this.s = s;
    }

    Object value() {
      ws();
      char c = s.charAt(i);
      if (c == '{') {
        Map<String, Object> m = new LinkedHashMap<>();
        i++;
        for (ws(); s.charAt(i) != '}'; ws()) {
          String k = (String) value();
          ws();
          i++; // ':'
          m.put(k, value());
          ws();
          if (s.charAt(i) == ',') i++;
        }
        i++;
        return m;
      } else if (c == '[') {
        List<Object> l = new ArrayList<>();
        i++;
        for (ws(); s.charAt(i) != ']'; ws()) {
          l.add(value());
          ws();
          if (s.charAt(i) == ',') i++;
        }
        i++;
        return l;
      } else if (c == '"') {
        StringBuilder b = new StringBuilder();
        for (i++; s.charAt(i) != '"'; i++) {
          char ch = s.charAt(i);
          if (ch == '\\') {
            ch = s.charAt(++i);
            switch (ch) {
              case 'n': b.append('\n'); break;
              case 't': b.append('\t'); break;
              case 'r': b.append('\r'); break;
              case 'b': b.append('\b'); break;
              case 'f': b.append('\f'); break;
              case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
              default: b.append(ch);
            }
          } else {
            b.append(ch);
          }
        }
        i++;
        return b.toString();
      }
      int start = i;
      while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
      String word = s.substring(start, i);
      switch (word) {
        case "true": return Boolean.TRUE;
        case "false": return Boolean.FALSE;
        case "null": return null;
        default: return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
      }
    }

    void ws() {
      while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    static String write(Object v) {
      if (v instanceof Map) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        ((Map<?, ?>) v).forEach((k, x) -> j.add(write(String.valueOf(k)) + ":" + write(x)));
        return j.toString();
      } else if (v instanceof List) {
        StringJoiner j = new StringJoiner(",", "[", "]");
        ((List<?>) v).forEach(x -> j.add(write(x)));
        return j.toString();
      } else if (v instanceof String) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) v).toCharArray()) {
          if (c == '"' || c == '\\') b.append('\\').append(c);
          else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
          else b.append(c);
        }
        return b.append('"').toString();
      }
      return String.valueOf(v);
    }
  }
}
