package com.raltetor.px.common;

/**
 * A LinkedListNode is a node of a LinkedNodeList, linked to its previous
 * and next siblings of the same node type.
 */
public class LinkedListNode<T extends LinkedListNode<T>>
{

	public LinkedListNode()
	{
		list = null;
		previousSibling = null;
		nextSibling = null;
	}

	public LinkedNodeList<T> getList()
	{
		return list;
	}

	public T getNextSibling()
	{
		return nextSibling;
	}

	public T getPreviousSibling()
	{
		return previousSibling;
	}
	
	/**
	 * Remove this node from its list.
	 */
	public void remove()
	{
		LinkedNodeList.unlink(this);
	}

	LinkedNodeList<T> list;
	T previousSibling, nextSibling;

}
