/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creates the classes that an XML file names.
 */
public class XPDynamicDiscovery
{
    /**
     * Every element of the file with a class attribute names one class, in document order. Each is
     * loaded from libraryPath (jar files or folders joined by the path separator; null or empty:
     * the current class loader) and created with its no-argument constructor.
     * 
     * @return the instances, or null when the file cannot be read or a class cannot be loaded or
     *         created.
     */
    public static Object[] GetInstancesFromXML(String xmlFile, String libraryPath)
    {
        try
        {
            ClassLoader loader = XPDynamicDiscovery.class.getClassLoader();
            if (libraryPath != null && !libraryPath.equals(""))
            {
                String[] paths = libraryPath.split(File.pathSeparator);
                URL[] urls = new URL[paths.length];
                for (int i = 0; i < paths.length; i++)
                {
                    urls[i] = new File(paths[i]).toURI().toURL();
                }
                loader = new URLClassLoader(urls, loader);
            }
            NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(xmlFile)).getElementsByTagName("*");
            List instances = new ArrayList();
            for (int i = 0; i < elements.getLength(); i++)
            {
                String className = ((Element)elements.item(i)).getAttribute("class");
                if (!className.equals(""))
                {
                    instances.add(Class.forName(className, true, loader).newInstance());
                }
            }
            return instances.toArray();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
