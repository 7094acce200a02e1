package com.raltetor.install.controlpanel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @class TeeInputStream
 * 
 *        similar to the the Unix command "tee," but a little simpler -- all it
 *        does is dup the stream over to an output stream. It doesn't fork two
 *        channels. The output stream is closed once the input is exhausted.
 * 
 */
public class TeeInputStream extends InputStream {
    private InputStream source;

    private FileOutputStream sink;

    /**
     * 
     * Construct a new TeeInputStream. TeeInputStream implements the
     * InputStream, and is constructed wrapping two streams: one input stream,
     * one output stream.
     */
    public TeeInputStream(InputStream inSource, FileOutputStream outSink) {
        super();
        source = inSource;
        sink = outSink;
    }

    /*
     * close the channel
     * 
     * @throws IOException
     */
    @Override
    public void close() throws IOException {
        try {
            if (null != source)
                source.close();
        } catch (IOException ioe) {
            throw ioe;
        }
        try {
            if (null != sink) {
                sink.flush();
            }
        } catch (IOException ioe) {
            throw ioe;
        }
        try {
            if (null != sink)
                sink.close();
        } catch (IOException ioe1) {
            throw ioe1;
        }
        return;
    }

    /**
     * check the available characters on the wapped stream
     * 
     * @throws IOException
     */
    @Override
    public int available() throws IOException {
        int ret = 0;
        if (null != source)
            ret = source.available();
        return ret;
    }

    /**
     * set a mark at this location on the wrapped stream.
     * 
     * @param readLimit
     *            -- number of characters to read-limit
     */
    @Override
    public synchronized void mark(int readLimit) {
        if (null != source)
            source.mark(readLimit);
    }

    /**
     * mark supported?
     * 
     * @return boolean yea/nay
     */
    @Override
    public boolean markSupported() {
        boolean ret = false;
        if (null != source)
            ret = source.markSupported();
        return ret;
    }

    /**
     * reset to the character stored in the mark instance.
     * 
     * @throws IOException
     */
    @Override
    public synchronized void reset() throws IOException {
        try {
            if (null != source)
                source.reset();
        } catch (IOException ioe) {
            throw ioe;
        }
        return;
    }

    /**
     * skip more than one byte on the wrapped stream
     * 
     * @param n
     *            number of bytes to skip
     * @return the number of bytes skipped
     * @throws IOException
     */
    @Override
    public long skip(long n) throws IOException {
        long ret = 0;
        if (null != source)
            ret = source.skip(n);
        return ret;
    }

    /**
     * read from the wrapped stream, with more than one byte.
     * 
     * @param b
     *            -- byte array to read bytes into
     * @param off
     *            -- offset into the byte array
     * @param n
     *            -- number of bytes to read
     * @return number of bytes read
     * @throws IOException
     */
    @Override
    public int read(byte[] b, int off, int n) throws IOException {
        int ret = 0;
        if (null != source)
            ret = source.read(b, off, n);
        try {
            if (ret >= 0) {
                if (null == sink)
                    return ret;
                try {
                    sink.write(b, off, ret);
                    if (StateFlags.abortFlag == 0) {
                        return ret;
                    }
                } catch (IOException ioe2) {
                    throw ioe2;
                }
            }
            // end of input or abort flag set: close the sink
            if (null != sink)
                sink.close();
        } catch (IOException ioe) {
            throw ioe;
        }
        return ret;
    }

    /**
     * read from the wrapped stream into a byte array.
     * 
     * @param b
     *            -- byte array to read bytes into
     * @return number of bytes read
     * @throws IOException
     */
    @Override
    public int read(byte[] b) throws IOException {
        int ret = 0;
        if (null != source)
            ret = source.read(b);
        try {
            if (ret >= 0) {
                if (null == sink)
                    return ret;
                try {
                    sink.write(b, 0, ret);
                    if (StateFlags.abortFlag == 0) {
                        return ret;
                    }
                } catch (IOException ioe2) {
                    throw ioe2;
                }
            }
            // end of input or abort flag set: close the sink
            if (null != sink)
                sink.close();
        } catch (IOException ioe) {
            throw ioe;
        }
        return ret;
    }

    /**
     * read from the wrapped stream one byte at a time.
     * 
     * @return byte read
     * @throws IOException
     */
    @Override
    public int read() throws IOException {
        int cur = 0;
        if (null != source) {
            cur = source.read();
            try {
                if (cur != -1) {
                    if (null == sink)
                        return cur;
                    try {
                        sink.write(cur);
                        if (StateFlags.abortFlag == 0) {
                            return cur;
                        }
                    } catch (IOException ioe2) {
                        throw ioe2;
                    }
                }
                // end of input or abort flag set: close the sink
                if (null != sink)
                    sink.close();
            } catch (IOException ioe) {
                throw ioe;
            }
        }
        return cur;
    }
}
