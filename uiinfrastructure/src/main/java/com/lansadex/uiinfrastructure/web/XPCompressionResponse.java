package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.io.XPOutputStream;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPIllegalStateException;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPResponse;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.util.IHttpCompressionUtil;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * {@link XPCompressionResponse} wraps an {@link IXPResponse} and routes everything written
 * through it to a compression output stream, delegating the compression decisions to an
 * {@link IHttpCompressionUtil}.  Either the output stream or the writer may be used for a
 * response, but not both; asking for the other one throws an exception.
 *
 */
public class XPCompressionResponse extends XPResponse 
{
	private static OpenLogger log = null;
	
	static 
	{
		log = OpenLogService.GetLogger(OpenLogService.GetComponent("UI_Infrastructure"), "com.lansadex.uiinfrastructure.web.XPCompressionResponse");
	}
	
	private HttpCompressionOutputStream outStream = null;
	private PrintWriter writer = null;
	IHttpCompressionUtil compressionUtil;
	
	private int streamType = UNINITIALIZED;
	
	private static final int UNINITIALIZED = 0;
	private static final int OUTSTREAM     = 1;
	private static final int PRINTWRITER   = 2;
	
	/**
	 * Creates and initializes the compression response.
	 * @param response the response
	 * @param compressionUtil the {@link IHttpCompressionUtil}, which will handle delegating all compression interaction.
	 */
	public XPCompressionResponse (IXPResponse response, IHttpCompressionUtil compressionUtil)
	{
		super(((XPResponse)response).GetUnderlyingObject());
		this.compressionUtil = compressionUtil;
	}
	
	
	//------------------------------------------------------	
	private HttpCompressionOutputStream createOutputStream()
	{
		try
		{
			log.Debug("XPCompressionResponse::createOutputStream Creating a new compression output stream.");
			return new HttpCompressionOutputStream(GetUnderlyingObject(), compressionUtil);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	
	/**
	 * Override of {@link XPResponse}, which will proxy the request to the underlying servlet response and
	 * handle creating a compression output stream if necessary.
	 */
	public XPOutputStream GetOutputStream() 
	{
		try
		{
			if(streamType == OUTSTREAM)
			{
				return new XPOutputStream(outStream);
			}
			else if(streamType == PRINTWRITER)
			{
				throw new XPIllegalStateException("Cannot return OutputStream: PrintWriter initialized by getWriter()");
			}

			outStream = createOutputStream();

			streamType = OUTSTREAM;
			return new XPOutputStream(outStream);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	private PrintWriter GetWriter()
	{
		try
		{
			if(streamType == PRINTWRITER)
			{
				return writer;
			}
			else if(streamType == OUTSTREAM)
			{
				throw new XPIllegalStateException("Cannot return PrintWriter(): OutputStream already returned by getOutputStream()");
			}

			outStream = createOutputStream();
			writer = new PrintWriter(new OutputStreamWriter(outStream, "UTF-8"));

			streamType = PRINTWRITER;
			return writer;
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Adds headers inspecting the recieved parameter to determine if in fact the response has
	 * encoded the entity body.  It is vital that when the response header, Content-Encoding, is
	 * found that compression is disabled, otherwise double compression would cause an issue.
	 */
	public void AddHeader(String name, String value) 
	{
		try
		{
			if(name == null)
			{
				return;
			}
			else if(name.equals("X-PT-NOCOMPRESSION"))
			{
				log.Debug("XPCompressionResponse::AddHeader The response header, X-PT-NOCOMPRESSION, was found. Disabling compression.");
				compressionUtil.DisableCompression();
			}
			else
			{
				super.AddHeader(name, value);
				if(name.equals("Content-Encoding"))
				{
					log.Debug("XPCompressionResponse::AddHeader The response header, Content-Encoding, was found. Disabling compression.");
					compressionUtil.DisableCompression();
				}
				if(name.equals("Content-Type"))
				{
					compressionUtil.SetContentType(value);
				}
			}
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse} SetContentType, which will pass the content type
	 * to the delegating compression util.
	 */
	public void SetContentType(String value) 
	{
		try
		{
			super.SetContentType(value);
			if(value != null)
			{
				compressionUtil.SetContentType(value);
			}
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will proxy the flush to the underlying derived output stream.
	 */
	public void Flush() 
	{
		try
		{
			if(writer != null)
			{
				writer.flush();
			}
			if(outStream != null)
				outStream.flush();
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
		
	}
	//------------------------------------------------------
	/**
	 * Closes the writer when the writer was used, which closes the compression output stream under it,
	 * else the output stream when that was used, so that compressed output is finished.
	 */
	public void Close() 
	{
		try
		{
			if(writer != null)
			{
				writer.close();
			}
			else if(outStream != null)
				outStream.close();
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will initialize the derived {@link PrintWriter} if necessary and use it to write out.
	 */
	public void Write(char c) 
	{
		try
		{
			GetWriter().print(c);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will initialize the derived {@link PrintWriter} if necessary and use it to write out.
	 */
	public void Write(Object o) 
	{
		try
		{
			GetWriter().print(o);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will initialize the derived {@link PrintWriter} if necessary and use it to write out.
	 */
	public void Write(String s) 
	{
		try
		{
			GetWriter().print(s);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will initialize the derived {@link PrintWriter} if necessary and use it to write out.
	 */
	public void Write(char[] s) 
	{
		try
		{
			GetWriter().print(s);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will initialize the derived {@link PrintWriter} if necessary and use it to write out.
	 */
	public void WriteLine(char c) 
	{
		try
		{
			GetWriter().println(c);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will initialize the derived {@link PrintWriter} if necessary and use it to write out.
	 */
	public void WriteLine(Object o) 
	{
		try
		{
			GetWriter().println(o);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will initialize the derived {@link PrintWriter} if necessary and use it to write out.
	 */
	public void WriteLine(String s) 
	{
		try
		{
			GetWriter().println(s);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------
	/**
	 * Override of {@link XPResponse}, which will initialize the derived {@link PrintWriter} if necessary and use it to write out.
	 */
	public void WriteLine(char[] s) 
	{
		try
		{
			GetWriter().println(s);
		}
		catch(Exception e)
		{
			throw XPException.GetInstance(e);
		}
	}
	//------------------------------------------------------	
}
