/*
 * Reports a named XPath function as unsupported: evaluating it never yields a value but always
 * throws a DependencyExpressionException whose message is built from a fixed pattern and the
 * function name.
 */
package com.raltetor.px.internal.xpath.eval.functions;

import com.raltetor.px.internal.xpath.eval.DependencyExpressionException;
import com.raltetor.px.internal.xpath.eval.XPFunctionContext;
import com.raltetor.px.internal.xpath.eval.XPValue;

import java.text.MessageFormat;

/**
 * An unsupported function.  
 *
 */
public class XPUnsupported extends XPUnimplemented {

  /**
   * The name goes to the superclass and is read back through getName when the error message is
   * built.
   */
  public XPUnsupported(String functionName) {
    super(functionName);
  }

  /**
   * Throws an exception
   */
  @Override
	public XPValue evaluate(XPFunctionContext functionCall) 
  throws DependencyExpressionException
  {    
    // MessageFormat fills the pattern with the function name as argument 0, so the error tells the
    // caller which function was called.
    String msg = MessageFormat.format(messagePattern, getName());
    throw new DependencyExpressionException(msg);
  }
	

	//
	//  Private Members
	//
  
	private static final String messagePattern = decodeString12(26, prepareKey(""));

private static char[] prepareKey(String key) {
char[] chars = key.toCharArray();

if (chars.length < 2)
chars[0] ^= 106;

return chars;
}

private static String decodeString12(int offset, char[] data) {
int _offset = offset;
int length = data.length;
for (int i = 0; i < length; i++) {
// Each character is XORed with the offset combined with a value chosen by its position modulo 7,
// so the same seven-step cycle repeats along the data.
data[i] = (char) (data[i] ^ (_offset ^ (i % 7 == 0 ? 99 :
i % 7 == 1 ? 3 :
i % 7 == 2 ? 78 :
i % 7 == 3 ? 65 :
i % 7 == 4 ? 72 :
i % 7 == 5 ? 57 : 106)));
}
return new String(data).intern();
}
}
