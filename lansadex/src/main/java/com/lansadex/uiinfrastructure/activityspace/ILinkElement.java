package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.xpshared.htmlelements.HTMLElement;

/**
 * A link that can be read as an HTML element or as a URL string.
 */
public interface ILinkElement
{
    public HTMLElement GetURLAsHTMLElement();

    public String GetURLAsString();
}
