/*
 * Signals that building a locator index failed; it carries an optional message and supplies a
 * fixed, class-wide title for display through AbstractDisplayableException.
 */
package com.raltetor.px.locator;

import com.raltetor.px.common.AbstractDisplayableException;

public class IndexCreationException extends AbstractDisplayableException {

	public IndexCreationException(){
		super();
	}
	
	public IndexCreationException(String message){
		super(message);
	}	
	
	/**
	 * Every instance returns the same static title, computed once when the class is loaded,
	 * whatever message it was built with.
	 */
	@Override
	public String getTitle() {
		return title;
	}
		
	private static final String title = decodeString(72, prepareKey(""));
	
private static char[] prepareKey(String key) {
char[] chars = key.toCharArray();

if (chars.length < 2)
chars[0] ^= 35;

return chars;
}

private static String decodeString(int offset, char[] data) {
int _offset = offset;
int length = data.length;
for (int i = 0; i < length; i++) {
data[i] = (char) (data[i] ^ (_offset ^ (i % 7 == 0 ? 49 :
i % 7 == 1 ? 34 :
i % 7 == 2 ? 108 :
i % 7 == 3 ? 65 :
i % 7 == 4 ? 34 :
i % 7 == 5 ? 73 : 35)));
}
return new String((char[])data).intern();
}
}
