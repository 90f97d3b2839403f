/*
 * Streams a response body into a file under the given directory and name, creating the directory
 * when absent. After each chunk it reports progress through inProgress, posted via the OkHttpUtils
 * delivery executor, and the written File is the parsed result.
 */
package com.oblator.lenovodvr.re.hr03.http.callback;

import com.oblator.lenovodvr.re.hr03.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
	/**
	 * 目标文件存储的文件夹路径
	 */
	private String destFileDir;
	/**
	 * 目标文件存储的文件名
	 */
	private String destFileName;

	public FileCallBack(String destFileDir, String destFileName) {
		this.destFileDir = destFileDir;
		this.destFileName = destFileName;
	}

	@Override
	public File parseNetworkResponse(Response response, final int id) throws Exception {
		return saveFile(response, id);
	}

	public File saveFile(Response response, final int id) throws IOException {
		InputStream is = null;
		byte[] buf = new byte[2048];
		int len = 0;
		FileOutputStream fos = null;
		try {
			is = response.body().byteStream();
			// contentLength is -1 when the length is unknown, and that value goes to inProgress
			// unchanged.
			final long total = response.body().contentLength();
			long sum = 0;
			File dir = new File(destFileDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// A file already present under this name is overwritten from the start.
			File file = new File(dir, destFileName);
			fos = new FileOutputStream(file);
			while ((len = is.read(buf)) != -1) {
				sum += len;
				fos.write(buf, 0, len);
				// The anonymous Runnable needs a final copy of the running sum; with total 4096
				// and 1024 bytes read so far it reports 0.25.
				final long finalSum = sum;
				OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
					@Override
					public void run() {
						inProgress(finalSum * 1.0f / total, total, id);
					}
				});
			}
			fos.flush();

			return file;
		} finally {
			try {
				response.body().close();
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}

		}
	}

}
