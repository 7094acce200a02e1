package com.raltetor.install.controlpanel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// TeeInputStream class implement a stream that allow data to be
// pulled from the input stream while copying all of it to a
// FileOutputStream.
//
// typically used in the following way
//
// InputStream is = new FileInputStream("/etc/passwd");
// FileOutputStream fos = new FileOutputStream("/tmp/tmp.txt");
// TeeInputStream tis = new TeeInputStream(is, fos);
// do { } while (tis.read() > 0)
// tis.close();
//
public class TeeInputStream extends InputStream
{

    // The source input stream
    //
    private InputStream source;

    // The destination
    //
    private FileOutputStream sink;

    // Constructor sets contents of this object from params
    //
    // CONTRACT NOTE
    // sink may be null, in which case no copies of the input contents are made
    // Streams must already be open when passed in
    //
    public TeeInputStream(InputStream source, FileOutputStream sink)
    {
        this.source = source;
        this.sink = sink;
    }

    // close the input source and the sink output
    //
    public void close() throws IOException
    {
        try
        {
            if (null != source)
            {
                source.close();
            }
        }
        catch (IOException e)
        {
            // rethrow
            //
            throw e;
        }
        try
        {
            if (null != sink)
            {
                sink.flush();
            }
        }
        catch (IOException e)
        {
            // rethrow
            //
            throw e;
        }
        try
        {
            if (null != sink)
            {
                sink.close();
            }
        }
        catch (IOException e)
        {
            // rethrow
            //
            throw e;
        }
        return;
    }

    // read the number of bytes in the source stream.
    // this method is *NOT* duplicated into sink.
    //
    public int available() throws IOException
    {
        int retval = 0;
        if (null != source)
        {
            retval = source.available();
        }
        return retval;
    }

    // pass the "mark" command into the source stream
    //
    public synchronized void mark(int readlimit)
    {
        if (null != source)
        {
            source.mark(readlimit);
        }
        return;
    }

    // indicate if source supports mark()
    //
    public boolean markSupported()
    {
        boolean support = false;
        if (null != source)
        {
            support = source.markSupported();
        }
        return support;
    }

    // pass the "reset" command into the source stream
    //
    public synchronized void reset() throws IOException
    {
        try
        {
            if (null != source)
            {
                source.reset();
            }
        }
        catch (IOException e)
        {
            // rethrow
            //
            throw e;
        }
        return;
    }

    // pass the "skip" command into the source stream
    //
    // this method is *NOT* duplicated into sink.
    //
    public long skip(long n) throws IOException
    {
        long skipped = 0;
        if (null != source)
        {
            skipped = source.skip(n);
        }
        return skipped;
    }

    // pass the read command into the source stream.
    // this method is duplicated into the sink stream.
    // the sink is closed at end of input.
    //
    public int read(byte[] b, int off, int len) throws IOException
    {
        int bytesRead = 0;
        if (null != source)
        {
            bytesRead = source.read(b, off, len);
        }
        try
        {
            if (bytesRead < 0)
            {
                if (null != sink)
                {
                    sink.close();
                }
                return bytesRead;
            }
            if (null == sink)
            {
                return bytesRead;
            }
            sink.write(b, off, bytesRead);
        }
        catch (IOException se)
        {
            throw se;
        }
        if(InstallFlags.abortFlag!=0)
        {
        	if(null!=sink)
            {
                try
                {
                    sink.close();
                }
                catch (IOException ce)
                {
                    throw ce;
                }
            }
        }
        return bytesRead;
    }

    // pass the read command into the source stream.
    // this method is duplicated into the sink stream.
    // the sink is closed at end of input.
    //
    public int read(byte[] b) throws IOException
    {
        int bytesRead = 0;
        if (null != source)
        {
            bytesRead = source.read(b);
        }
        try
        {
            if (bytesRead < 0)
            {
                if (null != sink)
                {
                    sink.close();
                }
                return bytesRead;
            }
            if (null == sink)
            {
                return bytesRead;
            }
            sink.write(b, 0, bytesRead);
        }
        catch (IOException se)
        {
            throw se;
        }
        if(InstallFlags.abortFlag!=0)
        {
        	if(null!=sink)
            {
                try
                {
                    sink.close();
                }
                catch (IOException ce)
                {
                    throw ce;
                }
            }
        }
        return bytesRead;
    }

    // pass the read command into the source stream.
    // this method is duplicated into the sink stream.
    // the sink is closed at end of input.
    //
    public int  read() throws IOException
    {
        int bytesRead = 0;
        if (null != source)
        {
            bytesRead = source.read();
            try
            {
                if (bytesRead == -1)
                {
                    if (null != sink)
                    {
                        sink.close();
                    }
                    return bytesRead;
                }
                if (null == sink) {
                    return bytesRead;
                }
                sink.write(bytesRead);
            }
            catch (IOException e)
            {
                // rethrow
                //
                throw e;
            }
            if(InstallFlags.abortFlag!=0)
            {
            	if(null!=sink)
                {
                    try
                    {
                        sink.close();
                    }
                    catch (IOException ce)
                    {
                        throw ce;
                    }
                }
            }
        }
        return bytesRead;
    }

}
