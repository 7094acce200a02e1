/*
 * Carries one flag, whether the product or target selection is on, to listeners implementing
 * Listener. The shared INSTANCE always reports false, because only the public constructor sets the
 * flag. Its UnitTest does nothing.
 */
package com.raltetor.install.controlpanel.messaging;

/**
 * Used to notify a listener that the Product or Target Tab has been selected.
 */

public class ProductTargetSelectMsg extends CPMessage {

	private boolean selected = false;
	public boolean isSelected(){return selected;}

	public interface Listener extends CPMessageListener {
		public void verfiyProductSelectMsgSent(ProductTargetSelectMsg a_msg);
	}

	public static final ProductTargetSelectMsg INSTANCE = new ProductTargetSelectMsg();

	private ProductTargetSelectMsg() {}

	static public ProductTargetSelectMsg getInstance() {
		return INSTANCE;
	}

	public ProductTargetSelectMsg(boolean a_select){selected = a_select;}

	static public class UnitTest {
		static public void main(String[] args) throws Exception {}
	}
}
