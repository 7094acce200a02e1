package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.Product;

/**
 * IPWProductSelectMsg notifies interested parties that a product has been selected and provide
 * its GUI info.
 */
public class IPWProductSelectMsg extends CPMessage
{

	/**
	 * Set only by the constructors, so INSTANCE always reports false with null product info.
	 */
	private boolean selected = false;
	public boolean isSelected() { return selected; }
	private Product.GUIInfo m_productInfo = null;
	public Product.GUIInfo getProductInfo() { return m_productInfo; }

	/**
	 * Listener interface for productSelect Msgs.
	 */
	public interface Listener extends CPMessageListener
	{
		/**
		 * Receive notification that a ProductSelectMsg has been heard.
		 */
		void productSelectMsgSent(IPWProductSelectMsg msg);
	}

	public static final IPWProductSelectMsg INSTANCE = new IPWProductSelectMsg();

	private IPWProductSelectMsg() {}

	/**
	 * Obtain instance of productSelectMsg.
	 * @return IPWProductSelectMsg - Returned message.
	 */
	public static IPWProductSelectMsg getInstance()
	{
		// Resets the shared success and errorMessage state; the selection fields are left
		// unchanged.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

	/**
	 * Constructor for a IPWProductSelectMsg.
	 * @param selected boolean Whether the product was selected or not.
	 * @param gi Product.GUIInfo GUI info of the product.
	 */
	public IPWProductSelectMsg(boolean selected, Product.GUIInfo gi)
	{
		this.selected = selected;
		m_productInfo = gi;
	}

	/**
	 * Constructor for a IPWProductSelectMsg.
	 * @param selected boolean Whether the product was selected or not.
	 */
	public IPWProductSelectMsg(boolean selected)
	{
		// This form leaves m_productInfo null, so listeners must allow for it.
		this.selected = selected;
	}

	/** Loads a class by name, rethrowing a missing class as NoClassDefFoundError. */
	static Class classForName( String s )
	{
		try
		{
			return Class.forName(s);
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
