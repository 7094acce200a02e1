package com.raltetor.px.batch;

import com.raltetor.PlatformExpress.common.log.PxLog;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This OutputStream writes the output to the PlatformExpress log.  It also
 * sends the data to another output stream (pass to the constructor); this
 * will normally be the original System.out or System.err streams, to allow
 * monitoring of the operation in batch mode.
 */

class PxOutputStream extends OutputStream {

    private OutputStream target;

    /**
     * A PxOutputStream not chained to any other stream.  This will only
     * write to the PxLog.
     */
    public PxOutputStream() {
	this(null);
    }

    /**
     * A PxOutputStream chained to a target stream.  In addition to writing
     * to the PxLog, the data is passed to this <code>target</code> OutputStream.
     *
     * @param target  the stream to pass output to.
     */
    public PxOutputStream(OutputStream target) {
	super();
	this.target = target;
    }

    @Override
    public void write (int b) throws IOException {
	byte[] bytes = new byte[1];
	bytes[0] = (byte)b;
	// write to the PxLog
	PxLog.dout.write(b);
	PxLog.dout.flush();
	if (target != null)
	    target.write(b);
    }

    @Override
    public void write (byte[] b) throws IOException {
	PxLog.dout.write(b);
	PxLog.dout.flush();
	if (target != null)
	    target.write(b);
    }

    @Override
    public void write (byte[] b, int off, int len) throws IOException {
	PxLog.dout.write(b, off, len);
	PxLog.dout.flush();
	if (target != null)
	    target.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
	if (target != null)
	    target.flush();
    }
}
