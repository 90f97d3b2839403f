/*
 * Sends user records to a fixed set of server endpoints and uploads single files as multipart
 * POSTs. The five user methods share one pipeline: a UserBean is serialized by Gson,
 * gzip-compressed and Base64-encoded into the "rqdata" field, paired with a ProtocolInfo header
 * under "sysdata", and the resulting JSON map is posted. The reply is Base64-decoded, gunzipped,
 * passed through UnicodeUtils, stripped of backslashes and parsed into a ResBody. Calls share
 * nothing but the static constants, and every failure comes back as null.
 */
package com.oblator.lenovodvr.re.hr03.http;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.basemodel.utils.MD5Util;
import com.oblator.lenovodvr.re.hr03.bean.ProtocolInfo;
import com.oblator.lenovodvr.re.hr03.bean.ResBody;
import com.oblator.lenovodvr.re.hr03.bean.UserBean;
import com.oblator.lenovodvr.re.hr03.http.utils.GZipUtils;
import com.oblator.lenovodvr.re.hr03.utils.UnicodeUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebServiceClient {
	private static final String CHARSET = "utf-8";
	/**
	 * Connect and read timeout for uploadFile only, in milliseconds (10 000 ms); the user methods
	 * post through HttpUtils instead.
	 */
	private static final int TIME_OUT = 10 * 1000;
	/**
	 * Root of every user endpoint path, read once when the class loads from the hr03.server system
	 * property, so setting the property later has no effect.
	 */
	private static final String BASE_URL=System.getProperty("hr03.server", "http://203.0.113.10/smart");
	/**
	 * Posts the file as one multipart/form-data part named uploadfile and returns the reply body
	 * decoded as UTF-8. Returns null when file is null (the connection is opened but nothing is
	 * written or read), when the URL is malformed, or on any IOException, including getInputStream
	 * throwing for a status of 400 or above.
	 */
	public String uploadFile(File file, String RequestURL) {

		// The boundary must not occur inside the file bytes, hence a fresh random UUID per call.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINE_END = "\r\n";
		URL url;
		String result = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(RequestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			// The boundary declared here must match the PREFIX+BOUNDARY delimiters written below,
			// or the server cannot split the body into parts.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+BOUNDARY);
			if (file != null) {
				/** * 当文件不为空，把文件包装并且上传 */
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				// Part header layout: --BOUNDARY CRLF, Content-Disposition, Content-Type, then an
				// empty line (two CRLFs in a row) separating the headers from the file bytes.
				StringBuffer sb = new StringBuffer();
				
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);				
				sb.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + file.getName()
						+ "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				try {
					// Copies in 1024-byte chunks; the last read may be shorter, so only len bytes
					// are written each time.
					byte[] bytes = new byte[1024];
					int len = 0;
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				} finally {
					is.close();
				}
				// The CRLF after the data plus --BOUNDARY-- closes the part and the whole body;
				// with boundary abc the body ends in \r\n--abc--\r\n.
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();
				// Closing the output stream completes the request before getResponseCode and
				// getInputStream read the reply.
				dos.close();
				LogUtil.e("response code:"+conn.getResponseCode());
				LogUtil.e("request success");

				InputStreamReader input = new InputStreamReader(conn.getInputStream(), CHARSET);
				StringBuffer sb1 = new StringBuffer();
				int ss;
				// Reads one char at a time until end of stream, collecting the whole body with no
				// size limit.
				while ((ss = input.read()) != -1) {
					sb1.append((char) ss);
				}
				input.close();
				result = sb1.toString();
				LogUtil.e("result : " + result);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}

	/**
	 * 注册
	 * 
	 * @param user
	 * @return
	 */
	public ResBody register(UserBean user) {
		// Hashes the password, then runs the shared pipeline against the register endpoint; a null
		// user or any exception while building, sending or decoding yields null.
		if (user == null)
			return null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			ProtocolInfo sysdata = new ProtocolInfo();
			sysdata.setProtocolType("0");
			sysdata.setDeviceVer("1.0.0");
			sysdata.setSystemLang("zh");
			// The digest replaces the password on the caller's own bean, which keeps it after the
			// call; a null or empty password is sent unchanged.
			if (user != null && !TextUtils.isEmpty(user.getPasswd())) {
				String result = MD5Util.MD5(user.getPasswd());
				user.setPasswd(result);
			}

			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			String U_json = gson.toJson(user, UserBean.class);
			// Payload: JSON bytes in the platform charset, gzip-compressed, then Base64 with
			// DEFAULT flags, which inserts line breaks into long output.
			String rqdata = Base64.encodeToString(GZipUtils.compress(U_json.getBytes()), Base64.DEFAULT);
			map.put("sysdata", sysdata);
			map.put("rqdata", rqdata);
			String url=BASE_URL+"/userinfoDatas/register";
			// The body sent is {"sysdata":{...},"rqdata":"<base64>"}, with the ProtocolInfo
			// serialized as a nested object.
			String jsonRes = HttpUtils.httpPost(url, gson.toJson(map));
			// The reply comes in the same wrapping as the request and is unwrapped in reverse:
			// Base64 decode, gunzip, then bytes to String in the platform charset.
			String result=new String(GZipUtils.decompress(Base64.decode(jsonRes, Base64.DEFAULT)));
			// The regex \\\\ matches a single backslash and replaceAll removes every one, so an
			// escaped reply such as {\"a\":1} becomes {"a":1}.
			String decodeToString = UnicodeUtils.decodeToString(result).replaceAll("\\\\", "");
			LogUtil.e("result="+decodeToString);
			// A reply that is not a JSON object makes fromJson throw, and the method returns null.
			ResBody data=gson.fromJson(decodeToString,ResBody.class);
			LogUtil.e("Msg="+data.getMsg());
			LogUtil.e("stateCode="+data.getStateCode());
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 登陆
	 * 
	 * @param user
	 * @return
	 */
	public ResBody logIn(UserBean user) {
		// Same pipeline as register, aimed at loginAll and likewise hashing the password on the
		// passed bean; the exception is logged through LogUtil and null is returned.
		if (user == null)
			return null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			ProtocolInfo sysdata = new ProtocolInfo();
			sysdata.setProtocolType("0");
			sysdata.setDeviceVer("1.0.0");
			sysdata.setSystemLang("zh");
			if (user != null && !TextUtils.isEmpty(user.getPasswd())) {
				String result = MD5Util.MD5(user.getPasswd());
				user.setPasswd(result);
			}
			
			
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			String U_json = gson.toJson(user, UserBean.class);
			String rqdata = Base64.encodeToString(GZipUtils.compress(U_json.getBytes()), Base64.DEFAULT);
			
			map.put("sysdata", sysdata);
			map.put("rqdata", rqdata);
			String url=BASE_URL+"/userinfoDatas/loginAll";
			String jsonRes = HttpUtils.httpPost(url, gson.toJson(map));
			String result=new String(GZipUtils.decompress(Base64.decode(jsonRes, Base64.DEFAULT)));
			String decodeToString = UnicodeUtils.decodeToString(result).replaceAll("\\\\", "");
			LogUtil.e("result="+decodeToString);			
			ResBody data=gson.fromJson(decodeToString,ResBody.class);	
			LogUtil.e("Msg="+data.getMsg());
			LogUtil.e("stateCode="+data.getStateCode());
			return data;
		} catch (Exception e) {
			LogUtil.e("Exception="+e.toString());
			e.toString();
			return null;
		}
	}
	
	
	/**
	 * 获取验证码
	 * 
	 * 
	 * 
	 * @return
	 */
	public ResBody getPin(UserBean user) {
		// Sends the bean to getpin without hashing the password, unlike register and logIn, and
		// logs the request JSON before compression.
		if (user == null)	return null;
		try {			
			
			Map<String, Object> map = new HashMap<String, Object>();			
			ProtocolInfo sysdata = new ProtocolInfo();			
			sysdata.setProtocolType("0");
			sysdata.setDeviceVer("1.0.0");
			sysdata.setSystemLang("zh");			
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			String U_json = gson.toJson(user, UserBean.class);
			LogUtil.e("Ujson="+U_json);
			String rqdata = Base64.encodeToString(GZipUtils.compress(U_json.getBytes()), Base64.DEFAULT);
			
			
			map.put("sysdata", sysdata);
			map.put("rqdata", rqdata);
			String url=BASE_URL+"/userinfoDatas/getpin";
			String jsonRes = HttpUtils.httpPost(url, gson.toJson(map));
			
			String result=new String(GZipUtils.decompress(Base64.decode(jsonRes, Base64.DEFAULT)));
			String decodeToString = UnicodeUtils.decodeToString(result).replaceAll("\\\\", "");
			LogUtil.e("result="+decodeToString);
			
			ResBody data=gson.fromJson(decodeToString,ResBody.class);
			LogUtil.e("Msg="+data.getMsg());
			LogUtil.e("stateCode="+data.getStateCode());
			
			
			return data;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		
	}

	
	/**
	  * 检验验证码	
	  * 
	  * 
	  * 
	  * 
	  * @return
	  */
	public ResBody checkpin(UserBean user) {
		// Same unhashed, logged request as getPin, sent to checkpin.
		if (user == null)
			return null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			ProtocolInfo sysdata = new ProtocolInfo();
			sysdata.setProtocolType("0");
			sysdata.setDeviceVer("1.0.0");
			sysdata.setSystemLang("zh");
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			String U_json = gson.toJson(user, UserBean.class);
			LogUtil.e("Ujson=" + U_json);
			String rqdata = Base64.encodeToString(GZipUtils.compress(U_json.getBytes()), Base64.DEFAULT);
			map.put("sysdata", sysdata);
			map.put("rqdata", rqdata);
			String url = BASE_URL + "/userinfoDatas/checkpin";
			String jsonRes = HttpUtils.httpPost(url, gson.toJson(map));
			String result=new String(GZipUtils.decompress(Base64.decode(jsonRes, Base64.DEFAULT)));
			String decodeToString = UnicodeUtils.decodeToString(result).replaceAll("\\\\", "");
			LogUtil.e("result="+decodeToString);
			ResBody data=gson.fromJson(decodeToString,ResBody.class);
			LogUtil.e("Msg="+data.getMsg());
			LogUtil.e("stateCode="+data.getStateCode());
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 修改密码
	 * 
	 * 
	 * @return
	 */
	public ResBody modifypasswd(UserBean user) {
		// Hashes the bean's password field in place like register, then posts to modifypasswd.
		if (user == null)
			return null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			ProtocolInfo sysdata = new ProtocolInfo();
			sysdata.setProtocolType("0");
			sysdata.setDeviceVer("1.0.0");
			sysdata.setSystemLang("zh");
			if (user != null && !TextUtils.isEmpty(user.getPasswd())) {
				String result = MD5Util.MD5(user.getPasswd());
				user.setPasswd(result);
			}
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			String U_json = gson.toJson(user, UserBean.class);
			String rqdata = Base64.encodeToString(GZipUtils.compress(U_json.getBytes()), Base64.DEFAULT);
			map.put("sysdata", sysdata);
			map.put("rqdata", rqdata);
			String url = BASE_URL + "/userinfoDatas/modifypasswd";
			String jsonRes = HttpUtils.httpPost(url, gson.toJson(map));			
			String result=new String(GZipUtils.decompress(Base64.decode(jsonRes, Base64.DEFAULT)));
			String decodeToString = UnicodeUtils.decodeToString(result).replaceAll("\\\\", "");
			LogUtil.e("result="+decodeToString);			
			ResBody data=gson.fromJson(decodeToString,ResBody.class);
			LogUtil.e("Msg="+data.getMsg());
			LogUtil.e("stateCode="+data.getStateCode());
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
