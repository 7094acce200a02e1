/*
 * Chains processes into a pipeline by starting one copying thread per stream connection. A
 * `StreamFeeder` thread copies bytes from a source to a sink until the source ends or a write
 * fails, then closes whichever ends are process streams. `connectPipes` sends the pipe's input to
 * the first process, each process's standard output to the next one's input, the last one's output
 * to `output`, and every process's error stream to `errorOutput`. The static `out` and `err` are
 * only read by the no-argument constructor, so `setOStream` affects only pipes built after it is
 * called.
 */
package com.raltetor.px.common;

import com.raltetor.PlatformExpress.common.log.PxLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class ProcessPipe
{
    private static PrintStream out = System.out;

    private static PrintStream err = System.err;

    /**
     * Size of each feeder's copy buffer and the most bytes a single read may return.
     */
    private static int bufferSize = 4096;

    /**
     * The constructor starts the thread itself, so creating a feeder is enough to begin copying,
     * and no caller keeps a reference to it.
     */
    private class StreamFeeder extends Thread
    {
        InputStream source;

        OutputStream sink;

        byte[] buffer = new byte[bufferSize];

        /**
         * Two log texts built once at class initialization: index 1 is logged when a read fails
         * and index 0 when a write fails.
         */
        private static final String[] messages;

        static
        {
            // Each pass reads a chunk of `chunkLength` characters after `position` and decodes it.
            // The character right after that chunk gives the next chunk's length, and the
            // `position++` at the top of the loop then skips past it.
            String[] decoded = new String[2];
            int index = 0;
            String packed = "";
            int length = "".length();
            char chunkLength = '\u001d';
            int position = -1;
            while( true )
            {
                position++;
                String value = decrypt(1, toChars(packed.substring(position,
                        position + chunkLength)));
                decoded[index++] = value;
                if( ( position += chunkLength ) >= length )
                {
                    break;
                }
                chunkLength = packed.charAt(position);
            }
            messages = decoded;
        }

        public StreamFeeder( InputStream source, OutputStream sink )
        {
            this.source = source;
            this.sink = sink;
            Thread thread = new Thread(this);
            this.start();
        }

        private void closeStreams()
        {
            try
            {
                // The pipe's own input belongs to the caller and is left open; only process
                // streams are closed here.
                if(this.source != ProcessPipe.this.input)
                {
                    this.source.close();
                }
            }
            catch( IOException e )
            {
                // NOP
            }

            try
            {
                // Closing a process's stdin here lets that process see end of input once its
                // upstream is done, while the caller's output and error streams stay open.
                if( ( this.sink != ProcessPipe.this.output )
                        && ( this.sink != ProcessPipe.this.errorOutput ) )
                {
                    this.sink.close();
                }
            }
            catch( IOException e )
            {
                // NOP
            }

        }

        @Override
        public void run()
        {
            while( true )
            {
                int bytesRead = 0;
                try
                {
                    // `read` returns -1 at end of stream. If it throws, `bytesRead` stays 0, so
                    // the check below ends the loop after logging.
                    bytesRead = source.read(buffer, 0, bufferSize);
                }
                catch( IOException e )
                {
                    PxLog
                            .error(this,
                                    messages[1]);
                }

                // For example, a read of 100 bytes writes 100 bytes, while a result of -1 or 0
                // stops copying.
                if( bytesRead <= 0 )
                {
                    break;
                }
                try
                {
                    sink.write(buffer, 0, bytesRead);
                }
                catch( IOException e )
                {
                    PxLog
                            .error(this,
                                    messages[0]);
                    // A failed write stops copying, and the streams are still closed below.
                    break;
                }
            }

            // Reached on every exit from the loop.
            this.closeStreams();
        }

        private static char[] toChars( String value )
        {
            char[] chars = value.toCharArray();
            // A one-character value gets an extra XOR with a fixed constant before `decrypt` is
            // applied.
            if( chars.length < 2 )
            {
                chars[0] ^= 0x47;
            }
            return chars;
        }

        // Decodes an entry of the obfuscated string table.
        private static String decrypt( int key, char[] chars )
        {
            for( int pos = 0; pos < chars.length; pos++ )
            {
                int mask;
                // The mask repeats every seven positions and is combined with `key`; each
                // character is XORed with `key ^ mask`.
                switch( pos % 7 )
                {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 57;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[pos] = (char)( chars[pos] ^ ( key ^ mask ) );
            }
            return new String(chars).intern();
        }
    }


    /**
     * A null value in any of these three fields makes `connectPipes` create no feeder for that
     * connection.
     */
    private InputStream input = null;

    private OutputStream output = null;

    private OutputStream errorOutput = null;

    public ProcessPipe()
    {
        this(System.in, out, err);
    }

    public ProcessPipe( InputStream inStream, OutputStream outStream,
            OutputStream errStream )
    {
        input = inStream;
        output = outStream;
        errorOutput = errStream;
    }

    public ProcessPipe( Process process )
    {
        // `this()` runs first so the streams are set before `connectPipe` reads them.
        this();
        this.connectPipe(process);
    }

    public ProcessPipe( Process process, InputStream inStream,
            OutputStream outStream, OutputStream errStream )
    {
        this(inStream, outStream, errStream);
        this.connectPipe(process);
    }

    public ProcessPipe( Process[] processArray )
    {
        this();
        this.connectPipes(processArray);
    }

    public ProcessPipe( Process[] processArray, InputStream inStream,
            OutputStream outStream, OutputStream errStream )
    {
        this(inStream, outStream, errStream);
        this.connectPipes(processArray);
    }

    private void connectPipe( Process process )
    {
        this.connectPipes(new Process[] { process });
    }

    private void connectPipes( Process[] processArray )
    {
        if( processArray.length > 0 )
        {
            // The caller's input feeds the first process's stdin.
            if( input != null )
            {
                new StreamFeeder(input, processArray[0].getOutputStream());
            }
        }

        // With three processes, each process's error stream goes to `errorOutput`, stdout of
        // process 0 feeds stdin of process 1, and stdout of process 1 feeds stdin of process 2.
        // The last iteration adds no link, because process 2 is wired to `output` below.
        for( int number = 0; number < processArray.length; ++number )
        {
            int inputStreamIndex = number + 1;

            if( errorOutput != null )
            {
                new StreamFeeder(processArray[number].getErrorStream(),
                        errorOutput);
            }

            if( inputStreamIndex < processArray.length )
            {
                new StreamFeeder(processArray[number].getInputStream(),
                        processArray[inputStreamIndex].getOutputStream());
            }
        }

        if( output != null )
        {
            new StreamFeeder(processArray[processArray.length - 1]
                    .getInputStream(), output);
        }

    }

    /**
     * Only `ProcessPipe` objects created afterwards with the no-argument constructor use these
     * streams.
     */
    public static void setOStream( PrintStream normalStream,
            PrintStream errorStream )
    {
        ProcessPipe.out = normalStream;
        ProcessPipe.err = errorStream;
    }

}
