package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;

import java.util.ArrayList;

/**
 * Builds a chain of product nodes, one per list entry, and walks it to find products whose
 * packages share an ID but differ in VCO or version.
 */
public class ConflictTree
{
   private ConflictNode m_root=null;
   private ConflictNode m_currentNode=null;
   private int  m_maxDepth=0;
   private int  m_currentDepth=1;
   private ArrayList m_products=new ArrayList();

   private String m_error="";
   
   /* 
    *  A product node in the conflict tree.
    */
   private class ConflictNode
   {
      private Product m_product=null;
      private int m_nodeLevel;
      private ConflictNode m_parent=null;
      private ArrayList  children=null;   
    
      public ConflictNode(Product product, int nodeLevel)
      {
         m_product=product;
         m_nodeLevel=nodeLevel; 
      }  
   
      public int getLevel()
      {
         return m_nodeLevel;
      }
      
      public String getName()
      {
         return m_product.getProductTraits().getName();
      }
   
      private void setParent(ConflictNode parent)
      {
         m_parent=parent;
      }

      public ConflictNode getParent()
      {
         return m_parent;
      }

      public ArrayList getPkgPtrList()
      {
         return m_product.getPackagePtrList();
      }
    
      public boolean hasChildren()
      {
         if (children!=null && children.size()>0)
            return true;
         return false;
      }
   
      public void addChild(ConflictNode childNode)
      {
         if (children==null)
            children=new ArrayList();

         childNode.setParent(this);   
         children.add(childNode);
      }
   
      public ConflictNode getChild()
      {
         if (children==null)
            return null;
         return (ConflictNode) children.get(0);
      }
   
      /**
       * Remove a node from the branch.
       * 
       * @param node
       */
      public void removeNode(ConflictNode node)
      {
         if (children!=null)
         {
            children.remove(children.indexOf(node));
            if (children.size()==0)
               children=null;
         }
      }
   }

   /**
    * Each product becomes the only child of the previous one, so the result is a single branch and
    * m_maxDepth equals the list size; for three products the chain is A to B to C with m_maxDepth
    * of 3.
    */
   public ConflictTree(ArrayList prodList)
   {
      for (int i=0; i<prodList.size(); i++)
      {
         Product prod=(Product) prodList.get(i);
         ConflictNode node=new ConflictNode(prod, 0);
         if (m_root==null)
         {
            m_root=node;  
            m_currentNode=node;
         }
         else
         {
            m_currentNode.addChild(node);
            m_currentNode=node;
         } 
         m_maxDepth++;  
      }
   }

   public String getError()
   {
      return m_error;
   }

   public void linkTree()
   {
      addChildren(m_root, 0);    
   }

   private void addChildren(ConflictNode parent, int depth)
   {
      // m_products holds a list of products for each depth; none is given to this class, so it
      // stays empty and linkTree keeps the chain the constructor built.
      if (depth<m_products.size())
      {
         ArrayList prodList=(ArrayList) m_products.get(depth);
         for (int i=0; i<prodList.size(); i++)
         {
            Product prod=(Product) prodList.get(i);
            ConflictNode node=new ConflictNode(prod, depth);
            parent.addChild(node);
            // Recursion stops one level short of m_maxDepth, so with m_maxDepth of 3 new nodes are
            // added at depths 0, 1 and 2 only.
            if (depth<m_maxDepth-1)
               addChildren(node, depth+1);
         }   
      }
   }

   /**
    * Determine if the package tree has conflicts.
    * 
    * This method scans the tree considering all end branches. It 
    * compares the PackagePtr lists from all tree branches.
    * 
    * @return boolean indicates if the tree has conflicts.
    */
   public boolean hasConflict()
   {
      ConflictNode node=m_root; 
      ArrayList targetList=null;
      String  target=null;
      PackagePtr targetPkg=null;
      m_currentDepth=1;

      while (node!=null)
      {
         // compare first branch     
         if (targetList==null)
         {
            // The first node's list becomes the reference list, and every later node's packages
            // are checked against it and added to it.
            targetList=node.getPkgPtrList();
         }
         else    
         {
            ArrayList tmpList=node.getPkgPtrList();
            for (int i=0; i<tmpList.size(); i++)
            {
               PackagePtr srcPkg=(PackagePtr) tmpList.get(i);
               int targetIndex=-1;
               // Locate target package based on Package ID.
               for (int j=0; j<targetList.size(); j++)
               {
                  targetPkg=(PackagePtr) targetList.get(j);
                  if (targetPkg.getID().equals(srcPkg.getID()))
                  {
                     targetIndex=j;
                     break;
                  }
               }
               // A package ID not seen yet is added to the reference list, so nodes further down
               // are also compared against it.
               if (targetIndex!=-1)
               {
                  // Is the target and source package the same package and version?
                  if (targetPkg!=null && srcPkg!=null)
                  {
                     // The same ID with a different VCO or version counts as a conflict; targetPkg
                     // still holds the matching entry because the search loop broke on it.
                     if (targetPkg.getVCO().compareTo(srcPkg.getVCO())!=0 || 
                         targetPkg.getVersion().compareTo(srcPkg.getVersion())!=0)
                     {
                        // conflict exists, determine the conflicting nodes.
                        ConflictNode parent=node.getParent();
                        if (parent!=null)
                        {
                           parent.removeNode(node);  // remove tree branch and get parent
                           // m_error keeps only the most recent conflict found, naming the node
                           // and its parent.
                           m_error=node.getName()+" and " + parent.getName() + " conflict with each other.";
                           node=parent;
                           m_currentDepth--;
                        }
                        else
                           node=null;
                     
                        // Remove the nodes left without children on this branch
                        while (node!=null && !node.hasChildren())
                        {
                           parent=node.getParent();                       
                           if (parent!=null)
                           {
                              parent.removeNode(node);
                              node=parent;
                              m_currentDepth--;
                           } 
                           else
                              node=null;
                        }     
                        // Stops checking this node's packages once one conflict is found, because
                        // the node has already been detached.
                        break;
                     }
                  }
               }
               else
                  targetList.add(srcPkg);
            }
         }
         if (node!=null)
         {
            ConflictNode child=node.getChild();
            if (child==null)
            {
               // Reaching a leaf at full depth means one whole branch passed with no conflict, so
               // the method answers false at once.
               if (m_currentDepth==m_maxDepth)
               // there are no conflicts :-) 
                  return false;
            
            
               // There are no children for the current node, but we
               // haven't reached max depth.  Let's drop back up a level.
               node=node.getParent();
               // m_currentDepth is a field and is reset at the start of each call to hasConflict.
               m_currentDepth--;
            }
            else 
            {
               // Walk down a node
               node=child;
               m_currentDepth++;
            }   
         }
      }
      // The loop ends only when pruning reaches the root, which means every branch held a
      // conflict.
      return true;
   }

}
