/*
 * Runs a small local HTTP listener that receives the browser redirect at the end of an OAuth
 * authorization and writes what it finds into the shared OAuthSettings. The socket server delivers
 * request bytes to onDataIn, where chunks build up until the final one arrives. The first GET
 * request, with favicon requests excluded, is then parsed: every non-empty query value goes into
 * the settings' URL parameter map, and either an implicit-grant access token or the verifier
 * parameter is extracted. Depending on the result it replies with the success page, the failure
 * page, or a script that turns a URL fragment into a query and reloads. The running flag is raised
 * by start and cleared by stop or when a final page or error reply is sent.
 */
package BrareBex;

import java.util.Vector;

class CallbackServer implements ServerListener {
  private SocketServer server = null;
  private OAuthSettings settings = null;
  private boolean running = false;
  /**
   * Set when the success page goes out; after that, onDataIn answers no further GET requests.
   */
  private boolean responseSent = false;
  /**
   * Sent back verbatim as response bodies; both start empty, so an unset page produces a
   * zero-length body.
   */
  private String successPage = "";
  private String failurePage = "";

  /**
   * Holds the decoded chunks of the current request until the server flags it done; onDataIn
   * empties it after each complete request.
   */
  private StringBuilder buffer = new StringBuilder();

  public CallbackServer(OAuthSettings settings) {
    super();
    // The server gets this object as its listener, so its events arrive at the on-methods below;
    // three threads and a 64 KB (65536-byte) buffer are starting values that setMaxThreads can
    // change later.
    server = new SocketServer(this);
    server.setMaxThreads(3);
    server.setBufferSize(64 * 1024);
    server.setEnabled(true);
    server.config("DetectThreadInterrupt=true");

    this.settings = settings;
  }

  public OAuthSettings getSettings() {
    return settings;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  public boolean isRunning() {
    return running;
  }

  public void start() {
    // The flag is raised before listening starts, so a callback that arrives immediately and
    // clears it is not overwritten afterwards.
    setRunning(true);

    try {
      server.startListening();
    } catch (ProtocolRuntimeException e) {
      InterruptScope.rethrow(e);
    }
  }

  public void stop() {
    // Clears the flag and shuts down gracefully; shutdownNow below stops the server without
    // touching the running flag.
    setRunning(false);

    try {
      server.shutdown();
    } catch (ProtocolRuntimeException e) {
      InterruptScope.rethrow(e);
    }
  }

  public void shutdownNow() {
    try {
      server.shutdownNow();
    } catch (ProtocolRuntimeException e) {
      InterruptScope.rethrow(e);
    }
  }

  public void setTimeout(int timeout) {
    server.setTimeout(timeout);
  }

  public int getTimeout() {
    return server.getTimeout();
  }

  public void setOption(String options) {
    server.setOptions(options);
  }


  public String getOption() {
    return server.getOptions();
  }

  public boolean isResponseSent() {
    return responseSent;
  }

  public boolean isKeepAlive() {
    return server.isKeepAlive();
  }

  public void setMaxThreads(int max) {
    server.setMaxThreads(max);
  }

  public void setSuccessPage(String successPage) {
    this.successPage = successPage;
  }



  public void setFailurePage(String failurePage) {
    this.failurePage = failurePage;
  }

  public String getCanceledError() {
    return "error=canceled";
  }

  public boolean hasGrantType() {
    // Only the mode value none, compared ignoring case, means there is no grant type; any other
    // mode value counts as having one.
    if (TextUtil.equalsIgnoreCase(server.getMode(), "none")) {
      return false;
    }

    return true;
  }

  /**
   * Reads the verifier (and any error details) from the request's query string.
   *
   * @param request the raw HTTP request
   * @return the verifier, or an empty string if none was found
   */
  private String extractCode(String request) {
    // The empty string is the not-found result that onDataIn tests for.
    String verifierValue = "";

    int qpos = request.indexOf('?');
    // A '?' at position 0 is not treated as a query, since the request line begins with the method
    // name.
    if (qpos > 0) {
      // Detected once on the raw request, so the extra unescape step below applies to every value
      // in this request.
      boolean rssbus = request.contains("&rssbus=true");

      // The query runs from just after the first '?' to the first space after it, which ends the
      // request target; for GET /cb?code=abc HTTP/1.1 this yields code=abc.
      String query = request.substring(request.indexOf('?') + 1, request.indexOf(' ', qpos));
      Vector fields = new Vector();
      Vector values = new Vector();
      try {
        // Parse errors are ignored, and the loop runs over whatever the two vectors hold.
        TextUtil.parsePairs(query, fields, values, 1);
      } catch (OAuthException e) {
      }

      for (int i = 0; i < fields.size(); i++) {
        String name = (String) fields.elementAt(i);

        String value = (String) values.elementAt(i);
        // Pairs with an empty name are skipped entirely.
        if (!TextUtil.isEmpty(name)) {
          try {
            // If decoding or unescaping throws, the value keeps the form it had before the failing
            // step.
            value = TextUtil.urlDecode(value);

            if (rssbus) {
              value = TextUtil.unescape(value);
            }
          } catch (Exception e) {
          }

          // The verifier parameter name comes from the settings; the first match returns
          // immediately, so parameters after it are never read.
          if (settings.getVerifierParamName().equals(name)) {
            settings.setVerifier(value);
            return value;
          } else if (name.equals("error")) {
            settings.setPkceVerifier(value);
          } else if (name.equals("error_description")) {
            settings.setSessionId(value);
          } else if (name.equals("error_uri")) {
            settings.setRedirectUri(value);
          }
        }
      }
    }
    return verifierValue;
  }

  /**
   * Copies every non-empty query parameter of the request into the settings.
   *
   * @param request the raw HTTP request
   */
  private void parseQueryIntoMap(String request) {
    int qpos = request.indexOf('?');
    if (qpos > 0) {
      // Uses the same request-target slicing as extractCode, but values here are only URL-decoded,
      // never unescaped.
      String query = request.substring(request.indexOf('?') + 1, request.indexOf(' ', qpos));
      Vector fields = new Vector();
      Vector values = new Vector();
      try {
        TextUtil.parsePairs(query, fields, values, 1);
      } catch (OAuthException e) {
      }

      for (int i = 0; i < fields.size(); i++) {
        String name = (String) fields.elementAt(i);

        String value = (String) values.elementAt(i);
        // Pairs with an empty value are not stored, so a parameter sent as name= leaves any
        // earlier map entry untouched.
        if (!TextUtil.isEmpty(value)) {
          try {
            // A value that fails to decode is stored in its raw form.
            value = TextUtil.urlDecode(value);
          } catch (OAuthException e) {
          }
          settings.getUrlParams().put(name, value);
        }
      }

    }

  }

  /**
   * Reads the tokens of an implicit grant from the request's query string.
   *
   * @param request the raw HTTP request
   * @return the access token, or an empty string if none was found
   */
  private String parseImplicitToken(String request) {
    String token = "";
    // A missing version is treated as 1.0, so tokens are parsed only when the version is exactly
    // 2.0.
    if (TextUtil.defaultIfEmpty(settings.getVersion(), "1.0").equals("2.0")) {
      int qpos = request.indexOf('?');
      if (qpos > 0) {
        boolean rssbus = request.indexOf("&rssbus=true") > -1;

        String query = request.substring(request.indexOf('?') + 1, request.indexOf(' ', qpos));
        Vector fields = new Vector();
        Vector values = new Vector();
        try {
          TextUtil.parsePairs(query, fields, values, 1);
        } catch (OAuthException e) {
        }

        for (int i = 0; i < fields.size(); i++) {
          String name = (String) fields.elementAt(i);

          String value = (String) values.elementAt(i);
          try {
            value = TextUtil.urlDecode(value);
          } catch (Exception e) {
            // Unlike the other parsers, a value that fails to decode is skipped rather than kept
            // raw.
            continue;
          }

          if (name.equals("access_token")) {
            // The returned token is the decoded value, even when the stored token is also
            // unescaped for rssbus requests.
            token = value;
            if (rssbus) {
              try {
                settings.setToken(TextUtil.unescape(value));
              } catch (Exception e) {
              }
            } else {
              settings.setToken(value);
            }
          }

          if (name.equals("refresh_token")) {
            settings.setRefreshToken(value);
          }

          if (name.equals("expires_in")) {
            try {
              settings.setVerbosity(TextUtil.parseInt(value, -1));
            } catch (Exception e) {
            }
          }
        }

      }
    }
    return token;
  }

  /**
   * Every listener callback other than onDataIn is left empty, so onDataIn alone drives the
   * callback handling.
   */
  @Override
  public void onConnected(String connectionId, int code, String description) {
    // ignore
  }

  @Override
  public void onConnectionRequest(String address, int port, boolean[] accept) {
    // ignore
  }

  /**
   * Handles the browser's callback request.
   */
  @Override
  public void onDataIn(String clientid, byte[] data, boolean done) {
    try {

      // Empty chunks are dropped outright and do not finish a request, even when done is set.
      if (data.length <= 0) {
        return;
      }

      String tmp = null;
      // Each chunk is decoded as UTF-8 on its own before it is appended.
      tmp = TextUtil.newString(data, "UTF-8");

      buffer.append(tmp);

      // Only the chunk flagged done starts processing; the buffer is reset here so the next
      // request starts empty.
      if (done) {
        tmp = buffer.toString();
        buffer.setLength(0);
      } else {
        return;
      }

      // Non-GET requests, favicon fetches and any request after a sent success page get no reply
      // at all.
      if (tmp.startsWith("GET ")
            && !TextUtil.contains(tmp, "favicon.ico", true) // skip favicon requests
            && !responseSent // process only first page
      ) {
        String body = "";
        // The status line and content type are shared; each branch appends its own Content-Length,
        // the blank line and the body.
        String response = "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\n";

        // map the query params into the settings table
        this.parseQueryIntoMap(tmp);

        String verifier;
        // The implicit path is chosen only for version 2.0 with grant type implicit, both compared
        // ignoring case; every other combination looks for the verifier parameter.
        if (TextUtil.equalsIgnoreCase(getSettings().getVersion(), "2.0")
              && TextUtil.equalsIgnoreCase(getSettings().getGrantType(), "implicit")) {
          verifier = this.parseImplicitToken(tmp);

        }  else {
          verifier = this.extractCode(tmp);
        }

        if (!TextUtil.isEmpty(verifier)) {
          response += "Content-Length: " + this.successPage.length() + "\r\n\r\n";
          response += this.successPage;

          // Marking the response as sent makes later GET requests go unanswered.
          responseSent = true;
          server.send(clientid, response);
          setRunning(false);

        } else {
          // check to see if we've already tried to redirect, if so, show the error
          if (tmp.contains("&redirect=1") || tmp.contains("error=")) {

            response += "Content-Length: " + this.failurePage.length() + "\r\n\r\n";
            response += this.failurePage;

            responseSent = false;
            server.send(clientid, response);
            setRunning(false);
          } else {
            // write JS to convert anchor to query
            body = "<script lang='javascript'>var url = window.location.toString();";
            body += "if (url.indexOf(\"#\") > -1) {";
            // The marker is appended before '#' is replaced, so /cb#access_token=x becomes
            // /cb?access_token=x&redirect=1.
            body += "url = url + \"&redirect=1\";";
            body += "window.location=url.replace(/#/, \"?\");";
            body += "}";
            body += "</script>";

            response += "Content-Length: " + body.length() + "\r\n\r\n";
            response += body;
            server.send(clientid, response);
          }
        }
      }

    } catch (Exception e) {
      InterruptScope.checkInterrupt(e);
      // Any other failure clears running and sends the client a bare ERROR: line in place of an
      // HTTP response.
      this.setRunning(false);
      server.send(clientid, "ERROR:" + e.getMessage());
    }
  }



  @Override
  public void onDisconnected(String connectionId, int code, String description) {
    // ignore
  }

  @Override
  public void onError(String connectionId, int code, String description) {
    // ignore
  }

  @Override
  public void onReadyToSend(String connectionId) {
    // ignore
  }

  @Override
  public void onStatus(String connectionId, String message) {
    // ignore
  }

  @Override
  public void onCertificate(String connectionId, byte[] certificate, String subject, String issuer, String status, boolean[] accept) {
    // ignore
  }

  @Override
  public void onRequest(String connectionId, String first, String second, int[] codes, String[] third, String[] fourth, String[] fifth) {
    // ignore
  }

  /**
   * Decrypts the embedded certificate and hands it to the server.
   */
  public void loadResultPage() {
    String src = "tG4WDTIdlQUMYxUzpgs4KZHM+9Bl/XYAwMgu69SP9F7k99OzcHPKGxIRmQJBUDgAZorJ0HXoKDmVZjDNeaVDOxDpoUwrHp9ywKGlBbo9ZLz1s68egxxMZwItJHOEftvzTA1qTrQPoIADYI3N6iL5EayldWI7cGYcG5UPSX3wJvPFwgxBvpq2OIoTSnsqEq4d42wn5oH5/GvB9+7yio8zPoWJFRhLC0o8TemoA2LrkempiRAUskWDpDM92WoiynLHfmBxj/hQW7bsyWC+5k3q79vQUGh/5icGLYo/MItzdY/McPQYjRgNJbYp++58Jph9USZ9NWwhczxCDNo8FTcwKUr3BCaFjysJgO1+BUGx1ReB8+v00//GBe4geq5kNwYXdZqKx1zpVAmN+hA9hMyOt5FNvmjPn01Rk0nRWGjN4hf+4HkieIRPoOTgIwsUuT2cxDTgwB+/TiY/9zlsszcDw192OTNB5Pra8jms0AXUwABPcleeJqJb6N0epfco+pexwS3I/pku6Kl97vVNjWmzaByc/LSDSD3jD4Adasq7xHhgFPJSFBsSKpzqXLC6V2rr7uR1o1WByhG9rJplaNmYuQK8DIWAriO7aImXdse7uhirk+a1qvaYV3egWKvXlUO9Zj7s+3jOy3H1Z/Mg4W93hHEl3qrmkBpBZdGhSsZIy4FCKLTPyrYFJKoLAra3BUIL873hBSpZr5jLa2A4L8MIZ4GghbfmjW+Xr/2xnteMQ4KHYcPxP699c8EliT1hBGcGFM+RYe/IGNczLTvoaHG/JEOFjTuAA0S2Qu85vb81iXtvVDVo+4l+0NFWOlO1GCdWY83NpYsbZ/0pAiAPLpxlWvmFHjS9FgbqKtw6kqnKAkqP/QPA8LoeIr87uIKc2+WOh3ZC2tnk2AZJhgjYbYQVUFrD2Qou8LRkBHuFDet8L0grJxehY5cWMB6nU78DFn7ZxFJ7Vr+5fFkRcPGSOc7SahsU98e02rzHgCjSQIWV+eIpN5HSOLJqh+Jv4kNV5UiCnxEC0Num7t4fADRB1emPn0RpdS24J25/IMhn1hqowZoX/4qS1IUPIA/q+v1W7+ZJJrQuXBw0O6dfon4FMFVkIBiN/BoQTjn4rU4KWV5+vjzkjyb8QFDBI+RyvSpzIf1+bOjmNrwD3tsariVTDAp+NvZWiAchhnEpkvTnh1vCKpWmgzsJvkT6+R6eazL/bpohBV3WVbrzXFMIr8iOGSWn25mv8MbUiJjgUsefMzP7/Its4IG7q+PIMjXCKKrq+mOTIEMuM1ICJ52uzOa6dW3C0wmlrcFd1l4TvgrYIrsvgEZo4IqFhDBOav2nTq++nPHe4EvgdBpkcZBY3tuNQzTc2+HIfj+1/YK9eAHk5TeBjF5UfyRQW4tLe4Xj8o2S9U23i9nyMbTQQW+v9YbsgccOGj9+/5B4ZLWLoKrChip0mrBrejmjzAa7BS30iFzliRqZpr7X/FB9a9mfGglfUjLF1CRlZU7KjMcTp6UuRBFTNpENvQFwyHm0ZdMaS+dYn4y1Z2omB5JTxU7KzJEMxsVvriACjEJuLH3tfc2wCFUW5SwSxghM5uxAmCqEoEej7D0wsMS6deoxZ5WFDrI64eX8sG9MB5UJen/OBAVuooAdTM7QJbL2B2U99EHzqZi9+TFARvSjNTEk9eFxz2qOXRj+RPOvmnzAuoskJ1W4qisRTEL+TJNIkYzWQUqRP1DdoaplmBQ30w0ZjszVREol7E54wAC0ffMU0kntczO0G0Ej4yZHiKkDVa374c5O5wZN8oMtThsBy8886UOk+mVw3IupH2O55xf+chnEvIVYdVVR0VYfktXJO0ASsfeWDHMn1EgSl8EK82VIb348CoINAZWmUtSWNMpp0RvbkRamhMCvNwts8p7vPEetm5LeP8UMc5uvm8VYcWfm3zWSp1kC7tFUnXiBCKj8ItwHtcTZO59h18F7f/e1sVQnQlw7fXJWixuZbmpn2Md1XOC+SfiQHRVKiA==";

    byte[] key = new byte[] {'R', 'E', 'P', 'L', 'A', 'C', 'E'};
    try {
      // If decryption throws, setCertificate is never called and the exception is dropped.
      byte[] data = CryptoUtils.decrypt(TextUtil.fromBytes(key), src);

      server.setCertificate(7, data, "PASSWORD_PLACEHOLDER", "*");
    } catch (Exception e) {
    }
  }
}
