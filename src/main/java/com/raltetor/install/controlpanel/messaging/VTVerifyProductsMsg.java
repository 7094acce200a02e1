/*
 * Carries a verification request to listeners: a list of repositories, a list of products and an
 * int sort choice, all fixed at construction and read back through getters. The nested
 * VerifyProductInfo pairs one target repository with one product. Both of its fields are set only
 * in its constructor. The singleton INSTANCE carries null lists and a sort value of 0.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;

import java.util.ArrayList;

/**
 * Requests verification of the given products.
 */

public class VTVerifyProductsMsg
    extends CPMessage
{

//-------------------------------------------------------------------------------
// Fields and Types
//-------------------------------------------------------------------------------

    private ArrayList repositoryList = null;
    private ArrayList productList    = null;
	/**
	 * Passed through unchanged; this class gives the value no meaning of its own.
	 */
	private int sortBy;
//-------------------------------------------------------------------------------
// Singleton Instance
//-------------------------------------------------------------------------------

    public static final VTVerifyProductsMsg INSTANCE = new VTVerifyProductsMsg();

    private VTVerifyProductsMsg () {}

//------------------------------------------------------------------------------
// Accessors
//------------------------------------------------------------------------------

    public ArrayList getRepositoryList () { return repositoryList;  }
    /**
     * Returns the product list that was passed to the constructor, under a different accessor
     * name.
     */
    public ArrayList getProductInfoList      () { return productList; }
	public int getSortedBy () { return sortBy; }

//-------------------------------------------------------------------------------
// Singleton Accessor
//-------------------------------------------------------------------------------

    public static VTVerifyProductsMsg getInstance ()
    {
        // Reset static fields
        success      = true;
        // Clears the static status shared by all message classes before handing out INSTANCE.
        errorMessage = null;

        return INSTANCE;
    }

//-------------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------------

    public VTVerifyProductsMsg (ArrayList repoList, ArrayList productList, int sort)
    {
        // The lists are stored by reference, so changes the sender makes after sending show
        // through the getters.
        this.repositoryList = repoList;
        this.productList    = productList;
		this.sortBy = sort;
    }

//-------------------------------------------------------------------------------
// Listener
//-------------------------------------------------------------------------------

    public static interface Listener
        extends CPMessage.CPMessageListener
    {
        public void verfiyProductsMsgSent (VTVerifyProductsMsg msg);
    }
    
//-------------------------------------------------------------------------------
// Class VerifyProductInfo
//-------------------------------------------------------------------------------

	public static class VerifyProductInfo
	{
		private Product m_product = null;
		private TargetRepository m_targetRepo = null;

		/**
		 * Neither argument is checked, so a null repository or product is kept as is.
		 */
		public VerifyProductInfo (TargetRepository targetRepo, Product product)
		{
			m_targetRepo = targetRepo;
			m_product = product;
		}

		public TargetRepository getRepository () { return m_targetRepo; }
		public Product getProduct () { return m_product; }
	}

}
