// Stand-in for the Facebook SDK's Response: what the Graph API answered to a Request, or its error.
package com.facebook;

import org.json.JSONObject;

public class Response
{
	private final JSONObject graphObject;
	private final FacebookException error;

	Response( JSONObject theGraphObject, FacebookException theError )
	{
		graphObject = theGraphObject;
		error = theError;
	}

	public JSONObject getGraphObject()
	{
		return graphObject;
	}

	public FacebookException getError()
	{
		return error;
	}
}
