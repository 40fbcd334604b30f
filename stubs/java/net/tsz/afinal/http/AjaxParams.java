/*
 * Stand-in for the afinal library's AjaxParams: request parameters for FinalHttp. Null keys and
 * values are dropped, as afinal does. A stream parameter makes the POST body multipart/form-data
 * (string parameters as text parts, the stream as a file part), otherwise the body is
 * URL-encoded; GET sends the URL-encoded string after "?".
 */
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {

	private final ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();
	private final ConcurrentHashMap<String, FileWrapper> fileParams = new ConcurrentHashMap<String, FileWrapper>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, InputStream stream, String fileName, String contentType) {
		if (key != null && stream != null) {
			fileParams.put(key, new FileWrapper(stream, fileName, contentType));
		}
	}

	public String getParamString() {
		return URLEncodedUtils.format(getParamsList(), "UTF-8");
	}

	/** The POST body. Reads and closes the stream parameters, so call it off the main thread. */
	public HttpEntity getEntity() throws IOException {
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(getParamsList(), "UTF-8");
		}
		String boundary = "----AjaxParams" + Long.toHexString(System.nanoTime());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
			FileWrapper file = entry.getValue();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ entry.getKey() + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: "
					+ file.contentType + "\r\n\r\n").getBytes("UTF-8"));
			byte[] buffer = new byte[8192];
			int n;
			try {
				while ((n = file.inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				file.inputStream.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	private static class FileWrapper {
		final InputStream inputStream;
		final String fileName;
		final String contentType;

		FileWrapper(InputStream inputStream, String fileName, String contentType) {
			this.inputStream = inputStream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}
}
