// Stand-in for com.facebook.Request of the Facebook Android SDK 3.x. Instead of calling the Graph API over the
// network, executeAndWait asks the local Graph service stand-in (com.facebook.standin.GraphService), which answers
// from the friends data file of the run and records posts.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.standin.GraphService;

import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = (parameters == null) ? new Bundle() : parameters;
		this.httpMethod = (httpMethod == null) ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static Response executeAndWait(Request request) {
		boolean authorized = (request.session != null) && request.session.isOpened();
		JSONObject body = GraphService.graph(authorized, request.graphPath, request.parameters, request.httpMethod.name());
		Response response = new Response(request, (body == null) ? null : GraphObject.Factory.create(body));
		if (request.callback != null) request.callback.onCompleted(response);
		return response;
	}
}
