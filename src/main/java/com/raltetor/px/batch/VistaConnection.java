package com.raltetor.px.batch;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.script.ScriptEngine;

public class VistaConnection {

	private Socket socket = null;
	public PrintWriter out = null;
	private BufferedReader reader = null;

	private String host = "";
	private int port = 0;
	
	private boolean established = false;
	private static ScriptEngine scriptEngine;
	
	public VistaConnection(ScriptEngine scriptEngine) throws UnknownHostException, IOException, Exception{
		String[] batchArgs = PxInitializer.getBatchArgs();
		VistaConnection.scriptEngine = scriptEngine;
		
		host = System.getenv(messages[6]);

		// an empty or local host name means the loopback address
		if (host!=null && (host.equals("")||host.equals(messages[9])||host.equals(messages[3])))
			host = null;
		
		String portStr = System.getenv(messages[13]);
		
		port = Integer.valueOf(portStr);
		
		socket = new Socket(host, port);

		out = new PrintWriter(socket.getOutputStream(), true);

		reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

		serve();
		if(batchArgs==null) {
			PxUserDataManager.setCipherKeys(new int[1]);
		}
	}

	private void close(){
		established = false;
		try {
			if (out != null)
				out.close();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					if (socket != null)
						socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private boolean isEstablished(){
		return this.established;
	}

	private void serve() throws Exception{
		String[] batchArgs = PxInitializer.getBatchArgs();
		establish();
		try{
			while (true){
				RpcRequest request = readRequest();
				boolean ok = true;
				String result = "";
				try {
					Object rc = scriptEngine.eval(request.script);
					result = rc.toString();
				}catch (Exception e) {
					ok = false;
					result = e.getMessage();
				}
				if (ok) {
					sendRpcOKResult(result, request.id);
					if (batchArgs != null)
						continue;
				}
				sendRpcErrorResult(result, request.id);
			}
		}finally {
			close();
		}

	}

	private class RpcRequest{
		public String script;
		public String id;
		RpcRequest(String script, String id){
			this.script = script;
			this.id = id;
		}
	}

	private RpcRequest readRequest() throws Exception{
		String headerStr = reader.readLine();//size_of_message
		int size = Integer.valueOf(headerStr);

		char[] dataBuf = new char[size];

		int count = 0;
		while (count < size) {
			int read = reader.read(dataBuf, count, size - count);
			if (read == -1)
				throw new Exception(messages[12]);
			count += read;
		}
		String request = String.valueOf(dataBuf);
		if (request == null)
			throw new Exception(messages[5]);

		int idxSpaceAfterSize = request.indexOf(" ");
		if (idxSpaceAfterSize == -1)
			throw new Exception(messages[11] + request + messages[14]);
		
		int idxSpaceBeforeId = request.indexOf(" ", idxSpaceAfterSize + 1);
		if (idxSpaceBeforeId == -1)
			throw new Exception(messages[1] + request + messages[4]);
		
		String start = request.substring(0, idxSpaceAfterSize);
		if (!start.equals(messages[17]))
			throw new Exception(messages[1] + request + messages[4]);

		String id = request.substring(idxSpaceAfterSize + 1, idxSpaceBeforeId);
		return new RpcRequest(request.substring(idxSpaceBeforeId + 1), id);
	}

	private class EstablishmentStatus{
		private boolean ok;
		private double value;
		private String errorMessage;
		public boolean success(){return this.ok;}
		public String getErrorMessage(){return this.errorMessage;}
	}

	private String format(String messageName, double version){
		return messageName + " " + version;
	}

	
	private String format(String messageName, String rpcId, String result){
		return messageName + " " + rpcId + " " + result;
	}

	private String withLength(String message){
		return message.length() + "\n" + message;
	}

	private void write(String s) throws Exception{
		out.print(s);
		out.flush();
	}

	private void send(String msg) throws Exception{
			String s = withLength(msg);
			write(s);
	}

	public void sendRpcOKResult(String result, String rpcId) throws Exception{
		send(format(messages[0], rpcId, result));
	}

	
	public void sendRpcErrorResult(String errorMessage, String rpcId) throws Exception{
		send(format(messages[15], rpcId, errorMessage));
	}

	private void establish() throws Exception{
		try {
			String msg = format(messages[8], 12345.0);
			out.println(msg);
			if (out.checkError()){
				throw new Exception(messages[10]);
			}
			EstablishmentStatus status = parseStatus(reader.readLine());
			if (!status.success()){
				throw new Exception(messages[7] + status.getErrorMessage());
			}
			established = true;
		} catch (Exception e) {
			close();
			throw e;
		}
	}

	private EstablishmentStatus parseStatus(String result){
		String[] batchArgs = PxInitializer.getBatchArgs();
		EstablishmentStatus status = new EstablishmentStatus();
		StringTokenizer st = new StringTokenizer(result);
		String tmpOk = null;
		String tmpValue = null;
		while(st.hasMoreTokens()){
			tmpOk = st.nextToken();
			break;
		}
		while(st.hasMoreTokens()){
			tmpValue = st.nextToken();
			break;
		}

		if (tmpOk == null || tmpValue == null){
			return null;
		}
		int ok = 0;
		ok = Integer.valueOf(tmpOk).intValue();

		if (ok != 0 && ok != 1){
			return null;
		}
		if(ok == 1){
			status.ok = true;
			status.value = Double.valueOf(tmpValue).doubleValue();
			if (batchArgs != null)
				return status;
		}

		
		if(ok == 0){
			status.ok = false;
			status.errorMessage = tmpValue.replaceAll("\n", messages[2]).replaceAll("\r", messages[16]);
			if (batchArgs != null)
				return status;
		}
		return null;
	}
	private static final String[] messages;
	static
	{
		// decodes the message table from length-prefixed encoded parts
		String[] decoded = new String[18];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u0003';
		int pos = -1;
		outer: while (true) {
			int key = 87;
			pos++;
			String part = encoded.substring(pos, pos + partLength);
			int pass = -1;
			while (true) {
				String plain = decrypt(key, toXorChars(part));
				switch (pass) {
					case 0:
						decoded[count++] = plain;
						if ((pos += partLength) < encodedLength) {
							partLength = encoded.charAt(pos);
							break;
						}
						messages = decoded;
						break outer;
					default:
						decoded[count++] = plain;
						if ((pos += partLength) < encodedLength) {
							partLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						partLength = '\u0002';
						pos = -1;
						break;
				}
				key = 46;
				pos++;
				part = encoded.substring(pos, pos + partLength);
				pass = 0;
			}
		}
	}
	private static char[] toXorChars(String a)
	{
		char[] cs = a.toCharArray();
		if (cs.length < 2)
			cs[0] ^= 0x14;
		return cs;
	}
	private static String decrypt(int flag, char[] cs)
	{
		int mask = flag;
		int length = cs.length;
		for (int i = 0; i < length; i++)
		{
			int m1;
			switch(i % 7)
			{
				case 0: m1 = 0x53; break;
				case 1: m1 = 0x35; break;
				case 2: m1 = 0x67; break;
				case 3: m1 = 0x1d; break;
				case 4: m1 = 0x05; break;
				case 5: m1 = 0x68; break;
				case 6: m1 = 0x14; break;
				default: m1 = 0;
			}
			int m2 = mask;
			cs[i] ^= m1 ^ m2;
		}
		return new String(cs).intern();
	}
}
