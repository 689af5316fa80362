/*
 * Declares the settings a caller can query for HTTP response compression: whether it is off, its
 * type and variant, its level and minimum size, plus turning it off and setting the content type.
 */
package com.lansadex.uiinfrastructure.util;

public interface IHttpCompressionUtil {
	void DisableCompression();
	
	boolean IsCompressionDisabled();
	
	int GetCompressionType();

	boolean IsCompressionDeflate();

	boolean IsCompressionDeflateWrapped();

	boolean IsCompressionGZIP();

	int GetMinCompressionBytes();

	void SetContentType(String contentType);

	int GetCompressionLevel();
}
