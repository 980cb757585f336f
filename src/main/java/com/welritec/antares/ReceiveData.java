/*
 * Posts a form-encoded body to a URL and parses the reply as a JSON array. Receiver stores the URL
 * and body in fields, opens an HttpURLConnection with a 15 s connect timeout and a 10 s read
 * timeout, writes the body as UTF-8, and on HTTP 200 reads the whole reply before parsing. Every
 * exception is swallowed, so a fresh instance returns null on failure. A non-200 status also ends
 * in null, because "Fail" is not a JSON array and its parse throws into the same catch. The call
 * blocks, so it must run off the main thread.
 */
package com.welritec.antares;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

public class ReceiveData {

	String resultString = null;
	public String myURL = null;
	public String params = null;
	// Результат запроса в виде JSON
	    JSONArray resultobj = null;

	public JSONArray Receiver(String myURL, String params) {
		try {
			this.myURL = myURL;
			this.params = params;
		} catch (Exception e) {
			e.printStackTrace();
			return resultobj;
		}
		try {
			URL url = new URL(this.myURL);            // Конструируем объект URL.
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); // Открываем соединение
			urlConnection.setReadTimeout(10000); // тайм аут на чтение — 10 сек
			urlConnection.setConnectTimeout(15000); // тайм аут на соединение — 15 c
			urlConnection.setRequestMethod("POST"); // POST request
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Content-Length", "" + this.params.getBytes().length);
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			byte[] outputInBytes = this.params.getBytes(StandardCharsets.UTF_8);
			OutputStream os = urlConnection.getOutputStream();
			os.write(outputInBytes);
			os.flush();
			os.close();
			urlConnection.connect();
			int responseCode = urlConnection.getResponseCode();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = urlConnection.getInputStream(); // Читаем ответ
				byte[] buffer = new byte[8192];
				int bytesRead;
				// Reads in 8 KB chunks until the stream returns -1, so a reply of any length is
				// collected before it is decoded.
				while ((bytesRead = in.read(buffer)) != -1) {
					result.write(buffer, 0, bytesRead);
				}
				// Преобразование полученных данных в строку.
				byte[] jsonrawByte = result.toByteArray();
				resultString = new String(jsonrawByte, StandardCharsets.UTF_8);
				resultobj = new JSONArray(resultString);
				urlConnection.disconnect();
			} else {
				resultString = "Fail";
				resultobj = new JSONArray(resultString);
				urlConnection.disconnect();
			}
		} catch (Exception ignored) {
		}
		return resultobj;
	}
}
