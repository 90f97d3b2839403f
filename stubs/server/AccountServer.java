/*
 * Stand-in for the HR03 account server (WebServiceClient's BASE_URL, hr03.server), which can't be had here.
 * POST .../userinfoDatas/{register|loginAll|getpin|checkpin|modifypasswd}, body
 * {"sysdata":{...},"rqdata":B64(GZIP(UserBean json))}; reply B64(GZIP({"stateCode":"...","msg":"..."})),
 * "001" = success, messages in Chinese as JSON unicode escapes. Users live in memory (username -> MD5 password as
 * sent); getpin prints the pin on this console, where the mail would go.
 * Run alone: java stubs/server/AccountServer.java PORT; in a test: AccountServer.start(0) returns the port.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AccountServer {
    private static final Map<String, String> users = new ConcurrentHashMap<>(), pins = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        System.out.println("account server on port " + start(Integer.parseInt(args[0])));
    }

    public static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = null;
            if (path.contains("/userinfoDatas/") && field(body, "rqdata") != null) {
                String rq = field(body, "rqdata").replace("\\n", "").replace("\\r", "");
                String user = new String(new GZIPInputStream(new ByteArrayInputStream(
                        Base64.getMimeDecoder().decode(rq))).readAllBytes(), StandardCharsets.UTF_8);
                reply = answer(path.substring(path.lastIndexOf('/') + 1), field(user, "username"),
                        field(user, "passwd"), field(user, "pin"), field(user, "gtype"));
            }
            byte[] out = reply == null ? new byte[0] : Base64.getEncoder().encode(gzip(reply));
            exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private static String answer(String op, String name, String passwd, String pin, String gtype) {
        if (name == null || name.isEmpty())
            return reply(false, "", "请求数据有误");
        switch (op) {
            case "register":
                return reply(passwd != null && users.putIfAbsent(name, passwd) == null, "注册成功", "该邮箱已注册");
            case "loginAll":
                return reply(passwd != null && passwd.equals(users.get(name)), "登录成功", "用户名或密码错误");
            case "getpin": // gtype "2": a reset, for a known user; else a registration, for a new one
                boolean known = users.containsKey(name);
                if (known != "2".equals(gtype))
                    return reply(false, "", known ? "该邮箱已注册" : "该邮箱未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                pins.put(name, code);
                System.out.println("pin for " + name + ": " + code);
                return reply(true, "验证码已发送到您的邮箱", "");
            case "checkpin":
                return reply(pin != null && pins.remove(name, pin), "验证成功", "验证码错误");
            case "modifypasswd":
                return reply(passwd != null && users.replace(name, passwd) != null, "密码修改成功", "该邮箱未注册");
            default:
                return null;
        }
    }

    private static String reply(boolean ok, String okMsg, String failMsg) {
        StringBuilder msg = new StringBuilder();
        for (char c : (ok ? okMsg : failMsg).toCharArray())
            msg.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return "{\"stateCode\":\"" + (ok ? "001" : "002") + "\",\"msg\":\"" + msg + "\"}";
    }

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] gzip(String s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(s.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
