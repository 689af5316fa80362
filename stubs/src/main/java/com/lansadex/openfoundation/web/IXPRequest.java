/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.web;

public interface IXPRequest
{
    /**
     * Drops the underlying servlet request.
     */
    public void ClearUnderlyingObject();
}
