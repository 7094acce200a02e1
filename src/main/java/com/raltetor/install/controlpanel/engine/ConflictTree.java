/*
 * Checks whether a list of products can be installed together by arranging them as tree nodes and
 * walking the tree while gathering each node's package pointers. The constructor links the
 * products into one chain, with the first product as root, and counts them as the maximum depth.
 * hasConflict descends through first children and compares each node's packages with those
 * gathered from the nodes above it. When a package ID is already gathered with a different VCO or
 * version, the node is cut from its parent, m_error names both products, childless ancestors are
 * cut in turn and the walk resumes. hasConflict returns false on reaching a node at the maximum
 * depth and true once no node is left.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;

import java.util.ArrayList;

public class ConflictTree
{
    private ConflictNode m_root = null;
    private ConflictNode m_currentNode = null;
    /**
     * Equals the number of products given to the constructor; hasConflict reports no conflict only
     * when its depth counter reaches this value.
     */
    private int m_maxDepth = 0;
    /**
     * Depth of the node hasConflict is visiting, counting the root as 1; hasConflict resets it
     * before each walk.
     */
    private int m_currentDepth = 1;
    private ArrayList m_products = new ArrayList();
    /**
     * Holds the message for the last conflict hasConflict found, or stays empty if none was found.
     */
    private String m_error = "";

    private class ConflictNode
    {
        private Product m_product = null;
        private int m_nodeLevel;
        private ConflictNode m_parent = null;
        private ArrayList children = null;

        public ConflictNode(Product product, int nodeLevel)
        {
            m_product = product;
            m_nodeLevel = nodeLevel;
        }

        public int getLevel()
        {
            return (m_nodeLevel);
        }

        public String getName()
        {
            Product.ProductTraits pt = m_product.getProductTraits();
            return (pt.getName());
        }

        private void setParent(ConflictNode parent)
        {
            m_parent = parent;
        }

        public ConflictNode getParent()
        {
            return (m_parent);
        }

        public ArrayList getPkgPtrList()
        {
            return (m_product.getPackagePtrList());
        }

        public boolean hasChildren()
        {
            if (children != null && children.size() > 0)
                return (true);

            return (false);
        }

        public void addChild(ConflictNode child)
        {
            if (children == null)
                children = new ArrayList();

            child.setParent(this);
            children.add(child);
        }

        public ConflictNode getChild()
        {
            ConflictNode child = null;

            if (children != null)
                child = (ConflictNode) children.get(0);

            return (child);
        }

        /**
         * Setting children back to null when the last child goes makes hasChildren and getChild
         * treat the node as a leaf.
         */
        public void removeNode(ConflictNode remNode)
        {
            if (children != null)
            {
                children.remove(children.indexOf(remNode));
                if (children.size() == 0)
                    children = null;
            }

            return;
        }
    }

    /**
     * With products A, B and C, A becomes the root, B is A's only child and C is B's only child,
     * and m_maxDepth ends at 3. Every node gets level 0. An empty list leaves m_root null.
     */
    public ConflictTree(ArrayList productList)
    {
        ConflictNode child = null;
        for (int count = 0; count < productList.size(); count++)
        {
            Product product = (Product) productList.get(count);
            child = new ConflictNode(product, 0);
            if (m_root == null)
            {
                m_root = child;
                m_currentNode = child;
            }
            else
            {
                m_currentNode.addChild(child);
                m_currentNode = child;
            }
            m_maxDepth++;
        }
    }

    public String getError()
    {
        return (m_error);
    }
    
    public void linkTree()
    {
        addChildren(m_root, 0);
    }

    private void addChildren(ConflictNode parent, int level)
    {
        Product product = null;
        ConflictNode child = null;
        ArrayList products = null;
        // m_products holds a list of products for each level; none is given to this class, so it
        // stays empty and linkTree keeps the chain the constructor built.
        if (level < m_products.size())
        {
            products = (ArrayList) m_products.get(level);
            for (int count = 0; count < products.size(); count++)
            {
                product = (Product) products.get(count);
                child = new ConflictNode(product, level);
                parent.addChild(child);

                //
                // Do not go any deeper for the last level
                //
                if (level < (m_maxDepth - 1))
                    addChildren(child, level + 1);
            }
        }
    }

    /**
     * Walks from the node up to the root and appends each node's package pointers, so the result
     * holds everything on the path above and including the node; a null node gives an empty list.
     */
    private ArrayList pathPackages(ConflictNode node)
    {
        ArrayList list = new ArrayList();
        for (ConflictNode n = node; n != null; n = n.getParent())
            list.addAll(n.getPkgPtrList());
        return (list);
    }

    /**
     * Only the first child of a node is ever followed, so a sibling is tried only after the nodes
     * before it have been removed.
     */
    public boolean hasConflict()
    {
        ConflictNode root, child;
        boolean found = false;
        Object prevPtr = null;
        PackagePtr ptr1 = null, ptr2 = null, ptr3 = null;
        root = m_root;
        m_currentDepth = 1;

        //
        // Loop until you run out of root nodes. Then we really
        // have nothing left to try.
        //
        while (root != null)
        {
            // The root's own list becomes the first set of gathered pointers; each later node is
            // checked against it and adds the package IDs it is missing.
            if (prevPtr == null)
                prevPtr = root.getPkgPtrList();
            else
            {
                ArrayList rootPtrs = root.getPkgPtrList();
                for (int count = 0; count < rootPtrs.size(); count++)
                {
                    ptr1 = (PackagePtr) rootPtrs.get(count);
                    found = false;
                    for (int index = 0; index < ((ArrayList) prevPtr).size(); index++)
                    {
                        ptr2 = (PackagePtr) ((ArrayList) prevPtr).get(index);
                        if (ptr2.getID().equals(ptr1.getID()))
                        {
                            found = true;
                            ptr3 = ptr2;
                            break;
                        }
                    }

                    if (!found)
                    {
                        ((ArrayList) prevPtr).add(ptr1);
                    }
                    else if (ptr3 != null && ptr1 != null)
                    {
                        // A shared package ID is allowed only when both the VCO and the version
                        // match exactly; either difference counts as a conflict.
                        if (ptr3.getVCO().compareTo(ptr1.getVCO())!= 0 || 
                            ptr3.getVersion().compareTo(ptr1.getVersion()) != 0)
                        {
                            // Conflict Has been found - I need to move
                            // up the tree and remove myself from the list
                            // and try again.

                            ConflictNode parNode = root.getParent();

                            if (parNode != null)
                            {
                                // Remove myself
                                parNode.removeNode(root);
                                m_error = root.getName() + " and " + 
                                          parNode.getName() + " conflict "+ 
                                          "with each other.";
                                // Moving up to the parent decreases m_currentDepth.
                                root = parNode;
                                m_currentDepth--;
                            }
                            else
                                root = null;

                            // Cutting a node can leave its parent with no children, and such a
                            // node has no path left to try, so it is cut as well; reaching the
                            // root this way ends the walk. For A, B and C where B clashes with A,
                            // B is cut, A is left childless and has no parent, so root becomes
                            // null and hasConflict returns true.
                            while (root != null && !root.hasChildren())
                            {
                                parNode = root.getParent();
                                if (parNode != null)
                                {
                                    parNode.removeNode(root);
                                    root = parNode;
                                    m_currentDepth--;
                                }
                                else
                                    root = null;                                
                            }
                            // The gathered pointers are rebuilt from the path that remains,
                            // because the list held packages from the nodes just cut; break leaves
                            // the package loop so the walk continues from the surviving node.
                            prevPtr = pathPackages(root);
                            break;
                        }
                    }
                }
            }

            //
            // Go deeper in the Tree at this point if possible
            // and keep track of the depth.
            //
            if (root != null)
            {
                child = root.getChild();

                if (child != null)
                {
                    root = child;
                    m_currentDepth++;
                }
                else
                {
                    //
                    // If current depth == Max Depth then we have gotten to the
                    // end of the tree and there are no conflicts. If the current
                    // depth < Max we are at the end of a branch with no conflicts
                    // but need to backup one level to get the next branch
                    //
                    if (m_currentDepth == m_maxDepth)
                        return(false);

                    // A leaf above the maximum depth means the path is too short to hold every
                    // product, so the walk backs up one level to try a branch further up.
                    root = root.getParent();
                    m_currentDepth--;
                }
            }
        }

        // Reached only when every path was cut away, so no arrangement of the products passed the
        // check.
        return (true);
    }
}
