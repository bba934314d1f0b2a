// Stand-in for com.facebook.Response of the Facebook Android SDK 3.x: the answer of the Graph service stand-in
// (com.facebook.standin.GraphService) to a Request.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final Request request;
	private final GraphObject graphObject;

	Response(Request request, GraphObject graphObject) {
		this.request = request;
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
