package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.TargetRepository;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.tree.DefaultTreeModel;

/**
 * This class builds the model for the ProductTargetTree object.  
 * The tree model is build by calling buildModel() and specifying
 * a root tree node and a sort value.
 */
public class ProductTargetTreeModel
	extends DefaultTreeModel
                implements  IPWSetPersistentSourceTargetMsg.Listener       
{
	/**
	 * Any value other than SORT_BY_PRODUCT in buildModel gives the by-target layout.
	 */
	public static final int SORT_BY_TARGET = 1;
	public final static int SORT_BY_PRODUCT = 2;
	public final static int NOID = -1;

    private ArrayList       m_targetList        = null;

	public ProductTargetTreeModel(CheckTreeNode root_node)
	{
		super(root_node);
        
        // load any persistant source/target locations
        // -----------------------------------------------------
        CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);      
        CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());    
        CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);	
	}

	public void buildModel(CheckTreeNode root_node, int sort_by_value)
	{
		if(sort_by_value == ProductTargetTreeModel.SORT_BY_PRODUCT) {
			loadDataByProduct(root_node);
		} else {
			loadDataByTarget(root_node);
		}
	}
	
	private void loadDataByTarget(CheckTreeNode root_node)
	{
		if(m_targetList == null) {
			return;
		}
		
		int nSize = m_targetList.size();
		
		if(nSize < 1) {
			return;
		}
		
		Product 					current_product 	= null;
		ProductTargetTreeNode		product_node		= null;
		Release 					current_release 	= null;
		TargetRepository			target_repo			= null;
		ArrayList					products	 		= null;
		boolean 					draw_node 			= false;
		
		for(int j=0; j<nSize; j++) {
			target_repo = (TargetRepository)m_targetList.get(j);
			
			// create the node for the target location
			product_node = new ProductTargetTreeNode(new ProductTargetLabelNode(target_repo.getRepositoryPath()));
			// The target node is added first and removed again later if none of its releases hold
			// products.
			root_node.add(product_node);
			
			// create nodes for the products of each release in the repository 
			int num_releases = target_repo.getReleaseCount();
			draw_node = false;
			for(int r=0; r<num_releases; r++) {
				current_release = target_repo.getRelease(r);
				products = current_release.getProductList();
			
				if(products != null) {
					int num_products = products.size();
					for(int i=0; i<num_products; i++) {
						current_product = (Product)products.get(i);
				
						// create the node for the data portion of the tree
						ProductTargetTreeNode product = new ProductTargetTreeNode(new ProductTargetDataNode(target_repo, current_product, ProductTargetTreeModel.SORT_BY_TARGET));
						product_node.add(product);
						product.setSelected(current_product.isSelectedForVerify());
						draw_node = true;
					}
				}
			}
			//
			// verify that I have children to draw, if not then don't
			// show the target in the tree
			// 
			if(draw_node == false) {
				root_node.remove(product_node);
			}
		}
	}

	private void loadDataByProduct(CheckTreeNode root_node)
	{
		Hashtable	lookup_table = new Hashtable();
		
		if(m_targetList == null) {
			return;
		} 
        
		int nSize = m_targetList.size();
		if(nSize < 1) {
			return;
		}
		
		Product 					current_product 	= null;
		ProductTargetTreeNode		product_node		= null;
		ProductTargetTreeNode		target_node			= null;
		Release 					current_release 	= null;
		TargetRepository			current_target		= null;
		
		ArrayList					products	 		= null;
		
		for(int j=0; j<nSize; j++) {
			current_target = (TargetRepository)m_targetList.get(j);

			// create nodes for the products of each release in the repository 
			int num_releases = current_target.getReleaseCount();
			for(int r=0; r<num_releases; r++) {
				current_release = current_target.getRelease(r);
				products = current_release.getProductList();
			
				if(products != null) {
					int num_products = products.size();
					for(int i=0; i<num_products; i++) {
						current_product = (Product)products.get(i);
				
						// create the node for the data portion of the tree
						if(lookup_table.containsKey(current_product.getProductTraits().getName())) {
							product_node = (ProductTargetTreeNode)lookup_table.get(current_product.getProductTraits().getName());
						} else {
							product_node = new ProductTargetTreeNode(new ProductTargetLabelNode(current_product.getProductTraits().getName()));
							lookup_table.put(current_product.getProductTraits().getName(), product_node);
							root_node.add(product_node);
						}
						target_node = new ProductTargetTreeNode(new ProductTargetDataNode(current_target, current_product, ProductTargetTreeModel.SORT_BY_PRODUCT));
						product_node.add(target_node);
						// Each leaf starts with the product's stored verify state.
						target_node.setSelected(current_product.isSelectedForVerify());
					}
				}
			}
		}
	}
	
	public void setPersistSrcTarMsgSent( IPWSetPersistentSourceTargetMsg message ) 
	{
        // load the registry settings               
        LinkedList             loc_list   =  message.getTargetList();
        int                    loc_size   =  loc_list.size();
        TargetRepository       target;
        ENGLoadReleasesMsg     releaseMsg;

        for(int j=0; j<loc_size; j++) 
        {
       		// Each entry in the persisted list is a repository path string.
       		target = new TargetRepository((String)loc_list.get(j));

            // don't load up duplicate targets
            boolean sendIt = false;
            // Relies on TargetRepository equality; a target already in the list is skipped and not
            // reloaded.
            if((m_targetList != null) && (m_targetList.contains(target) == true)) {
                sendIt = true;
            }
            
            if(sendIt == false) 
            {
				// use the ENGLoadReleasesMsg to update this source target location
				releaseMsg = new ENGLoadReleasesMsg(target, false);
				CPMessageBroker.sendMessage(releaseMsg);
                
                // fill in the default gui info and central repository info
                int num_releases = target.getReleaseCount();
                Release curr_release;
                // A target with no releases gets one placeholder release, so it still has a
                // release entry.
                if(num_releases <= 0) {
                	curr_release = target.createRelease(target.getRepositoryPath(), "ReleaseInfo");
                	curr_release.setReleaseDate(Install.createTimeStamp());
                	curr_release.setValueStatement(" ");
                } else {
                    for(int i=0; i<num_releases; i++) {
                    	curr_release = target.getRelease(i);
                    	// Every existing release is marked selected and its target products are
                    	// loaded.
                    	curr_release.getGUIInfo().select(true);
                		curr_release.getGUIInfo().loadTargetProducts();
                	}
				}
   				if(m_targetList == null) {
					m_targetList  =  new ArrayList();   
				}
				
                m_targetList.add(target);           
            }
        } // end for
    }

    public void removeMsgListeners() 
    {
    }

    public void freeResources() 
     	{
		// 
		// (1) step thru the source and target list
	    if(m_targetList != null) {
		    // Walks backwards so removing index i does not shift the entries still to be visited.
		    for(int i=m_targetList.size()-1; i>=0; i--) {
		    	//
		    	// (2) release the information 
		    	// 		held in the class
		    	((TargetRepository)m_targetList.get(i)).freeResources();
				
		    	//
		    	// (3) remove from the list
		    	m_targetList.remove(i);
		    	//
		    	// (4) release the reference for the 
		    	//      Target Object
		    	ProductTargetTreeNode target = null;
			}

			//
			// (5) free the reference
			m_targetList = null;
		}
		
		// 
		// (6) step thru the tree nodes and free the objects 
		//     contained in each node.
		Object node = this.getRoot();
		if((node != null) && (node instanceof CheckTreeNode)) {
			CheckTreeNode tree = (CheckTreeNode)node;
			// Depth-first order frees each child before its parent; the root is freed last.
			for(Enumeration child_node_enum = tree.depthFirstEnumeration(); child_node_enum.hasMoreElements(); ) {
				node = child_node_enum.nextElement();										
				
				if((node != null) && (node instanceof CheckTreeNode)) {
					((CheckTreeNode)node).freeResources();	
				}
			}
			
			tree.freeResources();
		}
   	}

	public class ProductTargetLabelNode
	{
		private String label = null;
		
		public ProductTargetLabelNode(String myString) {
			label = myString;
		}		
		public String toString()
		{
			return(label);
		}
	}
	
	public class ProductTargetDataNode
	{
		private String			label 			= null;
		private TargetRepository	repo 			= null;
		private Product			product 		= null;
        
		
		/**
		 * sort_by picks the label layout: by target, the label names the product; by product, the
		 * parent node already names it.
		 */
		public ProductTargetDataNode(TargetRepository repo_tmp, Product product_tmp, int sort_by) {
			repo				= repo_tmp;
			product 			= product_tmp;
            
            // parse out the root node for this file
            String release_name = product_tmp.getReleaseName();
            String root = product_tmp.getProductTraits().getRoot();
            
            String repo_path = repo.getRepositoryPath();                
            if(root != null) {
		        // When the product declares a root, the shown path has that root joined to the
		        // repository path.
		        repo_path = EngineHelper.getInstance().h_createRootPath(repo_path,root);
            }
            
            // display data for use in the GUI
			if(sort_by == ProductTargetTreeModel.SORT_BY_TARGET) {
                // add name information
				if(release_name != null) {
					label =  product.getProductTraits().getName() +" - " +"Release: "+product.getReleaseName() + " " + repo_path;
				} else {
					label = product.getProductTraits().getName() +" - "+ repo_path;
				}
			} else {
				if(release_name != null) {
					label = product.getReleaseName() + " " + repo_path;
				} else {
					label = repo_path;
				}
			}
		}

		public TargetRepository getRepository() {
			return(repo);
		}

		public Product getProduct() {
			return(product);
		}
		
		public String toString()
		{ 
			return(label);
		}
	}
}
