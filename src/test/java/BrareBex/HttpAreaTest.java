package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.Test;

class HttpAreaTest {

    // A chunked body (sizes in hex, a chunk extension, a trailer) is decoded to its data,
    // also when the source hands it over a few bytes at a time.
    @Test
    void chunkedBodyIsDecoded() throws IOException {
        String body = "4\r\nWiki\r\n6;ext=1\r\npedia \r\nE\r\nin \r\n\r\nchunks.\r\n0\r\nExpires: never\r\n\r\n";
        InputStream slow = new FilterInputStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.US_ASCII))) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 3));
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new ChunkedDecodingStream(slow, 0)) {
            in.transferTo(out);
        }
        assertEquals("Wikipedia in \r\n\r\nchunks.", out.toString(StandardCharsets.US_ASCII));
    }

    // A bad chunk size, a chunk over the limit and a body cut short are reported as errors.
    @Test
    void chunkErrorsAreReported() {
        assertEquals(List.of("2"), decodeErrors("zz\r\nabc\r\n0\r\n\r\n", 0));
        assertEquals(List.of("3"), decodeErrors("10\r\n0123456789abcdef\r\n0\r\n\r\n", 8));
        assertEquals(List.of("1"), decodeErrors("5\r\nabc", 0));
    }

    private static List<String> decodeErrors(String body, int chunkSize) {
        final List<String> errors = new ArrayList<String>();
        ChunkDecoder decoder = new ChunkDecoder(new DataSink() {
            public void feed(byte[] data) {
            }
            public void ignoreTrailer(byte[] trailer) {
            }
            public void handleError(int type, String message) {
                errors.add(String.valueOf(type));
            }
        }, new Object());
        decoder.setChunkSize(chunkSize);
        decoder.write(body.getBytes(StandardCharsets.US_ASCII));
        decoder.decode(false);
        decoder.write((byte[]) null);
        decoder.decode(true);
        return errors;
    }

    // S256 PKCE challenge (RFC 7636): BASE64URL(SHA-256(verifier)) without padding.
    @Test
    void pkceChallengeIsSha256OfVerifier() {
        OAuthSettings settings = new OAuthSettings();
        settings.setRequestBody("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWeFEjWk");
        assertEquals("S256", PkceUtil.challengeMethod(settings));
        assertEquals("6BePz6IrRpyoId3qc_rnothc-tkIc5YBP7bj-vo_e1Q", PkceUtil.codeChallenge(settings));
    }

    // The client-credentials grant posts the client id and secret and takes the token from the JSON answer;
    // a refused secret fails with the server's error description.
    @Test
    void clientCredentialsTokenIsFetched() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/token", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean good = body.contains("grant_type=client_credentials") && body.contains("client_id=app")
                && body.contains("client_secret=s3cret");
            byte[] answer = (good ? "{\"access_token\":\"tok-1\",\"token_type\":\"Bearer\",\"expires_in\":3600}"
                : "{\"error\":\"invalid_client\",\"error_description\":\"Bad client credentials\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(good ? 200 : 401, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
            assertEquals("tok-1", fetchToken(url, "s3cret"));
            OAuthException e = assertThrows(OAuthException.class, () -> fetchToken(url, "wrong"));
            assertTrue(e.getMessage().contains("Bad client credentials"), e.getMessage());
        } finally {
            server.stop(0);
        }
    }

    private static String fetchToken(String url, String secret) {
        OAuthClient client = new OAuthClient(new HttpRequestSettings());
        client.setVersion("2.0");
        client.setGrantType("client");
        client.setConsumerKey("app");
        client.setConsumerSecret(secret);
        client.requestAccessToken(url, null, null, false, false, true, null, null, new Hashtable());
        return client.getToken();
    }

    // An HS256 JWT assertion: base64url header and claims, signed with HMAC-SHA256 of "header.claims" under the key;
    // an HMAC algorithm without a key is refused.
    @Test
    void jwtAssertionSignatureVerifies() throws Exception {
        OAuthSettings settings = new OAuthSettings();
        settings.setJwtSignatureAlgorithm("HS256");
        settings.setJwtSignatureKey("k3y");
        settings.setJwtIssuer("client-1");
        settings.setJwtSubject("user-1");
        String[] parts = JwtAssertionBuilder.build(settings).split("\\.");
        java.util.Base64.Decoder b64 = java.util.Base64.getUrlDecoder();
        assertEquals("{\"typ\":\"JWT\",\"alg\":\"HS256\"}", new String(b64.decode(parts[0]), StandardCharsets.UTF_8));
        String claims = new String(b64.decode(parts[1]), StandardCharsets.UTF_8);
        assertTrue(claims.contains("\"iss\":\"client-1\"") && claims.contains("\"sub\":\"user-1\""), claims);
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec("k3y".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        assertEquals(java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(expected), parts[2]);
        settings.setJwtSignatureKey("");
        assertThrows(OAuthException.class, () -> JwtAssertionBuilder.build(settings));
    }

    // HPACK (RFC 7541, C.2.1): a new field is sent literally and indexed; sent again it is one index byte (62);
    // once evicted by larger fields it is literal again.
    @Test
    void hpackHeaderBlockIndexesAndEvicts() {
        HeaderTable table = new HeaderTable();
        java.util.Vector headers = new java.util.Vector();
        headers.add(new Header("custom-key", "custom-header"));
        assertEquals("400a637573746f6d2d6b65790d637573746f6d2d686561646572",
            java.util.HexFormat.of().formatHex(Http2Stream.encodeHeaders(headers, table)));
        assertEquals("be", java.util.HexFormat.of().formatHex(Http2Stream.encodeHeaders(headers, table)));
        java.util.Vector big = new java.util.Vector();
        big.add(new Header("x-big", "v".repeat(4050)));
        Http2Stream.encodeHeaders(big, table);
        assertEquals(-1, table.indexOf("custom-key", "custom-header"));
        assertEquals(0x40, Http2Stream.encodeHeaders(headers, table)[0] & 0xff);
    }
}
