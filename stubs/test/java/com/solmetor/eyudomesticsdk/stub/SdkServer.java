package com.solmetor.eyudomesticsdk.stub;

import com.blankj.utilcode.util.EncryptUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK server (sign-in, billing, report, activity config) on 127.0.0.1.
 * Answers {"code":0,"msg":"","data":{...}}; code 1 with a message when it refuses.
 * Billing answers unpaid unless a test calls setPaid(true).
 */
public class SdkServer {
    /** One received request: its headers and form fields. */
    public static class Request {
        public Headers headers;
        public final Map<String, String> params = new LinkedHashMap<>();
    }

    /** The last request received on each path. */
    public final Map<String, Request> last = new ConcurrentHashMap<>();
    private final Set<String> issuedTokens = Collections.synchronizedSet(new HashSet<>());
    private final String signKey;
    private final HttpServer server;
    private volatile boolean paid;
    private int orderSeq;

    /** signKey null: requests are not checked for a sign. */
    public SdkServer(int port, String signKey) throws IOException {
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next() : "";
        Request request = new Request();
        request.headers = exchange.getRequestHeaders();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        last.put(path, request);
        byte[] out;
        try {
            out = reply(path, request, body).toString().getBytes("UTF-8");
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject reply(String path, Request request, String body) throws Exception {
        JSONObject reply = new JSONObject().put("code", 1);
        Map<String, String> p = request.params;
        boolean tokenOk = issuedTokens.contains(p.get("token"));
        if (signKey != null && !EncryptUtils.encryptMD5ToString(body + signKey).equals(request.headers.getFirst("sign"))) {
            return reply.put("msg", "sign error");
        } else if (path.equals("/user/login") && isEmpty(p.get("password")) && !tokenOk) {
            return reply.put("msg", "密码不能为空");
        } else if (path.equals("/user/codeLogin") && isEmpty(p.get("code")) && !tokenOk) {
            return reply.put("msg", "验证码不能为空");
        }
        JSONObject data = new JSONObject();
        if (path.equals("/user/guest")) {
            user(data, "guest-" + request.headers.getFirst("uuid"));
        } else if (path.equals("/user/login")) {
            user(data, "acpw-" + p.get("account"));
        } else if (path.equals("/user/codeLogin")) {
            user(data, "mobi-" + p.get("account"));
        } else if (path.equals("/activity/config")) {
            StringBuilder url = new StringBuilder(url() + "/activity?gameId=" + request.headers.getFirst("gameId"));
            for (Map.Entry<String, String> entry : p.entrySet()) {
                url.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
            data.put("url", url.toString());
        } else if (path.equals("/pay/order")) {
            synchronized (this) {
                data.put("orderId", "ORDER-" + (++orderSeq)).put("paid", paid);
            }
        } else if (!path.equals("/report")) {
            return reply.put("msg", "unknown path " + path);
        }
        return reply.put("code", 0).put("msg", "").put("data", data);
    }

    private void user(JSONObject data, String uid) throws Exception {
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        data.put("uid", uid).put("token", token);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
