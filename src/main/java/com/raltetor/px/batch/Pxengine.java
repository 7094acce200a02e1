package com.raltetor.px.batch;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.script.PxScriptEngineFactory;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.Console;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

public class Pxengine
{
    private static String sessionName;
    private static String portArg;
    private static String timeoutArg;
    private static String engineName;
    private static String logFilePath;
    private static String reservedArg;
    private static String scriptFile;
    private static String initScriptFile;
    private static String vistaMode;
    
    private static ScriptEngine scriptEngine;
    private static VistaConnection vistaConnection;
    private static PrintWriter logWriter;
    private static PrintStream portOutput;
    private static PrintStream errStream;
    
    public static void main(String[] args) throws IOException
    {
        String[] extra = PxInitializer.getBatchArgs();
        
        if (portArg != null)
    	{
    		FileOutputStream fo  = new FileOutputStream(strings[41]);
    		PrintStream ps = new PrintStream(fo,true);
    		System.setOut(ps);
    		System.setErr(ps);
    		PxLog.setLogMask(8);
    		PxLog.setPrintStream(ps);
    	}
        
        logWriter = new PrintWriter(new File(logFilePath));
        PxLog.setLogMask(8);
        logLine(strings[51]);
        scriptEngine = PxScriptEngineFactory.getScriptingEngine(null, engineName);
        
        if (scriptEngine==null) {
        	System.err.println(strings[34]+engineName+"");
        	System.exit(-1);
        }
        
        logLine(strings[49]);
        PxInitializer.setUpBatchOperation(new String[] {strings[27]});
        PxLog.setLogMask(8);
        
        int result = 0;
            if (initScriptFile!=null) {
            	result = runScript(initScriptFile);
            	if (result==0) {
            		logLine(strings[36]);
            		if (extra==null)
            			logLine(strings[46]);
            	}
            	else
            		logLine(strings[46]);
            }
        
            if (result==0)
            {
            	// a mode only ends the dispatch when the batch arguments are present
            	boolean handled = false;
            	if (scriptFile!=null) {
            		System.out.println(Info.getBanner());
            		result = runScriptFile();
            		handled = extra!=null;
            	}
            	if (!handled && portArg!=null) {
            		result = runServer();
            		handled = extra!=null;
            	}
            	if (!handled && vistaMode!=null) {
            		result = startVistaConnection();
            		handled = extra!=null;
            	}
            	if (!handled)
            	{
            		System.out.println(Info.getBanner());
            		result = runConsole();
            	}
            }
        
        System.exit(result);
    }
    
    private static void printUsage() {
        
        String usage = strings[6]+
        		timeoutArg+strings[33]+"\n"+
                strings[11]+strings[24]+"\n"+
                strings[52]+strings[47]+"\n"+
                strings[19]+strings[16]+"\n"+
                strings[23]+strings[48]+"\n"+
                strings[7]+strings[43]+"\n"+
                strings[10]+strings[25]+"\n"+
                strings[40]+strings[18]+"\n";
        
        System.err.println(usage);
    }
    
    private static int runServer() {
        int result = 0;
        int port = -1;
        try {
            port = Integer.parseInt(portArg);
        } catch (NumberFormatException nfe) {
            System.err.println(strings[42]+portArg);
            System.err.println(nfe.getMessage());
            return -1;
        }
        
        ServerSocket socket = null;
        try {
            logLine(strings[2]+port);
            socket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
            port = socket.getLocalPort();
            logLine(strings[29]+port);
            portOutput.println(strings[0]+port);
            portOutput.close();
        } catch (IOException ioe) {
            logLine(strings[32]+port);
            logLine(ioe.getMessage());
            logWriter.close();
            return -1;
        }
        
        try {
            int timeout = Integer.parseInt(timeoutArg);
            socket.setSoTimeout(timeout);
            
            logLine(strings[50]+timeoutArg);
            
            logLine(strings[38]);
            Socket clientSocket = socket.accept();
            
            logLine(strings[9]);
            
            PrintWriter responseWriter =
                new PrintWriter(clientSocket.getOutputStream(), true);
            
                BufferedReader reader =
                new BufferedReader(
                        new InputStreamReader(clientSocket.getInputStream()));
        
            ScriptContext sc = scriptEngine.getContext();
            CharArrayWriter cbuf = new CharArrayWriter();
            PrintWriter pbuf = new PrintWriter(cbuf);
            sc.setWriter(pbuf);
            
            String inputLine;
            
            logLine(strings[30]);
            
            while ((inputLine = reader.readLine()) != null) {
                logLine(strings[37]+inputLine);
                
                String outputLine = null;
                try {
                    scriptEngine.eval(inputLine);
                    
                    String res = cbuf.toString();
                    cbuf.reset();
                    
                    outputLine = res;
                    
                } catch (Exception e) {
                    String msg = e.getMessage();
                    System.err.println(msg);
                    result = -1;
                    outputLine = strings[22];
                    
                    logLine(strings[21]+msg);
                }
                
                outputLine = outputLine.trim();
                logLine(strings[17]+outputLine);
                responseWriter.println(outputLine);
                responseWriter.flush();
            }
            
            logLine(strings[5]);
            
            logWriter.close();
            responseWriter.close();
            reader.close();
            clientSocket.close();
            socket.close();
        } catch (SocketTimeoutException ste) {
            logLine(strings[39]);
            logLine(ste.getMessage());
            logWriter.close();
            return -1;
        } catch (IOException ioe) {
            logLine(strings[14]);
            logLine(ioe.getMessage());
            logWriter.close();
            return -1;
        }
        
        return result;
    }
    
    private static int startVistaConnection() {
        logLine(strings[3]);
        int returncode = 0;
        
        try {
        	@SuppressWarnings("unused")
			VistaConnection vistaConnection = new VistaConnection(scriptEngine);
        } catch (IOException ioe) {
            logLine(strings[20]);
            logLine(ioe.getMessage());
            returncode = -1;
        } catch (Exception e) {
            logLine(strings[28]);
            logLine(e.getMessage());
            returncode = -1;
        }
        return returncode;
    }
    
    private static int runScriptFile() {
        return runScript(scriptFile);
    }
    
    private static int runScript(String fielToRun) {
        int result = 0;
        try {
            FileReader fr = new FileReader(fielToRun);
            scriptEngine.eval(fr);
        } catch (FileNotFoundException fnfe) {
            System.err.println(strings[15]+fielToRun);
            System.err.println(fnfe.getMessage());
            result = -1;
        } catch (ScriptException se) {
            System.err.println(strings[44]+fielToRun);
            System.err.println(se.getMessage());
            result = -1;
        }
        return result;
    }
    
    private static int runConsole() {
        
        int result = 0;
        
        BufferedReader reader =
            new BufferedReader(
                new InputStreamReader(System.in));
        
        String[] extra = PxInitializer.getBatchArgs();
        
        Console console = System.console();
        if (console != null) {
            String prompt = strings[31];
            String out = strings[12];
            System.out.printf(out, prompt);
            
            String inputLine;
            try {
                while ((inputLine = reader.readLine()) != null) {
                    try {
                        scriptEngine.eval(inputLine);
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        System.err.println(msg);
                    }
                    
                    System.out.printf(strings[45], prompt);
                }
            } catch (IOException e) {
                System.err.println(strings[35]);
                System.err.println(e.getMessage());
                result = -1;
            }
            
            System.out.println("");
            
            if (extra!=null)
            	return result;
        }
        
        try
        {
            scriptEngine.eval(reader);
        }
        catch (ScriptException se)
        {
            System.err.println(strings[8]);
            System.err.println(se.getMessage());
            result = -1;
        }
        
        return result;
    }
    
    private static void logLine(String msg) {
        String prefix = PxLog.getTimePrefix();
        logWriter.println(prefix+" "+msg);
        logWriter.flush();
    }
    
    private Pxengine() {
        super();
    }
    
    // Each packed block holds its strings back to back, every string after the first preceded by its length.
    private static int unpackStrings(String[] target, int index, String packed, int firstLength, int key) {
        int length = packed.length();
        int size = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            target[index++] = decodeString(key, toCodeChars(packed.substring(pos, pos + size)));
            pos += size;
            if (pos >= length)
                return index;
            size = packed.charAt(pos);
        }
    }
    
    private static char[] toCodeChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2)
            cs[0] ^= 0x32;
        return cs;
    }
    
    private static String decodeString(int key, char[] cs) {
        for (int idx = 0; idx < cs.length; idx++) {
            int mask;
            switch (idx % 7) {
            case 0: mask = 88; break;
            case 1: mask = 60; break;
            case 2: mask = 60; break;
            case 3: mask = 1; break;
            case 4: mask = 13; break;
            case 5: mask = 16; break;
            default: mask = 50; break;
            }
            cs[idx] = (char)(cs[idx] ^ (key ^ mask));
        }
        return new String(cs).intern();
    }
    
    private static final String[] strings;
    static {
        String[] strs = new String[53];
        int si = unpackStrings(strs, 0, "", '\u0003', 1);
        unpackStrings(strs, si, "", '\u001d', 101);
            strings = strs;
            sessionName = strs[1];
            timeoutArg = strs[4];
            engineName = strs[13];
            logFilePath = strs[26];
        portOutput = System. out;
        errStream  = System.err;

    }
}
