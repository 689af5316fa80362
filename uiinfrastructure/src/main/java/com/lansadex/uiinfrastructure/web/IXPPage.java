/*
 * Declares one method that is passed a request, its response, the session manager and the
 * application.
 */
package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;

public interface IXPPage
{
	public void DoService(IXPRequest request, IXPResponse response, ISessionManager sessionData, IApplication appData);
}
