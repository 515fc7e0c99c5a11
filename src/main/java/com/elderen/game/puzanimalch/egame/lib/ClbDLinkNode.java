/*
 * Node of ClbDLink holding one object and links to its neighbors. Its insert methods relink the
 * neighbors but do not update the list's head, tail or count; ClbDLink does that.
 */
package com.elderen.game.puzanimalch.egame.lib;

//双向链表节点
public class ClbDLinkNode
{

	public Object m_data;
	public ClbDLinkNode m_next;
	public ClbDLinkNode m_pre;

	//移除链接
	public void DeLink()
	{
		// Joins the neighbors around this node but keeps its own m_pre and m_next.
		if (m_pre != null) m_pre.m_next = m_next;
		if (m_next != null) m_next.m_pre = m_pre;
	}

	//在当前点之后添加一个新元素
	public void InsertAfter(Object pData)
	{
		ClbDLinkNode pItem = new ClbDLinkNode();
		pItem.m_data = pData;
		pItem.m_next = m_next;
		pItem.m_pre = this;
		if (m_next != null) m_next.m_pre = pItem;
		m_next = pItem;
	}

	//在当前点之前添加一个新元素
	public void InsertBefore(Object pData)
	{
		ClbDLinkNode pItem = new ClbDLinkNode();
		pItem.m_data = pData;
		pItem.m_next = this;
		pItem.m_pre = m_pre;
		if (m_pre != null) m_pre.m_next = pItem;
		m_pre = pItem;
	}

}
