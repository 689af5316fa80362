package com.lansadex.uiinfrastructure.web;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.util.IHttpCompressionUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * An output stream that will GZIP or DEFLATE all content before it is written to the output stream.
 */
public class HttpCompressionOutputStream extends ServletOutputStream
{
	private static OpenLogger log =
        OpenLogService.GetLogger(
            OpenLogService.GetComponent("UI_Infrastructure"),
            "com.lansadex.uiinfrastructure.web.HttpCompressionOutputStream");

    /**
     * Stores all of the bytes uncompressed until compressBuffer is called.
     */
    private ByteBuffer uncompressedBuffer = null;

    /**
     * Size of the buffer to use with the compression.
     */
    private int bufferSize = 512;
    
    /**
     * Size of the buffer before the buffer is always flushed to the output to content can be streamed to the client.
     */
    private static final int flushThreshold = 64;

    /**
     * Stream that bytes will be written to, which stream is determined 
     */
    private OutputStream chosenOutput = null;

    /**
     * The Deflater of the compressing stream, ended when that stream is finished or dropped.
     */
    private Deflater deflater = null;

    /**
     * Flag that is used to block multiple closes from being called, prevents
     * ZipStream from needing to suppress an exception using the close
     * operation.
     */
    private boolean closed = false;

    /**
     * Held for use in commit operation
     */
    private HttpServletResponse response = null;
		
	/**
	 * Byte oriented output stream held for uncompressed output and preservation between commits and resets
	 */
	private ServletOutputStream byteOutput = null;

    /**
     * Compression util used to determine compression string and if compression
     * should be turned on.
     */
    private IHttpCompressionUtil compressionUtil;

    /**
     * Content-Encoding values. Raw and zlib-wrapped deflate are both sent as deflate.
     */
    public static final String GZIP_STR = "gzip"; // String used inside the header for GZIP compression.
    public static final String DEFLATE_STR = "deflate"; // String used inside the header for DEFLATE compression.

	/**
	 * Whether or not the output has been committed. 
	 */
	private boolean bufferCommitted = false;
		
	/**
	 * Constructs a HttpCompressionOutputStream.
	 * 
	 * @param response Servlet response object used retrieve byte output stream
	 * @param compressionUtil Compression util used to determine compression string and if compression should be turned on.
	 * @throws IOException
	 */
	public HttpCompressionOutputStream(HttpServletResponse response, IHttpCompressionUtil compressionUtil)
		throws IOException
	{
		// Initialize all data, pull information from response.
			// Grab streams and all the varied data
			this.response = response;
			// This stream carries the output when nothing is compressed, and it is also the sink
			// of every compressing wrapper.
			this.byteOutput = response.getOutputStream();
			closed = false;
			bufferCommitted = false;
           this.compressionUtil = compressionUtil;
           // The buffer holds the bytes below the minimum that compression is worth.
           bufferSize = compressionUtil.GetMinCompressionBytes();
           uncompressedBuffer = ByteBuffer.wrap(new byte[bufferSize]);
	}
			
	/**
	 * @see javax.servlet.ServletOutputStream#close()
	 */
	public void close() throws IOException
	{
        // A second close does nothing.
        if (closed) return;
        
		// Flush any existing deflated output, close the stream.
		try {
			// Nothing was committed, so the content goes out uncompressed, with no
			// Content-Encoding header.
			if (bufferCommitted == false)
			{
				// The uncompressed buffer was the only thing ever written, dump it to the output then
				// undefine the buffer and close the stream.
				uncompressedBuffer.flip();
				// flip sets the limit to the bytes written: 40 buffered bytes give a limit of 40.
				byteOutput.write(uncompressedBuffer.array(), 0, uncompressedBuffer.limit());
				uncompressedBuffer = null;
			    byteOutput.flush();
				byteOutput.close();
			}
			else
			{
				// Stream already started, close open stream.
                chosenOutput.flush();
                // finish writes the compressed trailer but leaves the servlet stream open; only
                // the plain stream is closed. The Deflater's memory is released either way.
                if (!compressionUtil.IsCompressionDisabled())
                {
                    log.Debug("HttpCompressionOutputStream::close Calling finish on compressed output stream.");
                    ((DeflaterOutputStream) chosenOutput).finish();
                }
                else chosenOutput.close();
                if (deflater != null) deflater.end();
			}
		}
		catch (Throwable ex)
		{
			// The caller learns that the response may be incomplete; the stream still counts as closed.
			closed = true;
			throw ex;
		}
		// Set here, as on failure above, so later writes throw and later closes return at once.
		closed = true;
	}
	
    /**
     * @see javax.servlet.ServletOutputStream#flush()
     */
	public void flush() throws IOException
	{
        // Flushing after close is ignored.
        if (closed) return;
        
        if (bufferCommitted) chosenOutput.flush();  
        else
        {
            // More than 64 buffered bytes are committed with compression; the recursive call then
            // takes the committed branch.
            if (uncompressedBuffer.position() > flushThreshold)
            {    
               compressionCommit();
               flush(); // very recursive
            }
            else if (uncompressedBuffer.position() != 0) 
            {    
                // Between 1 and 64 buffered bytes go out uncompressed; compression is switched off
                // on the util first. An empty buffer leaves flush with nothing to do.
                compressionUtil.DisableCompression(); 
                compressionCommit(); // move bytes over to the output stream in preparation for flush
                chosenOutput.flush();
            }                                      
        }
    }

	/**
	 * Resets any existing files and buffers without committing the response. If
	 * the response has been committed, resets the compression stream. Must
	 * block when in commit stage so that it does not fall through and cause an
	 * IOExcepion to be thrown.
	 * <p>
	 * Do not incorporate any exceptions here that could cause the application
	 * to invalidate the session. Any weird condition can be caught during the
	 * close operation.
	 */
	public void reset()
	{
		// Reset response, clear buffer if it is not null.
		// if some bytes were written, clear and reset buffer
		response.reset();
		// After a commit the buffer is null, so a new one is allocated with this stream's
		// size.
		if (uncompressedBuffer != null)
		{
			uncompressedBuffer.clear(); // clear out values without dereferencing buffer
		}
		else
		{
			uncompressedBuffer = ByteBuffer.wrap(new byte[bufferSize]);
		}
		// response.reset clears the headers, including Content-Encoding. Dropping chosenOutput,
		// after ending its Deflater, sends later writes back into buffering.
		if (bufferCommitted)
		{
			if (deflater != null)
			{
				deflater.end();
				deflater = null;
			}
			chosenOutput = null;
			bufferCommitted = false;
		}
	}

    /**
     * Takes the current bytes stored up in the uncompressed buffer, determines if compression actually needs to be applied
     * and then commits it though either a plain output stream or deflater output stream.  The header for the server response
     * is also adjusted to indicate to the browser that the content compressed and needs to be inflated.
     * 
     * @throws IOException Thrown if any IO problems occur on the output stream.
     */
    private void compressionCommit() throws IOException
    {        
        try 
        {
            // grab byte based output stream
            byteOutput = response.getOutputStream();
            
            // stream may store compressed data, but data is already written.  Use the given flag to determine what style of compression should be used.
            if (compressionUtil.IsCompressionDeflate())
            {
                // nowrap true gives raw deflate data, with no zlib header or checksum; 2048 is the
                // stream's internal buffer size, and sync flush lets flush send what was written.
                log.Debug("HttpCompressionOutputStream::compressionCommit Using Deflater Output Stream to compress content.");
                // Wrap in a deflater without zlib wrapping, using the configured level of compression
                chosenOutput = new DeflaterOutputStream(
                                byteOutput,
                                 deflater = new Deflater(compressionUtil.GetCompressionLevel(), true),
                                 2048, true);
            }
            else if (compressionUtil.IsCompressionDeflateWrapped())
            {
                // nowrap false adds the zlib header and Adler-32 checksum.
                log.Debug("HttpCompressionOutputStream::compressionCommit Using Wrapped Deflater Output Stream to compress content.");                
                // Wrap in a deflater with zlib wrapping, using the configured level of compression
                chosenOutput = new DeflaterOutputStream(
                                byteOutput,
                                 deflater = new Deflater(compressionUtil.GetCompressionLevel(), false),
                                 2048, true);
            }
            else if (compressionUtil.IsCompressionGZIP())
            {
                // GZIPOutputStream adds the gzip header and CRC trailer.
                log.Debug("HttpCompressionOutputStream::compressionCommit Using GZip Output Stream to compress content.");                
                // Wrap the output stream in a gzip deflating stream, keeping its Deflater.
                chosenOutput = new GZIPOutputStream(byteOutput, 2048, true) { { deflater = def; } };
            }
            else 
            {
                // no compression previously determined, all content is plain
                log.Debug("HttpCompressionOutputStream::compressionCommit No compression will be used.");                
                // still define the stream to simplify write code
                chosenOutput = byteOutput;
            }
                
			// mark the buffer as committed, flag is set before the old uncompressed buffer is used to avoid
			// an endless recursive loop.
			bufferCommitted = true;
			
            // adjust the headers depending upon if compression is requested
            if (!compressionUtil.IsCompressionDisabled())
            {
                // Both deflate variants are announced as deflate; gzip is the only other value.
                String typeString    = compressionUtil.IsCompressionGZIP() ? GZIP_STR : DEFLATE_STR; 
                response.setHeader("Content-Encoding", typeString);
                response.setHeader("Vary", "Accept-Encoding"); // tell any caches that all responses must be changed if the Accept-Encoding header is altered.
            }						
						
			// Write out buffer if written values exist, dereference the buffer.
			if(uncompressedBuffer.limit() > 0)
			{
				uncompressedBuffer.flip();
				// Goes through write(), which now takes the committed branch and sends the bytes
				// to chosenOutput.
				write(uncompressedBuffer.array(), 0, uncompressedBuffer.limit());
			}
			                    			
			// Define the buffer as null to show state.
			uncompressedBuffer = null;
		}
		catch (IOException ioExc)
		{
			// throw anything that came from write or getoutputstream
			throw ioExc;
		}	                
    }

	/**
	 * @see javax.servlet.ServletOutputStream#write(byte[])
	 */
		public void write(byte[] buffer) throws IOException
	{
		// A null buffer throws NullPointerException here.
		write(buffer, 0, buffer.length);
	}

	/**
	 * @see javax.servlet.ServletOutputStream#write(byte[], int, int)
	 */
	public void write(byte[] buffer, int offset, int len)
		throws IOException
	{
		// Attempt to write, if multiple closed called or committed is called then block since the 
		// connection is not closed.
        if (closed)
            throw new IOException("OutputStream is already closed, cannot write.");
        
		// Until the first commit, bytes are only collected in memory.
		if (bufferCommitted == false)
		{  
			// Test if there is not enough room, if so then do a commit immediately so 
			// no exception occurs from the write operation.
	        if (uncompressedBuffer.remaining() < len)
	        {
	        	// Commit, then re-call write from the swap.  Will result in a
                // bit of recusion.
	        	log.Debug("HttpCompressionOutputStream::write Buffer remaining {0}, and length is {1}.", uncompressedBuffer.remaining(), len);
                // A write that does not fit commits with the chosen compression, even when the
                // buffer is empty. For example, with 500 of 512 bytes used, a 20-byte write
                // commits first and the 20 bytes go out compressed.
                compressionCommit();
	        	write(buffer, offset, len);
	        }
	        else 
	        {
	        	// buffer has enough room, can write without trouble.
	        	log.Debug("HttpCompressionOutputStream::write Writing to uncompressed buffer {0} number of bytes with offset {1}.", len, offset);                        
	        	uncompressedBuffer.put(buffer, offset, len);
	        }            
		}
		else
		{
			log.Debug("HttpCompressionOutputStream::write Writing {0} number of bytes with offset {1}.", len, offset);                        
	    	// After a commit every byte goes straight to the chosen stream.
	    	chosenOutput.write(buffer, offset, len);
		}
	}

	/**
	 * @see javax.servlet.ServletOutputStream#write(int)
	 */
	public void write(int ch) throws IOException
	{
		// Write int out to the buffer or the output stream (same thing as the output stream is wrapped)	
        if (closed)
            throw new IOException("OutputStream is already closed, cannot write.");
        // Before the flip, limit equals capacity, so this tests whether one more byte fits.
        if (bufferCommitted == false)
        {
            // check to see if this has enough space or not in the uncompressed buffer
            if (uncompressedBuffer.limit() < uncompressedBuffer.position() + 1)
            {
                compressionCommit();
                write(ch);
            }
            else uncompressedBuffer.put((byte)ch);
            
        }
        else chosenOutput.write(ch);
	}

	/**
	 * Is the stream closed?
	 * 
	 * @return if the stream is closed or not
	 */
	public boolean closed()
	{
		return closed;
	}

}
