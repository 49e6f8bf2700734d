/*
 * Sends one JSON object per call to the configured URL with Java's built-in HTTP client, blocking
 * until the answer comes back. A failed status becomes an IOException that carries the status and
 * body.
 */
package com.valdanix.anhwtoilet.service;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Pushes readings to the data platform at anhw.data-url.
 */
@Service
public class SendDateService {

	/**
	 * One client is built with the service and serves every call.
	 */
	private final HttpClient httpClient = HttpClient.newHttpClient();

	@Value("${anhw.data-url}")
	private String dataUrl;

	/**
	 * POSTs the JSON text; an answer other than 2xx throws.
	 */
	public void sendDate(JSONObject data) throws IOException, InterruptedException {
		HttpRequest request = HttpRequest.newBuilder(URI.create(dataUrl)).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(data.toJSONString())).build();
		HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
		// Integer division keeps the hundreds digit: 204 gives 2 and passes, while 301 gives 3 and
		// throws.
		if (response.statusCode() / 100 != 2) {
			throw new IOException("data platform answered " + response.statusCode() + ": " + response.body());
		}
	}
}
