/*
 * Offers static helpers for HTTP requests over HttpURLConnection, each with 5000 ms connect and
 * read timeouts. doGet and doPost catch every failure and report it only through their return
 * value: null from doGet, and an empty or partial string from doPost. httpPost lets an IOException
 * reach the caller. sendGetRequest throws only when encoding a value fails and otherwise returns
 * doGet's result, so it also yields null on failure.
 */
package com.oblator.lenovodvr.re.hr03.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    /**
     * Milliseconds, so 5 seconds for both the connect and the read timeout.
     */
    private static final int TIMEOUT_IN_MILLIONS = 5000;

    public static String doGet(String url) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();

            urlConnection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            urlConnection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            // Any code but 200 throws here, the catch below prints it, and the method returns
            // null; getResponseCode also sends the request.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[128];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                // toString() decodes the bytes with the platform default charset, not a charset
                // taken from the reply headers.
                return out.toString();
            } else {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    public static String doPost(String url, Map<String, String> params) {
        String result = "";
        PrintWriter out = null;
        BufferedReader in = null;
        HttpURLConnection connection = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            connection = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestMethod("POST");
            connection.setRequestProperty("contentType",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            // Gzip is asked for explicitly, and the reply is unwrapped by hand further down when
            // its Content-Encoding names gzip.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setUseCaches(false);
            // 发送POST请求必须设置如下两行
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            // 拼接请求参数
            String param = "";
            // Keys and values are URL-encoded (UTF-8), so '&', '=', '+' or non-ASCII text stays in
            // its pair.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The == test holds only for the starting literal, so no '&' comes before the
                // first pair; in the map's iteration order, {a=1, b=x y} gives a=1&b=x+y, with the
                // space encoded as '+'. A null map throws at entrySet and the method returns an
                // empty string.
                param = param + (param == "" ? "" : "&") +
                        URLEncoder.encode(entry.getKey(), "utf-8") + "=" +
                        URLEncoder.encode(entry.getValue(), "utf-8");
            }
            // With no pairs, no body is written, and the response is still read below.
            if (param != null && !param.trim().equals("")) {
                out = new PrintWriter(connection.getOutputStream());
                // 发送请求参数
                out.print(param);
                // flush输出流的缓冲
                out.flush();
                // The code is only printed; the body is read below either way, and for an error
                // status getInputStream throws, leaving the result empty.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    System.out.println("服务器已经收到表单数据！");
                } else {
                    System.out.println("请求失败！");
                }
            }
            String contentEncoding = connection.getContentEncoding();
            // 定义BufferedReader输入流来读取URL的响应
            InputStream is = connection.getInputStream();
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                is = new GZIPInputStream(connection.getInputStream());
            }

            in = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            // readLine drops line breaks, so a multi-line reply comes back joined into one line;
            // the reader uses the platform default charset.
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * POSTs the JSON text as the body and returns the reply text (UTF-8); throws on a code other
     * than 200 or a network fault.
     */
    public static String httpPost(String url, String json) throws IOException {
        // Opened outside the try so the finally block always has a connection to disconnect; an
        // exception from openConnection goes straight to the caller.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(json.getBytes("UTF-8"));
            os.close();
            // Checked before reading, so a non-200 reply reaches the caller as an IOException
            // carrying the code instead of as an error body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("responseCode " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * GETs url with the params as its query, each value encoded in charset; the result is doGet's.
     */
    public static String sendGetRequest(String url, Map<String, String> params, String charset)
            throws IOException {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Uses '&' when the url already has a query, else starts one with '?'; a url ending in
            // ?x=1 with {a=b c} in UTF-8 becomes ...?x=1&a=b+c. Keys are appended without
            // encoding, and null or empty params leave the url unchanged.
            sb.append(url.contains("?") ? "&" : "?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), charset)).append('&');
            }
            // Drops the '&' left after the last pair.
            sb.setLength(sb.length() - 1);
        }
        return doGet(sb.toString());
    }

}
